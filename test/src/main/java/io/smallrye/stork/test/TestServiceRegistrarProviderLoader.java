package io.smallrye.stork.test;

import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.spi.StorkInfrastructure;
import io.smallrye.stork.spi.internal.ServiceRegistrarLoader;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

@ApplicationScoped
public class TestServiceRegistrarProviderLoader
      implements ServiceRegistrarLoader<TestServiceRegistrarProvider.TestMetadata> {

   private final TestServiceRegistrarProvider provider;

   public TestServiceRegistrarProviderLoader() {
      TestServiceRegistrarProvider sr = null;
      try {
         // this is useful in tests, when the test ServiceRegistrarProvider may be configured for the test needs.
         sr = CDI.current().select(TestServiceRegistrarProvider.class).get();
      } catch (Exception e) {
         // if the CDI lookup fails, fall back to a new instance
         sr = new TestServiceRegistrarProvider();
      }
      this.provider = sr;
   }

   @Override
   public ServiceRegistrar<TestServiceRegistrarProvider.TestMetadata> createServiceRegistrar(ConfigWithType config,
         String serviceName, StorkInfrastructure infrastructure) {
      TestSrRegistrarConfiguration typedConfig = new TestSrRegistrarConfiguration(config.parameters());
      return provider.createServiceRegistrar(typedConfig, serviceName, infrastructure);
   }

   /**
    * Return the type of providers supported by this loader.
    * <p>
    * The type correspond to entries in the configuration.
    * An sr attribute, allows to select a specific service registrar using this string.
    */
   @Override
   public String type() {
      return "test-sr";
   }
}
