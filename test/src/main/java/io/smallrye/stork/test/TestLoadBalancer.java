/*
 * A load balancer that always picks the first instance in iteration order and keeps the
 * configuration it was built with, so tests can inspect it.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceInstance;
import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collection;

public record TestLoadBalancer(ConfigWithType config) implements LoadBalancer {

   @Override
   public ServiceInstance selectServiceInstance(Collection<ServiceInstance> serviceInstances) {
      return serviceInstances.iterator().next();
   }
}
