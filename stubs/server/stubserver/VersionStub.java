package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the app update server (update_host), which this machine cannot have. It keeps
 * the releases published to it per package and answers the version check
 * GET /v0.5/manage/{package}/{env}/{versionCode}?packageType=0&userId=..&systemVersion=.. with the
 * newest release of the package: {"version_code", "version_name", "force_update", "describe",
 * "download_url", "checksum", "size"}. A package with no release published is at the version the
 * client runs, which is then its newest. Nothing is published at start.
 * It is also the stand-in of the version history server (history_url): it keeps the versions each
 * package published, made at its start for this app (its current version and older ones), and
 * answers GET /v0.1/app/{package}/histories/i18n?type=..&version=..&env=..&offset=..&limit=.. with
 * {"items":[{"version_name", "create_time", "describe"}]}, newest first, from offset (0 when not
 * given) for limit items (all when not given).
 */
public final class VersionStub {
    static final String[] HOSTS = {"update-grey.example", "portal-android-grey.sdp.vendor.example"};
    static final String[] HISTORY_HOSTS = {"app-history.example", "app-history-server.sdp.vendor.example",
            "app-history-server.example"};

    private static final Pattern CHECK = Pattern.compile("/v0\\.5/manage/([^/]+)/([^/]+)/(\\d+)");

    private static final Pattern HISTORY = Pattern.compile("/v0\\.1/app/([^/]+)/histories/i18n");

    private static final Map<String, TreeMap<Integer, JSONObject>> RELEASES = new ConcurrentHashMap<>();
    /** per package, the versions it published, newest first */
    private static final Map<String, List<JSONObject>> HISTORIES = new ConcurrentHashMap<>();

    static {
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        try {
            HISTORIES.put("com.nd.app.factory.tbdx", Arrays.asList(
                    new JSONObject().put("version_name", "1.0").put("create_time", now - day)
                            .put("describe", "Version history in the settings"),
                    new JSONObject().put("version_name", "0.9").put("create_time", now - 30 * day)
                            .put("describe", "Wallet and bills"),
                    new JSONObject().put("version_name", "0.8").put("create_time", now - 60 * day)
                            .put("describe", "First release")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private VersionStub() {
    }

    static void register(StubServer server) {
        for (String host : HOSTS) {
            server.host(host, VersionStub::handle);
        }
        for (String host : HISTORY_HOSTS) {
            server.host(host, VersionStub::history);
        }
    }

    /** Publishes a release of the package; the newest one is what later checks get. */
    public static void publish(String packageName, int versionCode, String versionName, boolean force,
                               String describe) {
        try {
            JSONObject release = new JSONObject()
                    .put("version_code", String.valueOf(versionCode))
                    .put("version_name", versionName)
                    .put("force_update", force)
                    .put("describe", describe)
                    .put("download_url", "https://" + HOSTS[0] + "/v0.5/packages/" + packageName + "/"
                            + versionCode + ".apk")
                    .put("size", "0");
            RELEASES.computeIfAbsent(packageName, k -> new TreeMap<>()).put(versionCode, release);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Takes back every release published. */
    public static void clear() {
        RELEASES.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher m = CHECK.matcher(exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod()) || !m.matches()) {
            StubServer.send(exchange, 404, "{\"code\":\"UPDATE/NOT_FOUND\",\"message\":\"no such resource\"}");
            return;
        }
        TreeMap<Integer, JSONObject> releases = RELEASES.get(m.group(1));
        JSONObject newest;
        if (releases == null || releases.isEmpty()) {
            try {
                newest = new JSONObject().put("version_code", m.group(3)).put("force_update", false);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else {
            newest = releases.lastEntry().getValue();
        }
        StubServer.send(exchange, 200, newest.toString());
    }

    private static void history(HttpExchange exchange) throws IOException {
        Matcher m = HISTORY.matcher(exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod()) || !m.matches()) {
            StubServer.error(exchange, 404, "HISTORY/NOT_FOUND", "no such resource");
            return;
        }
        List<JSONObject> versions = HISTORIES.getOrDefault(m.group(1), Collections.emptyList());
        Map<String, String> query = StubServer.query(exchange.getRequestURI());
        int offset = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), versions.size());
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(versions.size())));
        JSONArray items = new JSONArray(versions.subList(offset, Math.min(versions.size(), offset + limit)));
        try {
            StubServer.send(exchange, 200, new JSONObject().put("items", items).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
