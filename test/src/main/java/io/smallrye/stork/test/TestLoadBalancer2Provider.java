/*
 * Builds a first-instance test balancer that holds the TestLb2Configuration it was given, so tests
 * can read that configuration back.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class TestLoadBalancer2Provider {

   public LoadBalancer createLoadBalancer(TestLb2Configuration config, ServiceDiscovery serviceDiscovery) {
      return new TestLoadBalancer(config);
   }
}
