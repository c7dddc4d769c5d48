package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the QR code redirect service (QRCODE_BASE_URL), which this machine cannot
 * have: it keeps, per scanned address, where that address leads in the app on each platform, and
 * answers GET /v1.0/api/redirect_configs?from_url=.. with them ({"items": [{"platform", "url"}]}).
 * Its start holds none, so every address is handed on to the components as it was scanned.
 */
public final class QrRedirectStub {
    static final String HOST = "im-qrcode-redirect.platform.example";

    private static final Map<String, List<JSONObject>> CONFIGS = new ConcurrentHashMap<>();

    private QrRedirectStub() {
    }

    static void register(StubServer server) {
        CONFIGS.clear();
        server.host(HOST, QrRedirectStub::handle);
    }

    /** Where a scanned address leads on a platform. */
    public static void put(String fromUrl, String platform, String url) throws JSONException {
        CONFIGS.computeIfAbsent(fromUrl, k -> new ArrayList<>()).add(new JSONObject().put("platform", platform).put("url", url));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (!"/v1.0/api/redirect_configs".equals(exchange.getRequestURI().getPath()) || query == null
                || !query.startsWith("from_url=")) {
            StubServer.send(exchange, 404, "{\"code\":\"QRCODE/NOT_FOUND\",\"message\":\"no such resource\"}");
            return;
        }
        String fromUrl = URLDecoder.decode(query.substring("from_url=".length()), StandardCharsets.UTF_8);
        try {
            JSONArray items = new JSONArray(CONFIGS.getOrDefault(fromUrl, new ArrayList<>()));
            StubServer.send(exchange, 200, new JSONObject().put("items", items).toString());
        } catch (JSONException e) {
            StubServer.send(exchange, 500, "{\"code\":\"QRCODE/ERROR\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }
}
