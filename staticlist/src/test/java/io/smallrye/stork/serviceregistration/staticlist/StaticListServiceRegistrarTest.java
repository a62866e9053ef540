/*
 * Defines services whose only part is a static-list registrar, registers localhost:8082 under
 * each, and checks the resulting addresses. Configured entries come first, in their given order;
 * with no address list, only the registered address is present.
 */
package io.smallrye.stork.serviceregistration.staticlist;

import io.smallrye.stork.Stork;
import io.smallrye.stork.api.Metadata;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.integration.DefaultStorkInfrastructure;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StaticListServiceRegistrarTest {
    private final Stork stork = new Stork(new DefaultStorkInfrastructure());

    private void register(String serviceName, StaticRegistrarConfiguration config) {
        // Registering under the service's own name puts the address in the list the provider
        // filled for that service; join waits for the returned future before the assertions read
        // the list.
        stork.define(serviceName, new ServiceConfig(null, null, config)).<Metadata.DefaultMetadataKey>getServiceRegistrar()
                .registerServiceInstance(serviceName, Metadata.of(Metadata.DefaultMetadataKey.class), "localhost", 8082)
                .toCompletableFuture().join();
    }

    @Test
    void registersAfterTheConfiguredAddresses() {
        register("static-listed", new StaticRegistrarConfiguration().withAddressList("localhost:8080,localhost:8081"));
        assertEquals(List.of("localhost:8080", "localhost:8081", "localhost:8082"),
                StaticListServiceRegistrarProvider.getAddresses("static-listed"));
        register("static-empty", new StaticRegistrarConfiguration());
        assertEquals(List.of("localhost:8082"), StaticListServiceRegistrarProvider.getAddresses("static-empty"));
    }
}
