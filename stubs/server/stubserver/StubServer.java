package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the servers the program talks to (REST resources, content service, sign-in,
 * version checks), on loopback. The program's addresses are placeholders (*.example); the
 * setting that points them here is the JVM's HTTP proxy (http.proxyHost / http.proxyPort),
 * which start() sets, so each request arrives with its original host and path. Each family of
 * services registers a handler for its host names.
 */
public final class StubServer {
    private static StubServer instance;

    private final HttpServer server;
    private final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Starts the server once per JVM and points the HTTP proxy setting at it. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer(Integer.getInteger("stub.port", 0));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(instance.port()));
            System.setProperty("http.nonProxyHosts", "");
            // services of each part register here
            UcStub.register(instance);
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Serves every request whose host is {@code host}. */
    public void host(String host, HttpHandler handler) {
        hosts.put(host, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        }
        HttpHandler handler = hosts.get(host);
        try {
            if (handler == null) {
                send(exchange, 404, "{\"code\":\"STUB/NO_SUCH_HOST\",\"message\":\"" + host + "\"}");
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(bytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    public static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }
}
