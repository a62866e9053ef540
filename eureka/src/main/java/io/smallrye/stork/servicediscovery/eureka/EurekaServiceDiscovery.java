/*
 * Fetches a Eureka application's instances over HTTP and caches them. The URL, TLS flag and
 * refresh period are fixed at construction. getServiceInstances serves the cached list while it is
 * younger than the period and otherwise refetches, keeping only UP instances with an enabled port.
 */
package io.smallrye.stork.servicediscovery.eureka;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.ServiceInstance;

import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

public class EurekaServiceDiscovery implements ServiceDiscovery {
    private static final ObjectMapper JSON = new ObjectMapper();
    private final HttpClient client;
    private final HttpRequest request;
    private final boolean secure;
    private final long refreshNanos;
    private volatile List<ServiceInstance> instances;
    private volatile long fetchedAt;

    public EurekaServiceDiscovery(EurekaConfiguration config, HttpClient client) {
        this.client = client;
        // The context path is joined directly before eureka/apps/, so with "/" and application
        // hello the path is /eureka/apps/hello; a configured instance extends it to
        // /eureka/apps/hello/<instance>.
        String url = (Boolean.parseBoolean(config.getEurekaTls()) ? "https" : "http") + "://" + config.getEurekaHost()
                + ":" + config.getEurekaPort() + config.getEurekaContextPath() + "eureka/apps/" + config.getApplication()
                + (config.getInstance() == null ? "" : "/" + config.getInstance());
        request = HttpRequest.newBuilder(URI.create(url)).header("Accept", "application/json").build();
        secure = Boolean.parseBoolean(config.getSecure());
        // The period is an ISO-8601 duration without its PT prefix, e.g. "1S" parses as PT1S, one
        // second.
        refreshNanos = Duration.parse("PT" + config.getRefreshPeriod()).toNanos();
    }

    @Override
    public CompletionStage<List<ServiceInstance>> getServiceInstances() {
        // Calls made while a fetch is in flight each send their own request; fetchedAt is written
        // before instances, so a reader that sees a new list also sees its time.
        if (instances != null && System.nanoTime() - fetchedAt < refreshNanos) {
            return CompletableFuture.completedFuture(instances);
        }
        return client.sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
            if (response.statusCode() != 200) {
                throw new IllegalStateException("Eureka answered " + response.statusCode() + " to " + request.uri());
            }
            List<ServiceInstance> result = new ArrayList<>();
            for (JsonNode instance : instances(response.body())) {
                // Secure discovery reads securePort instead of port; a missing port node gives a
                // false @enabled and drops the instance.
                JsonNode port = instance.path(secure ? "securePort" : "port");
                if ("UP".equals(instance.path("status").asText()) && port.path("@enabled").asBoolean()) {
                    result.add(new ServiceInstance(instance.path("hostName").asText(), port.path("$").asInt(), secure));
                }
            }
            fetchedAt = System.nanoTime();
            instances = result;
            return result;
        });
    }

    private static Iterable<JsonNode> instances(String body) {
        try {
            JsonNode root = JSON.readTree(body);
            // A single-instance lookup has the instance at the root, while an application lookup
            // nests it; if neither is present, the missing node is wrapped and later dropped
            // because its status is not UP.
            JsonNode found = root.has("instance") ? root.get("instance") : root.path("application").path("instance");
            return found.isArray() ? found : List.of(found);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }
}
