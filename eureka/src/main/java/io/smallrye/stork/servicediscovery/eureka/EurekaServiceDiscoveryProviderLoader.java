/*
 * Bridges the generic loader interface to the Eureka provider: one provider is obtained at
 * construction and, for each service, the untyped parameters are rewrapped in an
 * EurekaConfiguration before creation is delegated.
 */
package io.smallrye.stork.servicediscovery.eureka;

import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.spi.StorkInfrastructure;
import io.smallrye.stork.spi.internal.ServiceDiscoveryLoader;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

@ApplicationScoped
public class EurekaServiceDiscoveryProviderLoader implements ServiceDiscoveryLoader {

    private final EurekaServiceDiscoveryProvider provider;

    /**
     * Prefers the provider bean from a running CDI container; any exception from the lookup falls
     * back to constructing the provider directly, so the loader works with or without CDI.
     */
    public EurekaServiceDiscoveryProviderLoader() {
        EurekaServiceDiscoveryProvider actual = null;
        try {
            actual = CDI.current().select(EurekaServiceDiscoveryProvider.class).get();
        } catch (Exception e) {
            // no CDI container available, create the provider directly
            actual = new EurekaServiceDiscoveryProvider();
        }
        this.provider = actual;
    }

    @Override
    public ServiceDiscovery createServiceDiscovery(ConfigWithType config, String serviceName, ServiceConfig serviceConfig,
            StorkInfrastructure storkInfrastructure) {
        // Only the parameter map is carried over; the type is this loader's fixed one.
        var typedConfig = new EurekaConfiguration(config.parameters());
        return provider.createServiceDiscovery(typedConfig, serviceName, serviceConfig, storkInfrastructure);
    }

    @Override
    public String type() {
        return "eureka";
    }
}
