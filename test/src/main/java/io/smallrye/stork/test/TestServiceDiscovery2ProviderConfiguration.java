/*
 * Exposes the "three" entry of a stored parameter map.
 */
package io.smallrye.stork.test;

import java.util.Map;

public class TestServiceDiscovery2ProviderConfiguration {

    private final Map<String, String> parameters;

    public TestServiceDiscovery2ProviderConfiguration(Map<String, String> params) {
        this.parameters = params;
    }

    /**
     * A null map throws here, not at construction.
     */
    public String getThree() {
        return parameters.get("three");
    }

}
