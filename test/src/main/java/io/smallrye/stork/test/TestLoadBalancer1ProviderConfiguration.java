/*
 * Stores a test load balancer's string parameter map but offers no way to read its entries.
 */
package io.smallrye.stork.test;

import java.util.Map;

public class TestLoadBalancer1ProviderConfiguration {

    private final Map<String, String> parameters;

    public TestLoadBalancer1ProviderConfiguration(Map<String, String> params) {
        this.parameters = params;
    }

}
