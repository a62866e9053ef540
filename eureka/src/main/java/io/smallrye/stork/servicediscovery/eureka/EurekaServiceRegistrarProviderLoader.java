/*
 * Converts a generic typed configuration into a Eureka registrar configuration and hands registrar
 * creation to one provider instance, reporting "eureka" as its type.
 */
package io.smallrye.stork.servicediscovery.eureka;

import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.spi.StorkInfrastructure;
import io.smallrye.stork.spi.internal.ServiceRegistrarLoader;

public class EurekaServiceRegistrarProviderLoader implements ServiceRegistrarLoader<EurekaMetadataKey> {

    /**
     * Built once with the loader and reused by every createServiceRegistrar call, so registrars
     * from this loader come from the same provider.
     */
    private final EurekaServiceRegistrarProvider provider = new EurekaServiceRegistrarProvider();

    @Override
    public ServiceRegistrar<EurekaMetadataKey> createServiceRegistrar(ConfigWithType config, String serviceName,
            StorkInfrastructure storkInfrastructure) {
        // Only the raw parameters go into the typed configuration; the service name is passed
        // separately.
        EurekaRegistrarConfiguration typedConfig = new EurekaRegistrarConfiguration(config.parameters());
        // The infrastructure object passes through unchanged to the provider.
        return provider.createServiceRegistrar(typedConfig, serviceName, storkInfrastructure);
    }

    @Override
    public String type() {
        return "eureka";
    }
}
