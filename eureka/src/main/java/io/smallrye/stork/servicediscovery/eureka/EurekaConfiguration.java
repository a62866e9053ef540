/*
 * Holds the string parameters of a service discovery entry of type eureka and exposes each known
 * key through a getter and a with-method. Getters read the stored map; port, context path,
 * trust-all, TLS, refresh period and secure fall back to a fixed default, while host, application
 * and instance return null when unset. Each with-method returns a new configuration built from a
 * copy, so an existing instance is never changed.
 */
package io.smallrye.stork.servicediscovery.eureka;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EurekaConfiguration implements ConfigWithType {
    /**
     * A read-only view over the constructor's map, so the with-methods cannot write into it.
     */
    private final Map<String, String> parameters;

    public EurekaConfiguration(Map<String, String> params) {
        parameters = Collections.unmodifiableMap(params);
    }

    public EurekaConfiguration() {
        parameters = Collections.emptyMap();
    }

    @Override
    public String type() {
        return "eureka";
    }

    @Override
    public Map<String, String> parameters() {
        return parameters;
    }

    /**
     * Copies the current parameters into a fresh HashMap, sets or replaces the one key, and wraps
     * the copy, leaving this instance untouched; a null value becomes an entry that the defaulting
     * getters treat like an absent key.
     */
    private EurekaConfiguration extend(String key, String value) {
        Map<String, String> copy = new HashMap<>(this.parameters);
        copy.put(key, value);
        return new EurekaConfiguration(copy);
    }

    public String getEurekaHost() {
        return parameters.get("eureka-host");
    }

    public EurekaConfiguration withEurekaHost(String value) {
        return extend("eureka-host", value);
    }


    public String getEurekaPort() {
        var result = parameters.get("eureka-port");
        // Values stay strings and are not parsed here, so an unset port yields the text 8761.
        return result == null ? "8761" : result;
    }

    public EurekaConfiguration withEurekaPort(String value) {
        return extend("eureka-port", value);
    }


    public String getEurekaContextPath() {
        var result = parameters.get("eureka-context-path");
        return result == null ? "/" : result;
    }

    public EurekaConfiguration withEurekaContextPath(String value) {
        return extend("eureka-context-path", value);
    }


    public String getApplication() {
        return parameters.get("application");
    }

    public EurekaConfiguration withApplication(String value) {
        return extend("application", value);
    }


    public String getEurekaTrustAll() {
        var result = parameters.get("eureka-trust-all");
        return result == null ? "false" : result;
    }

    public EurekaConfiguration withEurekaTrustAll(String value) {
        return extend("eureka-trust-all", value);
    }


    public String getEurekaTls() {
        var result = parameters.get("eureka-tls");
        return result == null ? "false" : result;
    }

    public EurekaConfiguration withEurekaTls(String value) {
        return extend("eureka-tls", value);
    }


    public String getInstance() {
        return parameters.get("instance");
    }

    public EurekaConfiguration withInstance(String value) {
        return extend("instance", value);
    }


    public String getRefreshPeriod() {
        var result = parameters.get("refresh-period");
        // The default 5M is handed on as text; its meaning is left to whatever reads it.
        return result == null ? "5M" : result;
    }

    public EurekaConfiguration withRefreshPeriod(String value) {
        return extend("refresh-period", value);
    }


    public String getSecure() {
        var result = parameters.get("secure");
        return result == null ? "false" : result;
    }

    public EurekaConfiguration withSecure(String value) {
        return extend("secure", value);
    }

}
