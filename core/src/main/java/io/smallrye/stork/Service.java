/*
 * Bundles a service's discovery, load balancer and registrar. selectInstance asks discovery for
 * instances and hands a non-empty list to the balancer. recordEnd passes each finished use of a
 * selected instance back to the balancer, so balancers that count calls stay accurate.
 */
package io.smallrye.stork;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.MetadataKey;
import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.ServiceInstance;
import io.smallrye.stork.api.ServiceRegistrar;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CompletionStage;

public record Service(ServiceDiscovery serviceDiscovery, LoadBalancer loadBalancer,
        ServiceRegistrar<?> serviceRegistrar) {

    public CompletionStage<List<ServiceInstance>> getInstances() {
        return serviceDiscovery.getServiceInstances();
    }

    public CompletionStage<ServiceInstance> selectInstance() {
        return getInstances().thenApply(instances -> {
            // An empty list fails the stage with NoSuchElementException, so balancers never
            // receive an empty collection from here.
            if (instances.isEmpty()) {
                throw new NoSuchElementException("No service instance found");
            }
            return loadBalancer.selectServiceInstance(instances);
        });
    }

    public void recordEnd(ServiceInstance serviceInstance) {
        loadBalancer.recordEnd(serviceInstance);
    }

    /**
     * The cast is unchecked; T is taken from the caller's assignment target.
     */
    @SuppressWarnings("unchecked")
    public <T extends MetadataKey> ServiceRegistrar<T> getServiceRegistrar() {
        return (ServiceRegistrar<T>) serviceRegistrar;
    }
}
