/*
 * Carries the settings for the least-requests load balancer: type() reports "least-requests", and
 * parameters() returns the given map behind a read-only view, or an empty map when built without
 * one.
 */
package io.smallrye.stork.loadbalancer.requests;

import io.smallrye.stork.api.config.ConfigWithType;

import java.util.Collections;
import java.util.Map;

public class LeastRequestsConfiguration implements ConfigWithType {
    private final Map<String, String> parameters;

    public LeastRequestsConfiguration(Map<String, String> params) {
        parameters = Collections.unmodifiableMap(params);
    }

    public LeastRequestsConfiguration() {
        parameters = Collections.emptyMap();
    }

    @Override
    public String type() {
        return "least-requests";
    }

    @Override
    public Map<String, String> parameters() {
        return parameters;
    }
}
