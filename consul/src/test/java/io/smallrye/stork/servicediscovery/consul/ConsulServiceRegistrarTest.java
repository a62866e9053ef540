/*
 * Exercises the Consul registrar against a local agent stub. Registrations with and without an ID
 * are read back from the agent's service listing, and a stopped stub must make the registration
 * stage fail.
 */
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
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import static io.smallrye.stork.servicediscovery.consul.ConsulMetadataKey.META_CONSUL_SERVICE_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ConsulServiceRegistrarTest {

    private static CompletableFuture<Void> register(int port, Metadata<ConsulMetadataKey> metadata, int instancePort) {
        ServiceRegistrar<ConsulMetadataKey> registrar = new Stork(new DefaultStorkInfrastructure()).define("hello",
                new ServiceConfig(null, null, new ConsulRegistrarConfiguration().withConsulHost("127.0.0.1")
                        .withConsulPort(String.valueOf(port)))).getServiceRegistrar();
        return registrar.registerServiceInstance("hello", metadata, "10.0.0.1", instancePort).toCompletableFuture();
    }

    @Test
    void registersInstancesWithTheAgent() throws Exception {
        ConsulAgentStub agent = new ConsulAgentStub(0);
        register(agent.port(), Metadata.of(ConsulMetadataKey.class).with(META_CONSUL_SERVICE_ID, "hello-1"), 8080).join();
        register(agent.port(), Metadata.of(ConsulMetadataKey.class), 8081).join();
        JsonNode services = new ObjectMapper()
                .readTree(URI.create("http://127.0.0.1:" + agent.port() + "/v1/agent/services").toURL());
        agent.stop();
        // The first registration is expected verbatim under its ID, with fields in the order the
        // registrar writes them; the second has no ID and is looked up under its name.
        assertEquals("{\"ID\":\"hello-1\",\"Name\":\"hello\",\"Address\":\"10.0.0.1\",\"Port\":8080}",
                services.get("hello-1").toString());
        assertEquals(8081, services.path("hello").path("Port").asInt());
    }

    @Test
    void failsWithoutAnAgent() throws Exception {
        ConsulAgentStub agent = new ConsulAgentStub(0);
        agent.stop();
        // No agent answers after stop, so the failed send surfaces from join as a
        // CompletionException.
        assertThrows(CompletionException.class, () -> register(agent.port(), Metadata.of(ConsulMetadataKey.class), 8080)
                .join());
    }
}
