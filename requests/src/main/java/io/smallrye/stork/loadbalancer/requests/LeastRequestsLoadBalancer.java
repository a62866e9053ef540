/*
 * Picks the instance with the fewest calls in flight and counts the new call against it until
 * recordEnd reports that call finished; both methods share the per-instance counter map.
 */
package io.smallrye.stork.loadbalancer.requests;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceInstance;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LeastRequestsLoadBalancer implements LoadBalancer {
    private final Map<ServiceInstance, Integer> callsInFlight = new ConcurrentHashMap<>();

    @Override
    public synchronized ServiceInstance selectServiceInstance(Collection<ServiceInstance> serviceInstances) {
        // Instances with no entry count as zero; ties go to the earliest instance in iteration
        // order, which the test relies on.
        ServiceInstance selected = Collections.min(serviceInstances,
                Comparator.comparingInt(instance -> callsInFlight.getOrDefault(instance, 0)));
        callsInFlight.merge(selected, 1, Integer::sum);
        return selected;
    }

    @Override
    public void recordEnd(ServiceInstance serviceInstance) {
        // When the count is 1, returning null removes the entry, so the map holds only instances
        // with calls in flight; unknown instances are ignored.
        callsInFlight.computeIfPresent(serviceInstance, (instance, calls) -> calls > 1 ? calls - 1 : null);
    }
}
