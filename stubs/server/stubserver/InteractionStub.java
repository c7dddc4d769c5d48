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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the comment and interaction service (interaction_url,
 * https://interaction.platform.example/v0.1/), which this machine cannot have. It stores the
 * comments and interactions (praise, favor, tread, share...) that the code posts, lists an
 * object's interactions (with its counter when a field of it is selected), an object's comments and the comments a user received (others' on the user's objects) newest first
 * by cursor, counts them per object, and refuses what the service refuses: a comment without text (400), deleting another user's comment (403), praising twice
 * (409), undoing what was not done (404). The caller is the user of the request's UC token (0
 * without one). A microblog (posted to MicroblogStub) or a comment whose text mentions users
 * ({@code <m uid="...">} tags) gives each of them an AT interaction, which the lists "to me" show,
 * as do the praises of a user's objects. The handpicked filter lists the objects of a business
 * type by their heat (comments and interactions), hottest first. Nothing is stored at start.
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
                    StubServer.error(ex, 400, "INTERACTION/INVALID_ARGUMENT", "content and object_id are required");
                    return;
                }
                JSONObject comment = new JSONObject(body.toString());
                comment.put("id", UUID.randomUUID().toString());
                comment.put("cmt_id", ++seq);
                comment.put("uid", caller);
                comment.put("op_time", System.currentTimeMillis());
                comment.put("status", 0);
                COMMENTS.add(comment);
                mention(comment.optString("biz_type"), "COMMENT", comment.getString("id"), caller, comment.optString("content"), comment);
                StubServer.send(ex, 201, comment.toString());
            } else if ("GET".equals(method) && (m = match("comments/list/toobj/([^/]+)/([^/]+)", path)) != null) {
                StubServer.send(ex, 200, commentPage(m.group(1), "object_id", m.group(2), query).toString());
            } else if ("GET".equals(method) && (m = match("comments/list/tome/([^/]+)/([^/]+)", path)) != null) {
                StubServer.send(ex, 200, commentPage(m.group(1), "object_uid", m.group(2), query).toString());
            } else if ("POST".equals(method) && (m = match("comments/list/toobj/([^/]+)", path)) != null) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("object_ids");
                JSONObject result = new JSONObject();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    result.put(ids.getString(i), commentPage(m.group(1), "object_id", ids.getString(i), query));
                }
                StubServer.send(ex, 200, result.toString());
            } else if ("DELETE".equals(method) && (m = match("comments/([^/]+)", path)) != null) {
                JSONObject comment = find(COMMENTS, "id", m.group(1));
                if (comment == null) {
                    StubServer.error(ex, 404, "INTERACTION/COMMENT_NOT_FOUND", "no such comment");
                } else if (comment.getLong("uid") != caller) {
                    StubServer.error(ex, 403, "INTERACTION/FORBIDDEN", "not the author");
                } else {
                    COMMENTS.remove(comment);
                    StubServer.send(ex, 200, comment.toString());
                }
            } else if ("POST".equals(method) && ("interactions".equals(path) || "interactions/privilege".equals(path))) {
                JSONObject action = new JSONObject(StubServer.body(ex));
                action.put("uid", caller);
                if (mine(action.optString("irt_type"), action.optString("biz_type"), action.optString("object_type"),
                        action.optString("object_id"), caller) != null) {
                    StubServer.error(ex, 409, "INTERACTION/INTERACTION_EXISTS", "already done");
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
                    StubServer.error(ex, 404, "INTERACTION/INTERACTION_NOT_FOUND", "nothing to undo");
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
                JSONObject list = new JSONObject().put("items", items).put("count", items.length());
                if (!query.getOrDefault("$select", "").isEmpty()) {
                    list.put("object_counter", counter(m.group(2), m.group(3), m.group(4), caller));
                }
                StubServer.send(ex, 200, list.toString());
            } else if ("POST".equals(method) && (m = match("interactions/user_irt_list/tome/([^/]+)/([^/]+)/(\\d+)", path)) != null) {
                StubServer.send(ex, 200, toMe(m.group(1), m.group(2), m.group(3), types(ex), query).toString());
            } else if ("POST".equals(method) && (m = match("interactions/my/tome/([^/]+)/([^/]+)", path)) != null) {
                StubServer.send(ex, 200, myObjects(m.group(1), m.group(2), caller, types(ex), query).toString());
            } else if ("POST".equals(method) && (m = match("interactions/list/([^/]+)/([^/]+)", path)) != null) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("object_ids");
                JSONObject result = new JSONObject();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    result.put(ids.getString(i), actors(m.group(1), m.group(2), ids.getString(i)));
                }
                StubServer.send(ex, 200, result.toString());
            } else if ("POST".equals(method) && (m = match("counters/object/([^/]+)/([^/]+)", path)) != null) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("object_ids");
                JSONArray items = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    items.put(counter(m.group(1), m.group(2), ids.getString(i), caller));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", items.length()).toString());
            } else if ("GET".equals(method) && (m = match("counters/object/([^/]+)/([^/]+)/([^/]+)", path)) != null) {
                StubServer.send(ex, 200, counter(m.group(1), m.group(2), m.group(3), caller).toString());
            } else if ("GET".equals(method) && (m = match("filters/handpicked/([^/]+)", path)) != null) {
                StubServer.send(ex, 200, handpicked(m.group(1), query).toString());
            } else {
                StubServer.error(ex, 404, "INTERACTION/NOT_FOUND", method + " " + path);
            }
        } catch (JSONException | RuntimeException e) {
            StubServer.error(ex, 400, "INTERACTION/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }

    /**
     * The comments on an object (key object_id) or to a user (object_uid: those on the user's objects,
     * by others), newest first, below max_cmt_id and above min_cmt_id, $limit of them.
     */
    private static JSONObject commentPage(String biz, String key, String value, Map<String, String> query) throws JSONException {
        long max = Long.parseLong(query.getOrDefault("max_cmt_id", "0"));
        long min = Long.parseLong(query.getOrDefault("min_cmt_id", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", query.getOrDefault("size", "20")));
        JSONArray items = new JSONArray();
        int total = 0;
        for (int i = COMMENTS.size() - 1; i >= 0; i--) {
            JSONObject c = COMMENTS.get(i);
            if (biz.equals(c.optString("biz_type")) && value.equals(c.optString(key))
                    && !("object_uid".equals(key) && value.equals(c.optString("uid")))) {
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

    /** Records an AT interaction for each user the text mentions, by the author, on the object. */
    static synchronized void mention(String biz, String objectType, String objectId, long author, String text,
            JSONObject comment) throws JSONException {
        Matcher tag = Pattern.compile("<m uid=\"(\\d+)\"").matcher(text);
        while (tag.find()) {
            JSONObject at = new JSONObject().put("irt_type", "AT").put("biz_type", biz).put("object_type", objectType)
                    .put("object_id", objectId).put("uid", author).put("at_uid", Long.parseLong(tag.group(1)))
                    .put("id", UUID.randomUUID().toString()).put("irt_id", ++seq).put("op_time", System.currentTimeMillis());
            INTERACTIONS.add(comment == null ? at : at.put("comment", comment));
        }
    }

    /** The request's object types (body "object_types"). */
    private static List<Object> types(HttpExchange ex) throws IOException, JSONException {
        JSONArray types = new JSONObject(StubServer.body(ex)).optJSONArray("object_types");
        List<Object> list = new ArrayList<>();
        for (int i = 0; types != null && i < types.length(); i++) {
            list.add(types.get(i));
        }
        return list;
    }

    /**
     * The interactions of a type aimed at the user (AT: mentioning the user; others: on the user's
     * objects), of the object types, newest first, below max_irt_id, $limit of them.
     */
    private static JSONObject toMe(String irtType, String biz, String uid, List<Object> types, Map<String, String> query)
            throws JSONException {
        long max = Long.parseLong(query.getOrDefault("max_irt_id", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = INTERACTIONS.size() - 1; i >= 0 && items.length() < limit; i--) {
            JSONObject a = INTERACTIONS.get(i);
            if (irtType.equals(a.optString("irt_type")) && biz.equals(a.optString("biz_type"))
                    && types.contains(a.optString("object_type")) && (max <= 0 || a.getLong("irt_id") < max)
                    && uid.equals(a.optString("AT".equals(irtType) ? "at_uid" : "object_uid"))) {
                items.put(a);
            }
        }
        return new JSONObject().put("items", items).put("count", items.length());
    }

    /** The caller's objects of the types that have interactions of a type, latest first, from $offset, $limit of them. */
    private static JSONObject myObjects(String biz, String irtType, long caller, List<Object> types, Map<String, String> query)
            throws JSONException {
        int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
        Map<String, JSONObject> objects = new LinkedHashMap<>();
        for (int i = INTERACTIONS.size() - 1; i >= 0; i--) {
            JSONObject a = INTERACTIONS.get(i);
            if (irtType.equals(a.optString("irt_type")) && biz.equals(a.optString("biz_type"))
                    && types.contains(a.optString("object_type")) && a.optLong("object_uid") == caller) {
                JSONObject o = objects.get(a.optString("object_id"));
                if (o == null) {
                    objects.put(a.optString("object_id"), o = new JSONObject().put("object_id", a.optString("object_id"))
                            .put("object_type", a.optString("object_type")).put("last_time", a.getLong("op_time")));
                }
                o.put("owner_irt_num", o.optInt("owner_irt_num") + 1);
            }
        }
        List<JSONObject> all = new ArrayList<>(objects.values());
        JSONArray items = new JSONArray(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
        return new JSONObject().put("items", items).put("count", all.size());
    }

    /**
     * The objects of a business type by their heat (their comments and interactions, mentions
     * aside), hottest first, each with the time of its latest one; page (from 0) of size of them.
     */
    private static JSONObject handpicked(String biz, Map<String, String> query) throws JSONException {
        Map<String, long[]> heat = new LinkedHashMap<>();
        List<JSONObject> all = new ArrayList<>(COMMENTS);
        all.addAll(INTERACTIONS);
        for (JSONObject o : all) {
            if (biz.equals(o.optString("biz_type")) && !"AT".equals(o.optString("irt_type"))) {
                long[] h = heat.computeIfAbsent(o.optString("object_id"), id -> new long[2]);
                h[0]++;
                h[1] = Math.max(h[1], o.getLong("op_time"));
            }
        }
        List<Map.Entry<String, long[]>> hottest = new ArrayList<>(heat.entrySet());
        hottest.sort((a, b) -> a.getValue()[0] != b.getValue()[0] ? Long.compare(b.getValue()[0], a.getValue()[0])
                : Long.compare(b.getValue()[1], a.getValue()[1]));
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        int from = Math.min(Integer.parseInt(query.getOrDefault("page", "0")) * size, hottest.size());
        JSONArray items = new JSONArray();
        for (Map.Entry<String, long[]> e : hottest.subList(from, Math.min(from + size, hottest.size()))) {
            items.put(new JSONObject().put("id", e.getKey()).put("update_time", e.getValue()[1]));
        }
        return new JSONObject().put("items", items).put("count", hottest.size());
    }

    /** Who did an interaction of a type on the object (uid, irt_num), newest first, and how many. */
    private static JSONObject actors(String irtType, String biz, String objectId) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = INTERACTIONS.size() - 1; i >= 0; i--) {
            JSONObject a = INTERACTIONS.get(i);
            if (irtType.equals(a.optString("irt_type")) && biz.equals(a.optString("biz_type"))
                    && objectId.equals(a.optString("object_id"))) {
                items.put(new JSONObject().put("uid", a.getLong("uid")).put("irt_num", a.optInt("irt_num", 1)));
            }
        }
        return new JSONObject().put("items", items).put("count", items.length());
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
}
