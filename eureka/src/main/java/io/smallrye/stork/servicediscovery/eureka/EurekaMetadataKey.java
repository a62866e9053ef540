/*
 * Metadata key the Eureka registrar reads to set the instance ID.
 */
package io.smallrye.stork.servicediscovery.eureka;

import io.smallrye.stork.api.MetadataKey;

public enum EurekaMetadataKey implements MetadataKey {
    META_EUREKA_SERVICE_ID
}
