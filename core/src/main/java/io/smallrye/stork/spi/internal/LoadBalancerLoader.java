/*
 * Creates load balancers for one config type; Stork passes it the service's already-built
 * discovery.
 */
package io.smallrye.stork.spi.internal;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ConfigWithType;

public interface LoadBalancerLoader {

    LoadBalancer createLoadBalancer(ConfigWithType config, ServiceDiscovery serviceDiscovery);

    String type();
}
