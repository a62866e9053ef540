/*
 * Creates a new least-requests balancer on each call, so each returned balancer keeps its own
 * in-flight counts.
 */
package io.smallrye.stork.loadbalancer.requests;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class LeastRequestsLoadBalancerProvider {

    public LoadBalancer createLoadBalancer(LeastRequestsConfiguration config, ServiceDiscovery serviceDiscovery) {
        return new LeastRequestsLoadBalancer();
    }
}
