/*
 * Keeps a map of "host:port" address lists keyed by service name, shared across the whole process.
 * createServiceRegistrar fills the list for its service from the comma-separated configured
 * addresses, replacing any earlier list under that name. It returns a registrar that appends each
 * registered address to the list, and getAddresses reads the lists back.
 */
package io.smallrye.stork.serviceregistration.staticlist;

import io.smallrye.stork.api.Metadata;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.spi.StorkInfrastructure;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@ApplicationScoped
public class StaticListServiceRegistrarProvider {
    private static final Map<String, List<String>> ADDRESSES = new ConcurrentHashMap<>();

    public ServiceRegistrar<Metadata.DefaultMetadataKey> createServiceRegistrar(StaticRegistrarConfiguration config,
            String serviceName, StorkInfrastructure storkInfrastructure) {
        List<String> addresses = new CopyOnWriteArrayList<>();
        if (config.getAddressList() != null) {
            // split does not trim, so "a, b" yields "a" and " b".
            addresses.addAll(List.of(config.getAddressList().split(",")));
        }
        ADDRESSES.put(serviceName, addresses);
        return (name, metadata, ipAddress, defaultPort) -> {
            // Appends under the name passed at registration, which may differ from serviceName; a
            // name that was never filled gets a new list.
            ADDRESSES.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>()).add(ipAddress + ":" + defaultPort);
            return CompletableFuture.completedFuture(null);
        };
    }

    public static List<String> getAddresses(String serviceName) {
        // Returns the stored list itself, or an immutable empty list for an unknown name.
        return ADDRESSES.getOrDefault(serviceName, List.of());
    }
}
