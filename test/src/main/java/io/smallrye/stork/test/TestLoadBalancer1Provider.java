/*
 * Builds a first-instance test balancer that holds the TestLb1Configuration it was given, so tests
 * can read that configuration back.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class TestLoadBalancer1Provider {

   public LoadBalancer createLoadBalancer(TestLb1Configuration config, ServiceDiscovery serviceDiscovery) {
      return new TestLoadBalancer(config);
   }
}
