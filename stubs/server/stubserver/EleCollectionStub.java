package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the e-learning favorites' server (e101-collection's ele-collection_host): the
 * caller's favorites that the e-learning pages saved at the favorites service (CollectionsStub),
 * which tag each with the project's id: those of the project the request's app key opens (the
 * X-Gaea-Authorization header; project "1" under key "app", as the tests open it), or of the tag
 * asked, newest first, a page (from 0) of a size at a time. Without an app key it refuses. Its host
 * is the assist gateway, which EqaStub serves: it hands this stand-in the favorites' path.
 */
public final class EleCollectionStub {
    static final String PATH = "/v1/users/collections";
    private static final Pattern APP_KEY = Pattern.compile("GAEA id=\"([^\"]+)\"");
    private static final Map<String, String> PROJECTS = Map.of("app", "1");

    private EleCollectionStub() {
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            String gaea = ex.getRequestHeaders().getFirst("X-Gaea-Authorization");
            Matcher key = APP_KEY.matcher(gaea == null ? "" : gaea);
            if (uid == 0 || !key.find() || !PROJECTS.containsKey(key.group(1))) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "no user or no project");
                return;
            }
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            if (!ex.getRequestURI().getPath().equals(PATH)) {
                StubServer.error(ex, 404, "ASSIST/NOT_FOUND", "no such resource");
                return;
            }
            String tag = query.getOrDefault("tag", PROJECTS.get(key.group(1)));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject favorite : CollectionsStub.favorites(uid)) {
                JSONArray tags = favorite.optJSONArray("tags");
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    if (tag.equals(tags.optString(i))) {
                        found.add(0, favorite);
                        break;
                    }
                }
            }
            int size = Integer.parseInt(query.getOrDefault("size", "20"));
            int page = Integer.parseInt(query.getOrDefault("page", "0"));
            JSONArray items = new JSONArray();
            for (int i = page * size; i < found.size() && i < (page + 1) * size; i++) {
                items.put(found.get(i));
            }
            StubServer.send(ex, 200, new JSONObject().put("total", found.size()).put("items", items).toString());
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "ASSIST/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
