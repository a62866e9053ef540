/*
 * Exercises Stork with the test providers. Services defined from test configurations get the
 * matching discovery, balancer and registrar, and each keeps the configuration it was built from.
 * A discovery with no instances makes selection fail, and an unknown type or an undefined service
 * name raises IllegalArgumentException with that name in its message.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.Service;
import io.smallrye.stork.Stork;
import io.smallrye.stork.api.Metadata;
import io.smallrye.stork.api.ServiceInstance;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.test.TestServiceRegistrarProvider.TestMetadata;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CompletionException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StorkTest {
   private final Stork stork = StorkTestUtils.getNewStorkInstance();

   private Service defineWithTwoInstances(String name, ServiceConfig config) {
      Service service = stork.define(name, config);
      ServiceRegistrar<TestMetadata> registrar = service.getServiceRegistrar();
      // The returned stages are not awaited; the test registrar completes them before it returns.
      registrar.registerServiceInstance(name, Metadata.of(TestMetadata.class), "10.0.0.1", 8080);
      registrar.registerServiceInstance(name, Metadata.of(TestMetadata.class), "10.0.0.2", 8081);
      ServiceInstance first = new ServiceInstance("10.0.0.1", 8080, false);
      assertEquals(List.of(first, new ServiceInstance("10.0.0.2", 8081, false)),
            stork.getService(name).getInstances().toCompletableFuture().join());
      assertEquals(first, service.selectInstance().toCompletableFuture().join());
      return service;
   }

   @Test
   void definesServicesWithTheTestParts() {
      Service first = defineWithTwoInstances("first", new ServiceConfig(
            new TestSd1Configuration().withOne("1").withTwo("2"), new TestLb1Configuration(), new TestSrRegistrarConfiguration()));
      // These casts hold because the TestSd1 and TestLb1 providers build these record types around
      // the configurations they receive.
      TestSd1Configuration sd1 = (TestSd1Configuration) ((TestServiceDiscovery) first.serviceDiscovery()).config();
      assertEquals("1 2", sd1.getOne() + " " + sd1.getTwo());
      assertEquals("test-lb-1", ((TestLoadBalancer) first.loadBalancer()).config().type());
      Service second = defineWithTwoInstances("second", new ServiceConfig(new TestSd2Configuration().withThree("3"),
            new TestLb2Configuration().withSomeProp("prop"), new TestSrRegistrarConfiguration()));
      assertEquals("3", ((TestSd2Configuration) ((TestServiceDiscovery) second.serviceDiscovery()).config()).getThree());
      assertEquals("prop", ((TestLb2Configuration) ((TestLoadBalancer) second.loadBalancer()).config()).getSomeProp());
   }

   @Test
   void emptyServicesSelectNothing() {
      Service service = stork.define("empty", new ServiceConfig(new EmptyServicesConfiguration(),
            new TestLb1Configuration(), null));
      assertTrue(service.getInstances().toCompletableFuture().join().isEmpty());
      // The failed selection surfaces through join as a CompletionException.
      assertThrows(CompletionException.class, () -> service.selectInstance().toCompletableFuture().join());
   }

   @Test
   void unknownTypeAndServiceAreRejected() {
      // The empty-services discovery configuration is placed in the load-balancer slot, so define
      // rejects it with a message containing that type.
      var unknown = new ServiceConfig(null, new EmptyServicesConfiguration(), null);
      assertTrue(assertThrows(IllegalArgumentException.class, () -> stork.define("unknown", unknown))
            .getMessage().contains("empty-services"));
      assertTrue(assertThrows(IllegalArgumentException.class, () -> stork.getService("never-defined"))
            .getMessage().contains("never-defined"));
   }
}
