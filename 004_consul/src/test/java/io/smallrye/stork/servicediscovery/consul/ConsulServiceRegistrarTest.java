package io.smallrye.stork.servicediscovery.consul;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import consulstub.ConsulAgentStub;
import io.smallrye.stork.Stork;
import io.smallrye.stork.api.Metadata;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.integration.DefaultStorkInfrastructure;

import org.junit.jupiter.api.Test;

import java.net.URI;
import java.util.concurrent.CompletionException;

import static io.smallrye.stork.servicediscovery.consul.ConsulMetadataKey.META_CONSUL_SERVICE_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ConsulServiceRegistrarTest {

    private static ServiceRegistrar<ConsulMetadataKey> registrar(int port) {
        ConsulRegistrarConfiguration config = new ConsulRegistrarConfiguration().withConsulHost("127.0.0.1")
                .withConsulPort(String.valueOf(port));
        return new Stork(new DefaultStorkInfrastructure()).define("hello", new ServiceConfig(null, null, config))
                .getServiceRegistrar();
    }

    @Test
    void registersInstancesWithTheAgent() throws Exception {
        ConsulAgentStub agent = new ConsulAgentStub(0);
        try {
            ServiceRegistrar<ConsulMetadataKey> registrar = registrar(agent.port());
            registrar.registerServiceInstance("hello", Metadata.of(ConsulMetadataKey.class)
                    .with(META_CONSUL_SERVICE_ID, "hello-1"), "10.0.0.1", 8080).toCompletableFuture().join();
            registrar.registerServiceInstance("hello", Metadata.of(ConsulMetadataKey.class), "10.0.0.2", 8081)
                    .toCompletableFuture().join();
            JsonNode services = new ObjectMapper()
                    .readTree(URI.create("http://127.0.0.1:" + agent.port() + "/v1/agent/services").toURL());
            assertEquals("hello", services.path("hello-1").path("Name").asText());
            assertEquals("10.0.0.1", services.path("hello-1").path("Address").asText());
            assertEquals(8080, services.path("hello-1").path("Port").asInt());
            assertEquals(8081, services.path("hello").path("Port").asInt());
        } finally {
            agent.stop();
        }
    }

    @Test
    void failsWithoutAnAgent() throws Exception {
        ConsulAgentStub agent = new ConsulAgentStub(0);
        agent.stop();
        assertThrows(CompletionException.class, () -> registrar(agent.port()).registerServiceInstance("hello",
                Metadata.of(ConsulMetadataKey.class), "10.0.0.1", 8080).toCompletableFuture().join());
    }
}
