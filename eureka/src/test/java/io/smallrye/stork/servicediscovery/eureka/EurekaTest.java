/*
 * Integration tests for Eureka registration and discovery, run against a Spring Boot application
 * started on a random port and an in-process HTTPS stub that serves fixed JSON. One shared Stork
 * defines "hello" for registration and "hello-client" for discovery, and each definition replaces
 * the previous one.
 */
package io.smallrye.stork.servicediscovery.eureka;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import eurekaserver.EurekaServerApplication;
import io.smallrye.stork.Service;
import io.smallrye.stork.Stork;
import io.smallrye.stork.api.Metadata;
import io.smallrye.stork.api.ServiceInstance;
import io.smallrye.stork.api.ServiceRegistrar;
import io.smallrye.stork.api.config.ServiceConfig;
import io.smallrye.stork.integration.DefaultStorkInfrastructure;
import io.smallrye.stork.test.TestLb1Configuration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionException;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static io.smallrye.stork.servicediscovery.eureka.EurekaMetadataKey.META_EUREKA_SERVICE_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EurekaTest {
    private static final Stork STORK = new Stork(new DefaultStorkInfrastructure());
    private static ConfigurableApplicationContext server;
    private static String port;

    @BeforeAll
    static void startServer() {
        // Port 0 lets the server pick a free port, which is then read back from the web server.
        server = SpringApplication.run(EurekaServerApplication.class, "--server.port=0");
        port = String.valueOf(((WebServerApplicationContext) server).getWebServer().getPort());
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    private static void register(String id, int instancePort) {
        ServiceRegistrar<EurekaMetadataKey> registrar = STORK.define("hello", new ServiceConfig(null, null,
                new EurekaRegistrarConfiguration(Map.of("eureka-host", "127.0.0.1", "eureka-port", port))))
                .getServiceRegistrar();
        registrar.registerServiceInstance("hello", Metadata.of(EurekaMetadataKey.class).with(META_EUREKA_SERVICE_ID, id),
                "127.0.0.1", instancePort).toCompletableFuture().join();
    }

    /**
     * Uses the test load balancer and no registrar; redefining hello-client does not affect
     * Service objects already returned.
     */
    private static Service client(EurekaConfiguration config) {
        return STORK.define("hello-client", new ServiceConfig(config, new TestLb1Configuration(), null));
    }

    private static Set<ServiceInstance> instances(Service service) {
        return Set.copyOf(service.getInstances().toCompletableFuture().join());
    }

    @Test
    void registersAndDiscoversInstances() throws Exception {
        register("hello-1", 8080);
        register("hello-2", 8081);
        String listed = new String(URI.create("http://127.0.0.1:" + port + "/eureka/apps/hello").toURL().openStream()
                .readAllBytes());
        assertTrue(listed.contains("hello-1") && listed.contains("hello-2"), listed);

        // A one-second refresh period lets the test observe both the cached and the refreshed
        // list.
        EurekaConfiguration config = new EurekaConfiguration().withEurekaHost("127.0.0.1").withEurekaPort(port)
                .withApplication("hello").withRefreshPeriod("1S");
        Service service = client(config);
        Set<ServiceInstance> both = Set.of(new ServiceInstance("127.0.0.1", 8080, false),
                new ServiceInstance("127.0.0.1", 8081, false));
        assertEquals(both, instances(service));
        assertTrue(both.contains(service.selectInstance().toCompletableFuture().join()));
        // Narrowing to instance hello-2 makes discovery read a single instance object, returning
        // only port 8081.
        assertEquals(Set.of(new ServiceInstance("127.0.0.1", 8081, false)),
                instances(client(config.withInstance("hello-2"))));
        register("hello-3", 8082);
        // hello-3 is registered, but the list fetched moments ago is still within its one-second
        // period, so the cache still gives two.
        assertEquals(2, instances(service).size());
        // Sleeping past the period forces a refetch that includes hello-3.
        Thread.sleep(1100);
        assertEquals(3, instances(service).size());
    }

    @Test
    void discoversSecureUpInstancesOverTlsTrustingAnyCertificate() throws Exception {
        // Builds an HTTPS server on the loopback address from the tls.p12 key store, so discovery
        // can be tested over TLS.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(getClass().getResourceAsStream("/tls.p12"), "password".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, "password".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/eureka/apps/tls", exchange -> {
            // With secure discovery only "up" survives: "down" is not UP, and "plain" has no
            // securePort, so its @enabled reads false.
            byte[] body = """
                    {"application": {"instance": [
                    {"hostName": "up", "status": "UP", "securePort": {"$": 443, "@enabled": "true"}},
                    {"hostName": "down", "status": "DOWN", "securePort": {"$": 443, "@enabled": "true"}},
                    {"hostName": "plain", "status": "UP", "port": {"$": 80, "@enabled": "true"}}]}}""".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        https.start();
        EurekaConfiguration config = new EurekaConfiguration().withEurekaHost("127.0.0.1").withApplication("tls")
                .withEurekaPort(String.valueOf(https.getAddress().getPort())).withEurekaTls("true").withSecure("true");
        // Through the shared client the request is expected to fail; with trust-all it succeeds
        // and yields one secure instance on 443.
        assertThrows(CompletionException.class, () -> instances(client(config)));
        assertEquals(Set.of(new ServiceInstance("up", 443, true)), instances(client(config.withEurekaTrustAll("true"))));
        https.stop(0);
    }

    @Test
    void rejectsMissingKeysAndFailsWithoutServer() {
        // Missing keys fail synchronously in define, with messages naming the key.
        assertTrue(assertThrows(IllegalArgumentException.class,
                () -> client(new EurekaConfiguration().withApplication("hello"))).getMessage().contains("eureka-host"));
        EurekaConfiguration noApplication = new EurekaConfiguration().withEurekaHost("127.0.0.1").withEurekaPort("1");
        assertTrue(assertThrows(IllegalArgumentException.class, () -> client(noApplication)).getMessage()
                .contains("application"));
        // With both keys set define succeeds; the test expects nothing to answer on port 1, so the
        // failure appears only when the stage is joined.
        assertThrows(CompletionException.class, () -> instances(client(noApplication.withApplication("hello"))));
    }
}
