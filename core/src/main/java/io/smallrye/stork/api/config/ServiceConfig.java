/*
 * Holds a service's three part configurations; any of them may be null to leave that part out.
 */
package io.smallrye.stork.api.config;

public record ServiceConfig(ConfigWithType serviceDiscovery, ConfigWithType loadBalancer,
        ConfigWithType serviceRegistrar) {
}
