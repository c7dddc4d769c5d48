package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the e-learning collection gateway (e101-collection's ele-collection_host,
 * assist-gw.platform.example), which this machine cannot have. It reads the favorites the social
 * collection keeps (CollectionsStub): GET /v1/users/collections lists the caller's, newest first,
 * of one tag or all, a page at a time (page from 0, size), as {"total", "items"} of the list's
 * fields (title, update_time, content: text, image, link). The caller is known by its UC token (401
 * without one).
 */
public final class EleCollectionStub {
    static final String HOST = "assist-gw.platform.example";

    private EleCollectionStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, EleCollectionStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        long caller = UcStub.get().callerUid(ex);
        try {
            if (caller == 0) {
                error(ex, 401, "COLLECTION/UNAUTHORIZED", "no user");
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/v1/users/collections")) {
                list(ex, caller, query);
            } else {
                error(ex, 404, "COLLECTION/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            error(ex, 400, "COLLECTION/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void list(HttpExchange ex, long caller, Map<String, String> query) throws IOException, JSONException {
        String tag = query.get("tag");
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        List<JSONObject> favorites = CollectionsStub.favoritesOf(caller);
        JSONArray found = new JSONArray();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JSONObject favorite = favorites.get(i);
            JSONArray tags = favorite.optJSONArray("tags");
            if (tag == null || hasTag(tags, tag)) {
                found.put(favorite);
            }
        }
        JSONArray items = new JSONArray();
        for (int i = page * size; i < found.length() && i < (page + 1) * size; i++) {
            JSONObject favorite = found.getJSONObject(i);
            JSONObject content = favorite.optJSONObject("content");
            items.put(new JSONObject().put("title", favorite.optString("title"))
                    .put("update_time", favorite.optString("update_time"))
                    .put("content", new JSONObject().put("text", content == null ? "" : content.optString("text"))
                            .put("image", content == null ? "" : content.optString("image"))
                            .put("link", content == null ? "" : content.optString("link"))));
        }
        StubServer.send(ex, 200, new JSONObject().put("total", found.length()).put("items", items).toString());
    }

    private static boolean hasTag(JSONArray tags, String tag) throws JSONException {
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (tag.equals(tags.getString(i))) {
                return true;
            }
        }
        return false;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        StubServer.send(ex, status, new JSONObject(Map.of("code", code, "message", String.valueOf(message))).toString());
    }
}
