package io.smallrye.stork.servicediscovery.kubernetes;

import java.util.Map;

/**
 * Configuration wrapper for {@link KubernetesServiceDiscovery}
 */
public class KubernetesServiceDiscoveryProviderConfiguration {

    private final Map<String, String> parameters;

    public KubernetesServiceDiscoveryProviderConfiguration(final Map<String, String> params) {
        // Keeps the caller's map, so its later changes show in every getter; a null map fails on
        // first lookup.
        this.parameters = params;
    }

    /**
     * @return the configured Kubernetes host, or {@code null} if not set.
     */
    public String getK8sHost() {
        return parameters.get("k8s-host");
    }

    /**
     * @return the configured Kubernetes namespace, or {@code null} if not set.
     */
    public String getK8sNamespace() {
        return parameters.get("k8s-namespace");
    }

    public String getApplication() {
        return parameters.get("application");
    }

    public String getRefreshPeriod() {
        final String result = parameters.get("refresh-period");
        // Only a missing key falls back to "5M"; an empty value is returned unchanged.
        return result == null ? "5M" : result;
    }
}
