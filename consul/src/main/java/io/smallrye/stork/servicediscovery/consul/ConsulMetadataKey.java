/*
 * Metadata key the Consul registrar reads to set the registered service ID.
 */
package io.smallrye.stork.servicediscovery.consul;

import io.smallrye.stork.api.MetadataKey;

public enum ConsulMetadataKey implements MetadataKey {
    META_CONSUL_SERVICE_ID
}
