/*
 * Wraps a string parameter map and reads one key from it on each call.
 */
package io.smallrye.stork.test;

import java.util.Map;

public class TestLoadBalancer2ProviderConfiguration {

    private final Map<String, String> parameters;

    public TestLoadBalancer2ProviderConfiguration(Map<String, String> params) {
        this.parameters = params;
    }

    /**
     * Gives null when "some-prop" is not in the map.
     */
    public String getSomeProp() {
        return parameters.get("some-prop");
    }

}
