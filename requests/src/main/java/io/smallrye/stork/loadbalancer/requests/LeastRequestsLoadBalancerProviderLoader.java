/*
 * Creates least-requests load balancers by wrapping the generic configuration parameters in a
 * typed configuration and handing them to a provider. The provider is obtained once, in the
 * constructor, from CDI when possible and otherwise instantiated directly.
 */
package io.smallrye.stork.loadbalancer.requests;

import io.smallrye.stork.api.LoadBalancer;
import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ConfigWithType;
import io.smallrye.stork.spi.internal.LoadBalancerLoader;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.inject.spi.CDI;

@ApplicationScoped
public class LeastRequestsLoadBalancerProviderLoader implements LoadBalancerLoader {

    private final LeastRequestsLoadBalancerProvider provider;

    public LeastRequestsLoadBalancerProviderLoader() {
        LeastRequestsLoadBalancerProvider actual = null;
        try {
            // Any exception from the CDI lookup, such as when no container is running, falls back
            // to a directly constructed provider.
            actual = CDI.current().select(LeastRequestsLoadBalancerProvider.class).get();
        } catch (Exception e) {
            actual = new LeastRequestsLoadBalancerProvider();
        }
        provider = actual;
    }

    @Override
    public LoadBalancer createLoadBalancer(ConfigWithType config, ServiceDiscovery serviceDiscovery) {
        // Only the parameter map is passed on, and the config's type is not checked here.
        LeastRequestsConfiguration typedConfig = new LeastRequestsConfiguration(config.parameters());
        return provider.createLoadBalancer(typedConfig, serviceDiscovery);
    }

    public String type() {
        return "least-requests";
    }
}
