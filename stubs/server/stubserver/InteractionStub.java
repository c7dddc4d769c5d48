package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the comment and interaction service (interaction_url,
 * https://interaction.platform.example/v0.1/), which this machine cannot have. It stores the
 * comments and interactions (praise, favor, tread, share...) that the code posts, lists an
 * object's comments newest first by cursor, counts them per object, and refuses what the service
 * refuses: a comment without text (400), deleting another user's comment (403), praising twice
 * (409), undoing what was not done (404). The caller is the user of the request's UC token (0
 * without one). Nothing is stored at start.
 */
public final class InteractionStub {
    static final String HOST = "interaction.platform.example";

    private static final List<JSONObject> COMMENTS = new ArrayList<>();
    private static final List<JSONObject> INTERACTIONS = new ArrayList<>();
    private static long seq;

    private InteractionStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, InteractionStub::handle);
    }

    public static synchronized void clear() {
        COMMENTS.clear();
        INTERACTIONS.clear();
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/v0\\.1/", "");
        Map<String, String> query = query(ex.getRequestURI());
        String method = ex.getRequestMethod();
        long caller = UcStub.get().callerUid(ex);
        Matcher m;
        try {
            if ("POST".equals(method) && "comments".equals(path)) {
                JSONObject body = new JSONObject(StubServer.body(ex));
                if (body.isNull("content") || body.optString("content").trim().isEmpty() || body.isNull("object_id")) {
                    error(ex, 400, "INTERACTION/INVALID_ARGUMENT", "content and object_id are required");
                    return;
                }
                JSONObject comment = new JSONObject(body.toString());
                comment.put("id", UUID.randomUUID().toString());
                comment.put("cmt_id", ++seq);
                comment.put("uid", caller);
                comment.put("op_time", System.currentTimeMillis());
                comment.put("status", 0);
                COMMENTS.add(comment);
                StubServer.send(ex, 201, comment.toString());
            } else if ("GET".equals(method) && (m = match("comments/list/toobj/([^/]+)/([^/]+)", path)) != null) {
                StubServer.send(ex, 200, commentPage(m.group(1), m.group(2), query).toString());
            } else if ("POST".equals(method) && (m = match("comments/list/toobj/([^/]+)", path)) != null) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("object_ids");
                JSONObject result = new JSONObject();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    result.put(ids.getString(i), commentPage(m.group(1), ids.getString(i), query));
                }
                StubServer.send(ex, 200, result.toString());
            } else if ("DELETE".equals(method) && (m = match("comments/([^/]+)", path)) != null) {
                JSONObject comment = find(COMMENTS, "id", m.group(1));
                if (comment == null) {
                    error(ex, 404, "INTERACTION/COMMENT_NOT_FOUND", "no such comment");
                } else if (comment.getLong("uid") != caller) {
                    error(ex, 403, "INTERACTION/FORBIDDEN", "not the author");
                } else {
                    COMMENTS.remove(comment);
                    StubServer.send(ex, 200, comment.toString());
                }
            } else if ("POST".equals(method) && ("interactions".equals(path) || "interactions/privilege".equals(path))) {
                JSONObject action = new JSONObject(StubServer.body(ex));
                action.put("uid", caller);
                if (mine(action.optString("irt_type"), action.optString("biz_type"), action.optString("object_type"),
                        action.optString("object_id"), caller) != null) {
                    error(ex, 409, "INTERACTION/INTERACTION_EXISTS", "already done");
                    return;
                }
                action.put("id", UUID.randomUUID().toString());
                action.put("irt_id", ++seq);
                action.put("op_time", System.currentTimeMillis());
                INTERACTIONS.add(action);
                StubServer.send(ex, 201, action.toString());
            } else if ("DELETE".equals(method) && (m = match("interactions/([^/]+)/([^/]+)/([^/]+)/([^/]+)", path)) != null) {
                JSONObject action = mine(m.group(1), m.group(2), m.group(3), m.group(4), caller);
                if (action == null) {
                    error(ex, 404, "INTERACTION/INTERACTION_NOT_FOUND", "nothing to undo");
                } else {
                    INTERACTIONS.remove(action);
                    StubServer.send(ex, 200, action.toString());
                }
            } else if ("GET".equals(method)
                    && (m = match("interactions/object_irt_list/([^/]+)/([^/]+)/([^/]+)/([^/]+)", path)) != null) {
                JSONArray items = new JSONArray();
                long max = Long.parseLong(query.getOrDefault("max_irt_id", "0"));
                for (int i = INTERACTIONS.size() - 1; i >= 0; i--) {
                    JSONObject a = INTERACTIONS.get(i);
                    if (same(a, m.group(1), m.group(2), m.group(3), m.group(4)) && (max <= 0 || a.getLong("irt_id") < max)) {
                        items.put(a);
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", items.length()).toString());
            } else if ("POST".equals(method) && (m = match("counters/object/([^/]+)/([^/]+)", path)) != null) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("object_ids");
                JSONArray items = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    items.put(counter(m.group(1), m.group(2), ids.getString(i), caller));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", items.length()).toString());
            } else if ("GET".equals(method) && (m = match("counters/object/([^/]+)/([^/]+)/([^/]+)", path)) != null) {
                StubServer.send(ex, 200, counter(m.group(1), m.group(2), m.group(3), caller).toString());
            } else {
                error(ex, 404, "INTERACTION/NOT_FOUND", method + " " + path);
            }
        } catch (JSONException | RuntimeException e) {
            error(ex, 400, "INTERACTION/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }

    /** The object's comments, newest first, below max_cmt_id and above min_cmt_id, $limit of them. */
    private static JSONObject commentPage(String biz, String objectId, Map<String, String> query) throws JSONException {
        long max = Long.parseLong(query.getOrDefault("max_cmt_id", "0"));
        long min = Long.parseLong(query.getOrDefault("min_cmt_id", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", query.getOrDefault("size", "20")));
        JSONArray items = new JSONArray();
        int total = 0;
        for (int i = COMMENTS.size() - 1; i >= 0; i--) {
            JSONObject c = COMMENTS.get(i);
            if (biz.equals(c.optString("biz_type")) && objectId.equals(c.optString("object_id"))) {
                total++;
                long id = c.getLong("cmt_id");
                if ((max <= 0 || id < max) && id > min && items.length() < limit) {
                    items.put(c);
                }
            }
        }
        JSONObject page = new JSONObject().put("items", items);
        if ("true".equals(query.get("$count"))) {
            page.put("count", total);
        }
        return page;
    }

    private static JSONObject counter(String biz, String objectType, String objectId, long caller) throws JSONException {
        int comments = 0;
        for (JSONObject c : COMMENTS) {
            if (biz.equals(c.optString("biz_type")) && objectId.equals(c.optString("object_id"))) {
                comments++;
            }
        }
        JSONObject counter = new JSONObject().put("id", objectId).put("comment", comments);
        String[][] kinds = {{"PRAISE", "praise", "is_praised"}, {"FAVOR", "favor", "is_favored"},
                {"TREAD", "tread", "is_tread"}, {"SHARE", "share", null}};
        for (String[] kind : kinds) {
            int n = 0;
            for (JSONObject a : INTERACTIONS) {
                if (same(a, kind[0], biz, objectType, objectId)) {
                    n++;
                }
            }
            counter.put(kind[1], n);
            if (kind[2] != null) {
                counter.put(kind[2], mine(kind[0], biz, objectType, objectId, caller) != null);
            }
        }
        return counter;
    }

    private static boolean same(JSONObject a, String irtType, String biz, String objectType, String objectId) {
        return irtType.equals(a.optString("irt_type")) && biz.equals(a.optString("biz_type"))
                && objectType.equals(a.optString("object_type")) && objectId.equals(a.optString("object_id"));
    }

    private static JSONObject mine(String irtType, String biz, String objectType, String objectId, long caller) {
        for (JSONObject a : INTERACTIONS) {
            if (same(a, irtType, biz, objectType, objectId) && a.optLong("uid") == caller) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value.equals(o.optString(key))) {
                return o;
            }
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        StubServer.send(ex, status, "{\"code\":\"" + code + "\",\"message\":\"" + message.replace("\"", "'") + "\"}");
    }
}
