package io.smallrye.stork.servicediscovery.eureka;

import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ServiceRegistrarConfig;
import io.smallrye.stork.spi.StorkInfrastructure;
import io.smallrye.stork.spi.internal.ServiceRegistrarLoader;

public class EurekaServiceRegistrarProviderLoader implements ServiceRegistrarLoader<EurekaMetadataKey> {

    /**
     * One provider instance backs every registrar this loader creates.
     */
    private final EurekaServiceRegistrarProvider provider = new EurekaServiceRegistrarProvider();

    @Override
    public ServiceRegistrar<EurekaMetadataKey> createServiceRegistrar(ServiceRegistrarConfig config,
            StorkInfrastructure storkInfrastructure) {
        // Only the raw parameters go into the typed configuration; the registrar name is passed
        // separately.
        EurekaRegistrarConfiguration typedConfig = new EurekaRegistrarConfiguration(config.parameters());
        return provider.createServiceRegistrar(typedConfig, config.name(), storkInfrastructure);
    }

    @Override
    public String type() {
        return "eureka";
    }
}
