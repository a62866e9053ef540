/*
 * Marker for enums whose constants serve as metadata keys.
 */
package io.smallrye.stork.api;

public interface MetadataKey {
}
