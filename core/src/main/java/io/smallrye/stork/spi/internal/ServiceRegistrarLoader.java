/*
 * Creates registrars for configs whose type matches type(), giving each the service name and the
 * infrastructure; T is the metadata key enum its registrars accept.
 */
package io.smallrye.stork.spi.internal;

import io.smallrye.stork.api.MetadataKey;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.spi.StorkInfrastructure;

public interface ServiceRegistrarLoader<T extends MetadataKey> {

    ServiceRegistrar<T> createServiceRegistrar(ConfigWithType config, String serviceName,
            StorkInfrastructure storkInfrastructure);

    String type();
}
