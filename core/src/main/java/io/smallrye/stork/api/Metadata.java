/*
 * Mutable builder of key-value metadata typed by a MetadataKey enum: with stores into the map and
 * returns the same object for chaining, and getMetadata exposes that map directly.
 */
package io.smallrye.stork.api;

import java.util.HashMap;
import java.util.Map;

public class Metadata<T extends MetadataKey> {
    private final Map<T, Object> metadata = new HashMap<>();

    public static <K extends MetadataKey> Metadata<K> of(Class<K> keyType) {
        return new Metadata<>();
    }

    public Metadata<T> with(T key, Object value) {
        metadata.put(key, value);
        return this;
    }

    public Map<T, Object> getMetadata() {
        return metadata;
    }

    public enum DefaultMetadataKey implements MetadataKey {
    }
}
