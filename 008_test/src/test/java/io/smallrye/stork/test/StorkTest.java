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

   private Service defineAndRegister(String name, ServiceConfig config) {
      Service service = stork.define(name, config);
      ServiceRegistrar<TestMetadata> registrar = service.getServiceRegistrar();
      registrar.registerServiceInstance(name, Metadata.of(TestMetadata.class), "10.0.0.1", 8080).toCompletableFuture().join();
      registrar.registerServiceInstance(name, Metadata.of(TestMetadata.class), "10.0.0.2", 8081).toCompletableFuture().join();
      return stork.getService(name);
   }

   @Test
   void definesServiceWithTestParts() {
      Service service = defineAndRegister("first", new ServiceConfig(new TestSd1Configuration().withOne("1").withTwo("2"),
            new TestLb1Configuration(), new TestSrRegistrarConfiguration()));
      ServiceInstance first = new ServiceInstance("10.0.0.1", 8080, false);
      assertEquals(List.of(first, new ServiceInstance("10.0.0.2", 8081, false)),
            service.getInstances().toCompletableFuture().join());
      assertEquals(first, service.selectInstance().toCompletableFuture().join());
      TestSd1Configuration sd = (TestSd1Configuration) ((TestServiceDiscovery) service.serviceDiscovery()).config();
      assertEquals("1", sd.getOne());
      assertEquals("2", sd.getTwo());
      assertTrue(((TestLoadBalancer) service.loadBalancer()).config() instanceof TestLb1Configuration);
   }

   @Test
   void definesServiceWithSecondTestParts() {
      Service service = defineAndRegister("second", new ServiceConfig(new TestSd2Configuration().withThree("3"),
            new TestLb2Configuration().withSomeProp("prop"), new TestSrRegistrarConfiguration()));
      assertEquals(2, service.getInstances().toCompletableFuture().join().size());
      assertEquals("10.0.0.1", service.selectInstance().toCompletableFuture().join().host());
      assertEquals("3", ((TestSd2Configuration) ((TestServiceDiscovery) service.serviceDiscovery()).config()).getThree());
      assertEquals("prop", ((TestLb2Configuration) ((TestLoadBalancer) service.loadBalancer()).config()).getSomeProp());
   }

   @Test
   void emptyServicesSelectNothing() {
      Service service = stork.define("empty", new ServiceConfig(new EmptyServicesConfiguration(),
            new TestLb1Configuration(), null));
      assertTrue(service.getInstances().toCompletableFuture().join().isEmpty());
      assertThrows(CompletionException.class, () -> service.selectInstance().toCompletableFuture().join());
   }

   @Test
   void unknownTypeAndServiceAreRejected() {
      var unknown = new ServiceConfig(null, new TestLb1Configuration() {
         @Override
         public String type() {
            return "no-such-type";
         }
      }, null);
      assertTrue(assertThrows(IllegalArgumentException.class, () -> stork.define("unknown", unknown))
            .getMessage().contains("no-such-type"));
      assertTrue(assertThrows(IllegalArgumentException.class, () -> stork.getService("never-defined"))
            .getMessage().contains("never-defined"));
   }
}
