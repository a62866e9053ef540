/*
 * Builds a test discovery that holds the given TestSd1Configuration and service name, so it
 * returns the instances the test registrar stored under that name.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.spi.StorkInfrastructure;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class TestServiceDiscovery1Provider {

   public ServiceDiscovery createServiceDiscovery(TestSd1Configuration config, String serviceName,
         ServiceConfig serviceConfig, StorkInfrastructure storkInfrastructure) {
      return new TestServiceDiscovery(config, serviceName);
   }
}
