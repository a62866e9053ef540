/*
 * Eureka settings for registration, built from a raw parameter map.
 */
package io.smallrye.stork.servicediscovery.eureka;

import java.util.Map;

public class EurekaRegistrarConfiguration extends EurekaConfiguration {

    public EurekaRegistrarConfiguration(Map<String, String> params) {
        super(params);
    }
}
