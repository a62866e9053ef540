/*
 * Resolves one static-list provider when constructed and keeps it, then answers each registrar
 * request by wrapping the generic config's parameters in a typed static configuration and
 * delegating to that provider.
 */
package io.smallrye.stork.serviceregistration.staticlist;

import io.smallrye.stork.api.Metadata;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.spi.StorkInfrastructure;
import io.smallrye.stork.spi.internal.ServiceRegistrarLoader;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

/**
 * Used through SPI to get a ServiceRegistrar for static lists.
 * If CDI is present and a StaticListServiceRegistrarProvider is found, uses that, otherwise
 * instantiates a new StaticListServiceRegistrarProvider.
 */
@ApplicationScoped
public class StaticListServiceRegistrarProviderLoader implements ServiceRegistrarLoader<Metadata.DefaultMetadataKey> {
    private final StaticListServiceRegistrarProvider provider;

    public StaticListServiceRegistrarProviderLoader() {
        StaticListServiceRegistrarProvider actual = null;
        try {
            actual = CDI.current().select(StaticListServiceRegistrarProvider.class).get();
        } catch (Exception ex) {
            actual = new StaticListServiceRegistrarProvider();
        }
        this.provider = actual;
    }

    @Override
    public ServiceRegistrar<Metadata.DefaultMetadataKey> createServiceRegistrar(ConfigWithType config,
            String serviceName,
            StorkInfrastructure storkInfrastructure) {
        // The typed wrapper gives the provider keyed getters, such as getAddressList reading
        // "address-list".
        StaticRegistrarConfiguration typedConfig = new StaticRegistrarConfiguration(config.parameters());
        return provider.createServiceRegistrar(typedConfig, serviceName, storkInfrastructure);
    }

    @Override
    public String type() {
        // Matches the type that StaticRegistrarConfiguration reports.
        return "static";
    }
}
