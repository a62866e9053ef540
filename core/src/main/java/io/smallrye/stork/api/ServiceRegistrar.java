/*
 * Registers one instance of a named service asynchronously, taking metadata typed by the
 * registrar's key enum.
 */
package io.smallrye.stork.api;

import java.util.concurrent.CompletionStage;

public interface ServiceRegistrar<T extends MetadataKey> {

    CompletionStage<Void> registerServiceInstance(String serviceName, Metadata<T> metadata, String ipAddress,
            int defaultPort);
}
