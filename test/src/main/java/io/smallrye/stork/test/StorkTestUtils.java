/*
 * Test helpers that build a fresh Stork on a default infrastructure, define a service using
 * "test-sd-1" discovery, the "test-sr" registrar and a chosen load balancer, register instances
 * through that registrar, and block on selection.
 */
package io.smallrye.stork.test;

import io.smallrye.stork.Service;
import io.smallrye.stork.Stork;
import io.smallrye.stork.api.Metadata;
import io.smallrye.stork.api.ServiceInstance;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.integration.DefaultStorkInfrastructure;
import io.smallrye.stork.test.TestServiceRegistrarProvider.TestMetadata;

public class StorkTestUtils {

    public static Stork getNewStorkInstance() {
        return new Stork(new DefaultStorkInfrastructure());
    }

    public static Service defineWithInstances(String serviceName, ConfigWithType loadBalancer, int instances) {
        Service service = getNewStorkInstance().define(serviceName,
                new ServiceConfig(new TestSd1Configuration(), loadBalancer, new TestSrRegistrarConfiguration()));
        ServiceRegistrar<TestMetadata> registrar = service.getServiceRegistrar();
        // Registers one localhost instance per port from 8080: instances=3 gives 8080, 8081, 8082,
        // while zero or negative registers none.
        for (int port = 8080; port < 8080 + instances; port++) {
            registrar.registerServiceInstance(serviceName, Metadata.of(TestMetadata.class), "localhost", port);
        }
        return service;
    }

    public static ServiceInstance select(Service service) {
        // Blocks the calling thread until selection completes; join rethrows a failure as an
        // unchecked CompletionException.
        return service.selectInstance().toCompletableFuture().join();
    }
}
