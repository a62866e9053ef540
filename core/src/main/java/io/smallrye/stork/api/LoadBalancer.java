/*
 * Picks one instance per call; recordEnd is a no-op unless a balancer tracks calls.
 */
package io.smallrye.stork.api;

import java.util.Collection;

public interface LoadBalancer {

    ServiceInstance selectServiceInstance(Collection<ServiceInstance> serviceInstances);

    default void recordEnd(ServiceInstance serviceInstance) {
    }
}
