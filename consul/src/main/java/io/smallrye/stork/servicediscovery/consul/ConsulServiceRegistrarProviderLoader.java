/*
 * Adapts Consul registrar creation to the generic ServiceRegistrarLoader contract. The constructor
 * picks one provider, and each createServiceRegistrar call wraps the untyped config parameters in
 * a ConsulRegistrarConfiguration, then delegates to that provider.
 */
package io.smallrye.stork.servicediscovery.consul;

import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.spi.StorkInfrastructure;
import io.smallrye.stork.spi.internal.ServiceRegistrarLoader;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

@ApplicationScoped
public class ConsulServiceRegistrarProviderLoader implements ServiceRegistrarLoader<ConsulMetadataKey> {

    private final ConsulServiceRegistrarProvider provider;

    public ConsulServiceRegistrarProviderLoader() {
        ConsulServiceRegistrarProvider actual = null;
        try {
            // Prefers the CDI-managed provider; any exception, such as having no running
            // container, falls back to a plain instance.
            actual = CDI.current().select(ConsulServiceRegistrarProvider.class).get();
        } catch (Exception e) {
            // No CDI container available: fall back to a plain instance
            actual = new ConsulServiceRegistrarProvider();
        }
        this.provider = actual;
    }

    @Override
    public ServiceRegistrar<ConsulMetadataKey> createServiceRegistrar(ConfigWithType config, String serviceName,
            StorkInfrastructure storkInfrastructure) {
        // Only the parameters of the config are passed on, not the config object itself.
        ConsulRegistrarConfiguration typedConfig = new ConsulRegistrarConfiguration(config.parameters());
        return provider.createServiceRegistrar(typedConfig, serviceName, storkInfrastructure);
    }

    @Override
    public String type() {
        return "consul";
    }

}
