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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the censor service (censor_url), which this machine cannot have. It keeps the
 * forbid settings of the tenant: per business scope (scope_code) and content type (WORD, TITLE,
 * REVIEW, PIC) a mode (FORBID_PROMPT, FORBID_UNPROMPT, NONE, REPLACE), and a version that grows
 * with each change. It answers
 * GET /v0.1/forbid_settings/filters/scope_codes/0/current_tenant?version=..&client_time=.. with all
 * settings ({"items", "version", "expire_at", "client_expire_at_l": an hour after client_time}),
 * and GET /v0.1/forbid_settings?$filter=type eq T and scope_code eq S with those that match
 * ({"items", "count"}). Its start sets the IM group scope (IM_GROUP): words replaced, titles
 * refused with a prompt.
 */
public final class CensorStub {
    static final String HOST = "censor.social.web.platform.example";

    private static final Pattern FILTER = Pattern.compile("type eq (\\S+) and scope_code eq (\\S+)");

    private static final Map<String, String> MODES = new ConcurrentHashMap<>();
    private static volatile long version;

    private CensorStub() {
    }

    static void register(StubServer server) {
        reset();
        server.host(HOST, CensorStub::handle);
    }

    /** The settings made at start, at a new version. */
    public static void reset() {
        MODES.clear();
        set("IM_GROUP", "WORD", "REPLACE");
        set("IM_GROUP", "TITLE", "FORBID_PROMPT");
    }

    /** Sets how a scope treats one type of content; the version grows. */
    public static synchronized void set(String scopeCode, String type, String mode) {
        MODES.put(scopeCode + "/" + type, mode);
        version++;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                StubServer.send(exchange, 405, "{\"code\":\"CENSOR/METHOD_NOT_ALLOWED\",\"message\":\"GET only\"}");
            } else if (path.equals("/v0.1/forbid_settings/filters/scope_codes/0/current_tenant")) {
                long clientTime = Long.parseLong(query.getOrDefault("client_time", String.valueOf(System.currentTimeMillis())));
                JSONObject detail = new JSONObject().put("items", items(null, null)).put("version", version)
                        .put("client_expire_at_l", clientTime + 3600_000L);
                StubServer.send(exchange, 200, detail.toString());
            } else if (path.equals("/v0.1/forbid_settings")) {
                Matcher m = FILTER.matcher(query.getOrDefault("$filter", ""));
                JSONArray items = m.matches() ? items(m.group(2), m.group(1)) : items(null, null);
                StubServer.send(exchange, 200, new JSONObject().put("items", items).put("count", items.length()).toString());
            } else {
                StubServer.send(exchange, 404, "{\"code\":\"CENSOR/NOT_FOUND\",\"message\":\"no such resource\"}");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(exchange, 400, "{\"code\":\"CENSOR/INVALID_ARGUMENT\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private static JSONArray items(String scopeCode, String type) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<String, String> e : MODES.entrySet()) {
            String[] key = e.getKey().split("/");
            if ((scopeCode == null || scopeCode.equals(key[0])) && (type == null || type.equals(key[1]))) {
                items.add(new JSONObject().put("scope_code", key[0]).put("type", key[1]).put("mode", e.getValue()));
            }
        }
        return new JSONArray(items);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new ConcurrentHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }
}
