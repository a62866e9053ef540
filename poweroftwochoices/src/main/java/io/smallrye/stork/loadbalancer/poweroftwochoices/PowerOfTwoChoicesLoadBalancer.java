/*
 * Power-of-two-choices balancing: each selection adds one to a per-instance call count, and
 * recordEnd counts it back down, removing the instance once its count would reach zero.
 */
package io.smallrye.stork.loadbalancer.poweroftwochoices;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceInstance;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Draws two different instances at random and selects the one with fewer calls in flight.
 */
public class PowerOfTwoChoicesLoadBalancer implements LoadBalancer {
    private final Map<ServiceInstance, Integer> callsInFlight = new ConcurrentHashMap<>();

    @Override
    public synchronized ServiceInstance selectServiceInstance(Collection<ServiceInstance> serviceInstances) {
        List<ServiceInstance> instances = List.copyOf(serviceInstances);
        ServiceInstance selected = instances.get(0);
        // Needs a non-empty collection, as Service.selectInstance ensures; a single instance is
        // always chosen.
        if (instances.size() > 1) {
            int first = ThreadLocalRandom.current().nextInt(instances.size());
            // Adding 1 plus a draw from 0 to n-2, modulo n, never lands on first, e.g. n=3,
            // first=2 and draw 1 give (2+1+1)%3=1.
            int second = (first + 1 + ThreadLocalRandom.current().nextInt(instances.size() - 1)) % instances.size();
            ServiceInstance other = instances.get(second);
            selected = instances.get(first);
            // Ties keep the first draw; only a strictly lower count switches.
            if (callsInFlight.getOrDefault(other, 0) < callsInFlight.getOrDefault(selected, 0)) {
                selected = other;
            }
        }
        callsInFlight.merge(selected, 1, Integer::sum);
        return selected;
    }

    @Override
    public void recordEnd(ServiceInstance serviceInstance) {
        callsInFlight.computeIfPresent(serviceInstance, (instance, calls) -> calls > 1 ? calls - 1 : null);
    }
}
