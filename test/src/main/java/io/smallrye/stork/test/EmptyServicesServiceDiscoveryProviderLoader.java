/*
 * Bridges the generic "empty-services" configuration to a typed provider: the constructor resolves
 * a provider once, and each createServiceDiscovery call wraps the raw parameters in an
 * EmptyServicesConfiguration and delegates to it with the same name, service config and
 * infrastructure.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.spi.StorkInfrastructure;
import io.smallrye.stork.spi.internal.ServiceDiscoveryLoader;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

@ApplicationScoped
public class EmptyServicesServiceDiscoveryProviderLoader implements ServiceDiscoveryLoader {
   /**
    * Resolved once in the constructor and shared by every discovery this loader creates.
    */
   private final EmptyServicesServiceDiscoveryProvider provider;

   public EmptyServicesServiceDiscoveryProviderLoader() {
      EmptyServicesServiceDiscoveryProvider actual = null;
      try {
         // tries to fetch the bean from CDI in case someone wants to customize it
         actual = CDI.current().select(EmptyServicesServiceDiscoveryProvider.class).get();
      } catch (Exception e) {
         // but if CDI lookup fails, we create a new instance and use that
         actual = new EmptyServicesServiceDiscoveryProvider();
      }
      this.provider = actual;
   }

   @Override
   public ServiceDiscovery createServiceDiscovery(
         ConfigWithType config,
         String serviceName,
         ServiceConfig serviceConfig,
         StorkInfrastructure storkInfrastructure) {
      // Only the parameter map is carried into the typed config; the type it reports comes from
      // EmptyServicesConfiguration itself.
      final EmptyServicesConfiguration typedConfig = new EmptyServicesConfiguration(config.parameters());
      return provider.createServiceDiscovery(
            typedConfig,
            serviceName,
            serviceConfig,
            storkInfrastructure);
   }

   @Override
   public String type() {
      // Same string as EmptyServicesConfiguration.type().
      return "empty-services";
   }
}
