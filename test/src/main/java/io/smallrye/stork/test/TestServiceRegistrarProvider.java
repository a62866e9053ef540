/*
 * Holds a list of registered instances per service name, shared across the whole process;
 * TestServiceDiscovery reads these lists. Each registrar it creates appends an instance built from
 * the address and port, in call order, under the name passed at registration, and ignores the
 * metadata.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.api.MetadataKey;
import io.smallrye.stork.api.ServiceInstance;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.spi.StorkInfrastructure;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@ApplicationScoped
public class TestServiceRegistrarProvider {
   private static final Map<String, List<ServiceInstance>> INSTANCES = new ConcurrentHashMap<>();

   public ServiceRegistrar<TestMetadata> createServiceRegistrar(TestSrRegistrarConfiguration config,
         String serviceName, StorkInfrastructure infrastructure) {
      return (name, metadata, ipAddress, defaultPort) -> {
         INSTANCES.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>())
               .add(new ServiceInstance(ipAddress, defaultPort, false));
         return CompletableFuture.completedFuture(null);
      };
   }

   public static List<ServiceInstance> getServiceInstances(String serviceName) {
      // Returns the stored list itself, or an immutable empty list if nothing was registered under
      // the name.
      return INSTANCES.getOrDefault(serviceName, List.of());
   }

   /**
    * Has no constants; it serves only as the metadata key type for these registrars.
    */
   public enum TestMetadata implements MetadataKey {
   }
}
