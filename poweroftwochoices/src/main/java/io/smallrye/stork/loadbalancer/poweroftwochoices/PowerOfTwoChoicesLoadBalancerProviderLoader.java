/*
 * Creates power-of-two-choices load balancers for the loader interface. The constructor resolves a
 * provider once, from CDI when lookup succeeds or by direct construction when it throws. Each
 * createLoadBalancer call then reuses that provider with a typed view of the config parameters.
 */
package io.smallrye.stork.loadbalancer.poweroftwochoices;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.spi.internal.LoadBalancerLoader;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

/**
 * The {@code PowerOfTwoChoicesLoadBalancerProviderLoader} creates power-of-two-choices load balancers,
 * using the {@link io.smallrye.stork.loadbalancer.poweroftwochoices.PowerOfTwoChoicesLoadBalancerProvider}
 * from CDI when available, or a plain instance otherwise.
 */
@ApplicationScoped
public class PowerOfTwoChoicesLoadBalancerProviderLoader implements LoadBalancerLoader {
    private final PowerOfTwoChoicesLoadBalancerProvider provider;

    public PowerOfTwoChoicesLoadBalancerProviderLoader() {
        PowerOfTwoChoicesLoadBalancerProvider actual = null;
        try {
            // Any exception from the container lookup, such as no active CDI container, is caught,
            // so construction still yields a usable provider.
            actual = CDI.current().select(PowerOfTwoChoicesLoadBalancerProvider.class).get();
        } catch (Exception e) {
            // can't use CDI -> use plain Java
            actual = new PowerOfTwoChoicesLoadBalancerProvider();
        }
        this.provider = actual;
    }

    @Override
    public LoadBalancer createLoadBalancer(ConfigWithType config, ServiceDiscovery serviceDiscovery) {
        // The provider takes a typed configuration, so the raw parameter map is wrapped here on
        // every call.
        var typedConfig = new PowerOfTwoChoicesConfiguration(config.parameters());
        return provider.createLoadBalancer(typedConfig, serviceDiscovery);
    }

    @Override
    public String type() {
        // This string is the type this loader reports for its load balancers.
        return "power-of-two-choices";
    }

}
