/*
 * Carries the settings for the random load balancer: type() reports "random", and parameters()
 * returns the given map behind a read-only view, or an empty map when built without one.
 */
package io.smallrye.stork.loadbalancer.random;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.Map;

public class RandomConfiguration implements ConfigWithType {
    private final Map<String, String> parameters;

    public RandomConfiguration(Map<String, String> params) {
        parameters = Collections.unmodifiableMap(params);
    }

    public RandomConfiguration() {
        parameters = Collections.emptyMap();
    }

    @Override
    public String type() {
        return "random";
    }

    @Override
    public Map<String, String> parameters() {
        return parameters;
    }
}
