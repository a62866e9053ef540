package io.smallrye.stork;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.spi.StorkInfrastructure;
import io.smallrye.stork.spi.internal.LoadBalancerLoader;
import io.smallrye.stork.spi.internal.ServiceDiscoveryLoader;
import io.smallrye.stork.spi.internal.ServiceRegistrarLoader;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class Stork {
    private final StorkInfrastructure infrastructure;
    private final Map<String, Service> services = new ConcurrentHashMap<>();

    public Stork(StorkInfrastructure infrastructure) {
        this.infrastructure = infrastructure;
    }

    public Service define(String serviceName, ServiceConfig config) {
        ConfigWithType sd = config.serviceDiscovery();
        ConfigWithType lb = config.loadBalancer();
        ConfigWithType sr = config.serviceRegistrar();
        ServiceDiscovery discovery = sd == null ? null
                : loader(ServiceDiscoveryLoader.class, ServiceDiscoveryLoader::type, sd)
                        .createServiceDiscovery(sd, serviceName, config, infrastructure);
        LoadBalancer loadBalancer = lb == null ? null
                : loader(LoadBalancerLoader.class, LoadBalancerLoader::type, lb).createLoadBalancer(lb, discovery);
        ServiceRegistrar<?> registrar = sr == null ? null
                : loader(ServiceRegistrarLoader.class, ServiceRegistrarLoader::type, sr)
                        .createServiceRegistrar(sr, serviceName, infrastructure);
        Service service = new Service(discovery, loadBalancer, registrar);
        services.put(serviceName, service);
        return service;
    }

    public Service getService(String serviceName) {
        Service service = services.get(serviceName);
        if (service == null) {
            throw new IllegalArgumentException("No service defined for name " + serviceName);
        }
        return service;
    }

    private static <L> L loader(Class<L> loaderClass, Function<L, String> type, ConfigWithType config) {
        for (L loader : ServiceLoader.load(loaderClass)) {
            if (type.apply(loader).equals(config.type())) {
                return loader;
            }
        }
        throw new IllegalArgumentException("No " + loaderClass.getSimpleName() + " found for type " + config.type());
    }
}
