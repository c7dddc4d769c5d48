package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the short-url service (shorturl_url), which this machine cannot have.
 * POST /v0.1/shorturls {"url", "biz_type"} gives the link a code (the same link keeps its code)
 * and answers 201 {"short_url", "url"}; GET /s/{code} redirects (302) to the link. An empty link
 * is refused (400).
 */
public final class ShortUrlStub {
    static final String HOST = "shorturl.platform.example";

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> URLS = new ConcurrentHashMap<>();

    private ShortUrlStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, ShortUrlStub::handle);
    }

    /** The code the link was given, or null when nobody shortened it. */
    public static String codeOf(String url) {
        return CODES.get(url);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/v0.1/shorturls")) {
                String url = new JSONObject(StubServer.body(exchange)).optString("url");
                if (url.isEmpty()) {
                    StubServer.send(exchange, 400, "{\"code\":\"SHORTURL/INVALID_ARGUMENT\",\"message\":\"url is empty\"}");
                    return;
                }
                String code = CODES.computeIfAbsent(url, u -> {
                    String c = Integer.toString(URLS.size() + 1000, 36);
                    URLS.put(c, u);
                    return c;
                });
                StubServer.send(exchange, 201, new JSONObject().put("short_url", "https://" + HOST + "/s/" + code)
                        .put("url", url).toString());
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/s/") && URLS.containsKey(path.substring(3))) {
                exchange.getResponseHeaders().add("Location", URLS.get(path.substring(3)));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            } else {
                StubServer.send(exchange, 404, "{\"code\":\"SHORTURL/NOT_FOUND\",\"message\":\"no such resource\"}");
            }
        } catch (JSONException e) {
            StubServer.send(exchange, 400, "{\"code\":\"SHORTURL/INVALID_ARGUMENT\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }
}
