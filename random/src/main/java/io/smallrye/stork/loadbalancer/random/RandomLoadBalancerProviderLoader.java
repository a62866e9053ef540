/*
 * Builds random load balancers: a provider is obtained once in the constructor, from the CDI
 * container if possible or by direct construction otherwise, and each call wraps the config
 * parameters in a RandomConfiguration and hands it to that provider.
 */
package io.smallrye.stork.loadbalancer.random;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.spi.internal.LoadBalancerLoader;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

@ApplicationScoped
public class RandomLoadBalancerProviderLoader implements LoadBalancerLoader {

    private final RandomLoadBalancerProvider provider;

    public RandomLoadBalancerProviderLoader() {
        RandomLoadBalancerProvider actual = null;
        try {
            // Any exception from this lookup, not only a missing container, leads to the direct
            // construction below.
            actual = CDI.current().select(RandomLoadBalancerProvider.class).get();
        } catch (Exception e) {
            // No CDI container available: create the provider directly
            actual = new RandomLoadBalancerProvider();
        }
        this.provider = actual;
    }

    @Override
    public LoadBalancer createLoadBalancer(ConfigWithType config, ServiceDiscovery serviceDiscovery) {
        // A fresh typed configuration is built on every call; nothing is cached between load
        // balancers.
        RandomConfiguration typedConfig = new RandomConfiguration(config.parameters());
        return provider.createLoadBalancer(typedConfig, serviceDiscovery);
    }

    @Override
    public String type() {
        return "random";
    }

}
