/*
 * Builds a load balancer that draws one instance uniformly at random from the collection passed to
 * each selection call.
 */
package io.smallrye.stork.loadbalancer.random;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

@ApplicationScoped
public class RandomLoadBalancerProvider {

    public LoadBalancer createLoadBalancer(RandomConfiguration config, ServiceDiscovery serviceDiscovery) {
        // The collection is copied to a list for indexed access; an empty collection makes
        // nextInt(0) throw IllegalArgumentException.
        return serviceInstances -> List.copyOf(serviceInstances)
                .get(ThreadLocalRandom.current().nextInt(serviceInstances.size()));
    }
}
