package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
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
 */
public final class VersionStub {
    static final String[] HOSTS = {"update-grey.example", "portal-android-grey.sdp.vendor.example"};

    private static final Pattern CHECK = Pattern.compile("/v0\\.5/manage/([^/]+)/([^/]+)/(\\d+)");

    private static final Map<String, TreeMap<Integer, JSONObject>> RELEASES = new ConcurrentHashMap<>();

    private VersionStub() {
    }

    static void register(StubServer server) {
        for (String host : HOSTS) {
            server.host(host, VersionStub::handle);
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
}
