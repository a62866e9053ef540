/*
 * Validates the Eureka discovery settings and builds an EurekaServiceDiscovery. It uses the
 * infrastructure's shared HTTP client, or a dedicated client whose TLS context accepts any server
 * certificate when trust-all is enabled.
 */
package io.smallrye.stork.servicediscovery.eureka;

import io.smallrye.stork.api.ServiceDiscovery;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.spi.StorkInfrastructure;

import jakarta.enterprise.context.ApplicationScoped;

import java.net.Socket;
import java.net.http.HttpClient;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.List;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

@ApplicationScoped
public class EurekaServiceDiscoveryProvider {

    public ServiceDiscovery createServiceDiscovery(EurekaConfiguration config, String serviceName,
            ServiceConfig serviceConfig, StorkInfrastructure storkInfrastructure) {
        // Only these two keys are required; the check reads the raw parameter map and fails at
        // definition time, naming the key and the service.
        for (String key : List.of("eureka-host", "application")) {
            if (config.parameters().get(key) == null) {
                throw new IllegalArgumentException("No '" + key + "' configured for the Eureka discovery of " + serviceName);
            }
        }
        // The trust-all client is built anew for each discovery created.
        HttpClient client = Boolean.parseBoolean(config.getEurekaTrustAll()) ? trustAllClient()
                : storkInfrastructure.getHttpClient();
        return new EurekaServiceDiscovery(config, client);
    }

    private static HttpClient trustAllClient() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Every check method returns without throwing and no issuers are listed, so any chain
            // is accepted; extending X509ExtendedTrustManager also keeps the JDK's TLS
            // implementation from wrapping this manager with its own hostname checks.
            context.init(null, new TrustManager[] { new X509ExtendedTrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) {
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } }, null);
            return HttpClient.newBuilder().sslContext(context).build();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
