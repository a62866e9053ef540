/*
 * A discovery for tests that returns, on each call, whatever the test registrar currently holds
 * for its service name, and keeps its configuration for inspection.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.ServiceInstance;
import io.smallrye.stork.api.config.ConfigWithType;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

public record TestServiceDiscovery(ConfigWithType config, String serviceName) implements ServiceDiscovery {

   @Override
   public CompletionStage<List<ServiceInstance>> getServiceInstances() {
      // A name with no registrations yields an empty list.
      return CompletableFuture.completedFuture(TestServiceRegistrarProvider.getServiceInstances(serviceName));
   }
}
