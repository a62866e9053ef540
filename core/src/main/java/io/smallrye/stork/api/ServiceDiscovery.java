/*
 * Supplies a service's current instances as an asynchronous stage.
 */
package io.smallrye.stork.api;

import java.util.List;
import java.util.concurrent.CompletionStage;

public interface ServiceDiscovery {

    CompletionStage<List<ServiceInstance>> getServiceInstances();
}
