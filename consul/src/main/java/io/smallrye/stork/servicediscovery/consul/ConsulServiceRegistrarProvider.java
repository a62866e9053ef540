/*
 * Builds a Consul registrar. The agent's register endpoint URI is fixed from the configuration
 * once. Each registration call builds a JSON body from the name, address, port and an optional ID,
 * PUTs it with the infrastructure's shared HTTP client, and turns any non-200 answer into a failed
 * stage.
 */
package io.smallrye.stork.servicediscovery.consul;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.spi.StorkInfrastructure;

import jakarta.enterprise.context.ApplicationScoped;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

@ApplicationScoped
public class ConsulServiceRegistrarProvider {
    private static final ObjectMapper JSON = new ObjectMapper();

    public ServiceRegistrar<ConsulMetadataKey> createServiceRegistrar(ConsulRegistrarConfiguration config,
            String serviceName, StorkInfrastructure storkInfrastructure) {
        URI uri = URI.create("http://" + config.getConsulHost() + ":" + config.getConsulPort()
                + "/v1/agent/service/register");
        return (name, metadata, ipAddress, defaultPort) -> {
            ObjectNode service = JSON.createObjectNode();
            // The ID is sent only when the metadata carries one, so without it the body holds just
            // name, address and port.
            Object id = metadata.getMetadata().get(ConsulMetadataKey.META_CONSUL_SERVICE_ID);
            if (id != null) {
                service.put("ID", id.toString());
            }
            service.put("Name", name).put("Address", ipAddress).put("Port", defaultPort);
            HttpRequest request = HttpRequest.newBuilder(uri).PUT(HttpRequest.BodyPublishers.ofString(service.toString()))
                    .build();
            return storkInfrastructure.getHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString())
                    .thenAccept(response -> {
                        // Throwing inside thenAccept completes the returned stage exceptionally,
                        // so callers see the failure on join as a CompletionException.
                        if (response.statusCode() != 200) {
                            throw new IllegalStateException("Registration of " + name + " in Consul failed: "
                                    + response.statusCode() + " " + response.body());
                        }
                    });
        };
    }
}
