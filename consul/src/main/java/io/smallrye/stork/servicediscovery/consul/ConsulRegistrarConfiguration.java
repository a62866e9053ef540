/*
 * Immutable Consul registrar settings: a read-only parameter map with type "consul", getters that
 * fall back to localhost and 8500 when a key is absent, and with-methods that return a new
 * configuration instead of changing this one.
 */
package io.smallrye.stork.servicediscovery.consul;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConsulRegistrarConfiguration implements ConfigWithType {
    private final Map<String, String> parameters;

    public ConsulRegistrarConfiguration(Map<String, String> params) {
        parameters = Collections.unmodifiableMap(params);
    }

    public ConsulRegistrarConfiguration() {
        parameters = Collections.emptyMap();
    }

    @Override
    public String type() {
        return "consul";
    }

    @Override
    public Map<String, String> parameters() {
        return parameters;
    }

    /**
     * Copies the map, adds or replaces one key and wraps the copy, so this instance stays
     * unchanged; e.g. a default configuration given withConsulPort("9000") yields a new one with a
     * single entry, while the original stays empty.
     */
    private ConsulRegistrarConfiguration extend(String key, String value) {
        Map<String, String> copy = new HashMap<>(this.parameters);
        copy.put(key, value);
        return new ConsulRegistrarConfiguration(copy);
    }

    public String getConsulHost() {
        var result = parameters.get("consul-host");
        return result == null ? "localhost" : result;
    }

    public ConsulRegistrarConfiguration withConsulHost(String value) {
        return extend("consul-host", value);
    }

    public String getConsulPort() {
        var result = parameters.get("consul-port");
        return result == null ? "8500" : result;
    }

    public ConsulRegistrarConfiguration withConsulPort(String value) {
        return extend("consul-port", value);
    }
}
