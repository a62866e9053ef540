/*
 * Supplies a discovery that reports no instances for any service, as an already completed empty
 * list. StorkTest uses it to check that selecting from nothing fails.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.spi.StorkInfrastructure;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.List;
import java.util.concurrent.CompletableFuture;

@ApplicationScoped
public class EmptyServicesServiceDiscoveryProvider {

   public ServiceDiscovery createServiceDiscovery(EmptyServicesConfiguration config, String serviceName,
         ServiceConfig serviceConfig, StorkInfrastructure storkInfrastructure) {
      return () -> CompletableFuture.completedFuture(List.of());
   }
}
