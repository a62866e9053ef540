package io.smallrye.stork.test;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.spi.internal.LoadBalancerLoader;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

@ApplicationScoped
public class TestLoadBalancer1ProviderLoader implements LoadBalancerLoader {

   private final TestLoadBalancer1Provider provider;

   public TestLoadBalancer1ProviderLoader() {
      TestLoadBalancer1Provider lb = null;
      try {
         // this is useful in tests, when the test LoadBalancerProvider may be configured for the test needs.
         lb = CDI.current().select(TestLoadBalancer1Provider.class).get();
      } catch (Exception e) {
         // if the CDI lookup fails, fall back to a new instance
         lb = new TestLoadBalancer1Provider();
      }
      this.provider = lb;
   }

   @Override
   public LoadBalancer createLoadBalancer(ConfigWithType config, ServiceDiscovery serviceDiscovery) {
      TestLb1Configuration typedConfig = new TestLb1Configuration(config.parameters());
      return provider.createLoadBalancer(typedConfig, serviceDiscovery);
   }

   @Override
   public String type() {
      return "test-lb-1";
   }
}
