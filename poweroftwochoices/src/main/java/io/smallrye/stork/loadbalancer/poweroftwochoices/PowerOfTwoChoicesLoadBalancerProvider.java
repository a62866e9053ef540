/*
 * Creates a new power-of-two-choices balancer for each service, ignoring the configuration and
 * discovery it is given.
 */
package io.smallrye.stork.loadbalancer.poweroftwochoices;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class PowerOfTwoChoicesLoadBalancerProvider {

    public LoadBalancer createLoadBalancer(PowerOfTwoChoicesConfiguration config, ServiceDiscovery serviceDiscovery) {
        return new PowerOfTwoChoicesLoadBalancer();
    }
}
