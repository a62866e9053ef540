/*
 * Builds a Eureka registrar. The apps base URL comes from the configuration once. Each
 * registration POSTs an instance document for the given name with status UP and the given address
 * and port, and fails the returned stage unless Eureka answers 204.
 */
package io.smallrye.stork.servicediscovery.eureka;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.spi.StorkInfrastructure;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

public class EurekaServiceRegistrarProvider {
    private static final ObjectMapper JSON = new ObjectMapper();

    public ServiceRegistrar<EurekaMetadataKey> createServiceRegistrar(EurekaRegistrarConfiguration config,
            String serviceName, StorkInfrastructure storkInfrastructure) {
        String apps = "http://" + config.getEurekaHost() + ":" + config.getEurekaPort() + config.getEurekaContextPath()
                + "eureka/apps/";
        return (name, metadata, ipAddress, defaultPort) -> {
            ObjectNode instance = JSON.createObjectNode();
            // The instanceId is sent only when the metadata holds one.
            Object id = metadata.getMetadata().get(EurekaMetadataKey.META_EUREKA_SERVICE_ID);
            if (id != null) {
                instance.put("instanceId", id.toString());
            }
            instance.put("app", name).put("hostName", ipAddress).put("ipAddr", ipAddress).put("status", "UP");
            // Port and @enabled follow the shape EurekaServiceDiscovery reads back: "$" holds the
            // number and @enabled the text true.
            instance.putObject("port").put("$", defaultPort).put("@enabled", "true");
            instance.putObject("dataCenterInfo").put("@class", "com.netflix.appinfo.InstanceInfo$DefaultDataCenterInfo")
                    .put("name", "MyOwn");
            // The body wraps the instance under an "instance" field and is posted to the base URL
            // plus the name, e.g. .../eureka/apps/hello.
            HttpRequest request = HttpRequest.newBuilder(URI.create(apps + name))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(JSON.createObjectNode().set("instance", instance).toString()))
                    .build();
            return storkInfrastructure.getHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString())
                    .thenAccept(response -> {
                        // Any other status, even 200, fails the stage with the status and body in
                        // the message.
                        if (response.statusCode() != 204) {
                            throw new IllegalStateException("Registration of " + name + " in Eureka failed: "
                                    + response.statusCode() + " " + response.body());
                        }
                    });
        };
    }
}
