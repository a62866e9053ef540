/*
 * Turns a ServiceConfig into a Service and stores it by name for later getService calls. For each
 * configured part it scans the ServiceLoader providers of the matching loader interface and uses
 * the first one whose type equals the config's type. Discovery is built first because the load
 * balancer loader receives it.
 */
package io.smallrye.stork;

import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.spi.StorkInfrastructure;
import io.smallrye.stork.spi.internal.LoadBalancerLoader;
import io.smallrye.stork.spi.internal.ServiceDiscoveryLoader;
import io.smallrye.stork.spi.internal.ServiceRegistrarLoader;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Function;

public class Stork {
    private final StorkInfrastructure infrastructure;
    private final Map<String, Service> services = new ConcurrentHashMap<>();

    public Stork(StorkInfrastructure infrastructure) {
        this.infrastructure = infrastructure;
    }

    public Service define(String serviceName, ServiceConfig config) {
        ServiceDiscovery discovery = create(ServiceDiscoveryLoader.class, ServiceDiscoveryLoader::type,
                config.serviceDiscovery(), (loader, c) -> loader.createServiceDiscovery(c, serviceName, config, infrastructure));
        Service service = new Service(discovery,
                create(LoadBalancerLoader.class, LoadBalancerLoader::type, config.loadBalancer(),
                        (loader, c) -> loader.createLoadBalancer(c, discovery)),
                create(ServiceRegistrarLoader.class, ServiceRegistrarLoader::type, config.serviceRegistrar(),
                        (loader, c) -> loader.createServiceRegistrar(c, serviceName, infrastructure)));
        // Defining an existing name replaces the earlier Service; callers already holding the old
        // one keep using it.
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

    /**
     * A null config yields a null part, so a service may, e.g., have only a registrar; a non-null
     * config with no provider of that type throws IllegalArgumentException naming the loader and
     * the type.
     */
    private static <L, P> P create(Class<L> loaderClass, Function<L, String> type, ConfigWithType config,
            BiFunction<L, ConfigWithType, P> create) {
        if (config == null) {
            return null;
        }
        // Providers are looked up anew on every call and compared in loader order, so the first
        // type match wins among duplicates.
        for (L loader : ServiceLoader.load(loaderClass)) {
            if (type.apply(loader).equals(config.type())) {
                return create.apply(loader, config);
            }
        }
        throw new IllegalArgumentException("No " + loaderClass.getSimpleName() + " found for type " + config.type());
    }
}
