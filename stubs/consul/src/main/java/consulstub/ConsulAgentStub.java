package consulstub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Not a Consul agent: a stand-in for one, for tests and tries on this machine. It stores what
 * {@code PUT /v1/agent/service/register} sends and answers {@code GET /v1/agent/services} with it, keyed by ID
 * (the Name where no ID was sent). Run it alone with {@code ConsulAgentStub <port>}.
 */
public class ConsulAgentStub {
    private static final ObjectMapper JSON = new ObjectMapper();
    private final Map<String, ObjectNode> services = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ConsulAgentStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/agent/service/register", exchange -> {
            ObjectNode service = (ObjectNode) JSON.readTree(exchange.getRequestBody());
            service.put("ID", service.path("ID").asText(service.path("Name").asText()));
            services.put(service.get("ID").asText(), service);
            respond(exchange, "");
        });
        server.createContext("/v1/agent/services", exchange -> respond(exchange, JSON.writeValueAsString(services)));
        server.start();
    }

    private static void respond(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes();
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ConsulAgentStub(Integer.parseInt(args[0]));
    }
}
