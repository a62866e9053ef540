/*
 * Configuration that selects the power-of-two-choices balancer by its type string; parameters are
 * held in a read-only map, empty by default.
 */
package io.smallrye.stork.loadbalancer.poweroftwochoices;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.Map;

public class PowerOfTwoChoicesConfiguration implements ConfigWithType {
    private final Map<String, String> parameters;

    /**
     * Wraps the given map as a view without copying, so later changes to it show through; a null
     * map is rejected by Collections.unmodifiableMap.
     */
    public PowerOfTwoChoicesConfiguration(Map<String, String> params) {
        parameters = Collections.unmodifiableMap(params);
    }

    public PowerOfTwoChoicesConfiguration() {
        parameters = Collections.emptyMap();
    }

    @Override
    public String type() {
        return "power-of-two-choices";
    }

    @Override
    public Map<String, String> parameters() {
        return parameters;
    }
}
