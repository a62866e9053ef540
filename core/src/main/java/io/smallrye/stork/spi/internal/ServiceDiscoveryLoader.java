/*
 * Creates discovery for configs whose type matches type(); it receives the discovery config, the
 * service name, the whole ServiceConfig and the infrastructure.
 */
package io.smallrye.stork.spi.internal;

import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.spi.StorkInfrastructure;

public interface ServiceDiscoveryLoader {

    ServiceDiscovery createServiceDiscovery(ConfigWithType config, String serviceName, ServiceConfig serviceConfig,
            StorkInfrastructure storkInfrastructure);

    String type();
}
