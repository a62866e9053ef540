/*
 * Holds static registrar parameters as a read-only map, and withAddressList returns a new
 * configuration instead of changing this one.
 */
package io.smallrye.stork.serviceregistration.staticlist;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StaticRegistrarConfiguration implements ConfigWithType {
    private final Map<String, String> parameters;

    public StaticRegistrarConfiguration(Map<String, String> params) {
        // Collections.unmodifiableMap throws NullPointerException on null params.
        this.parameters = Collections.unmodifiableMap(params);
    }

    public StaticRegistrarConfiguration() {
        this.parameters = Collections.emptyMap();
    }

    @Override
    public String type() {
        return "static";
    }

    @Override
    public Map<String, String> parameters() {
        return parameters;
    }

    /**
     * An existing key is overwritten in the copy, e.g. extending {"address-list"="a:1"} with "b:2"
     * gives a new config listing "b:2" while this one keeps "a:1".
     */
    private StaticRegistrarConfiguration extend(String key, String value) {
        Map<String, String> copy = new HashMap<>(parameters);
        copy.put(key, value);
        return new StaticRegistrarConfiguration(copy);
    }

    public String getAddressList() {
        // Null when the key is absent, as with the no-argument constructor.
        return parameters.get("address-list");
    }

    public StaticRegistrarConfiguration withAddressList(String s) {
        return extend("address-list", s);
    }

}
