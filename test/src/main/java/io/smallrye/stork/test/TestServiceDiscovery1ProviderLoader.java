/*
 * Loader for the "test-sd-1" discovery type: the constructor picks the provider once, from CDI or
 * a fresh instance, and each createServiceDiscovery call rewraps the generic parameters as a
 * TestSd1Configuration before delegating with the same service name, service config and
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
public class TestServiceDiscovery1ProviderLoader implements ServiceDiscoveryLoader {
   /**
    * Shared by all discoveries this loader creates, so a CDI-configured provider affects each of
    * them.
    */
   private final TestServiceDiscovery1Provider provider;

   public TestServiceDiscovery1ProviderLoader() {
      TestServiceDiscovery1Provider sd = null;
      try {
         // this is useful in tests, when the test ServiceDiscoveryProvider may be configured for the test needs.
         sd = CDI.current().select(TestServiceDiscovery1Provider.class).get();
      } catch (Exception e) {
         // if the CDI lookup fails, fall back to a new instance
         sd = new TestServiceDiscovery1Provider();
      }
      this.provider = sd;
   }

   @Override
   public ServiceDiscovery createServiceDiscovery(
         ConfigWithType config,
         String serviceName,
         ServiceConfig serviceConfig,
         StorkInfrastructure storkInfrastructure) {
      // Only the parameter map crosses over, so the typed config reports "test-sd-1" whatever type
      // the incoming config names.
      final TestSd1Configuration typedConfig = new TestSd1Configuration(config.parameters());
      return provider.createServiceDiscovery(
            typedConfig,
            serviceName,
            serviceConfig,
            storkInfrastructure);
   }

   @Override
   public String type() {
      return "test-sd-1";
   }
}
