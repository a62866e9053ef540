/*
 * Reads the "one" and "two" entries from a string parameter map that is kept by reference.
 */
package io.smallrye.stork.test;

import java.util.Map;

public class TestServiceDiscovery1ProviderConfiguration {

    private final Map<String, String> parameters;

    public TestServiceDiscovery1ProviderConfiguration(Map<String, String> params) {
        this.parameters = params;
    }

    /**
     * Each call looks the key up again, so later changes to the caller's map show here; a missing
     * key gives null.
     */
    public String getOne() {
        return parameters.get("one");
    }

    public String getTwo() {
        return parameters.get("two");
    }

}
