package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the location service (lbs_url, https://slbs.platform.example/v0.1/), which
 * this machine cannot have. It keeps the users whose locations are collected (their range: a
 * circle of a centre and a distance in km, or a polygon), the locations reported under an id
 * (a user's own id for his track, a conversation's id for its share) as traces, and the
 * conversations' location shares with their users' last points. It works on what the code sends:
 * a report (PUT /slbs) stores a trace for the id with the time it came, and moves the user's
 * point in the share of that id (answering everyone's points when asked to fetch); a join
 * (POST /slbs) adds the user to the conversation's share with his point; the status, the points
 * (fetch) and leaving (PATCH /withdraw) of a share; a user's range (users/{id}); the traces of an
 * id between two days, oldest first, page by page (usertrace). It refuses what a request without
 * a user asks (401), a user not in its list, a report to a share one has not joined and leaving a
 * share one is not in (404), a report or join without a point (400). At start zhangsan's
 * locations are collected within 2 km of a point; no location is reported yet and no share goes on.
 */
public final class LbsStub {
    static final String HOST = "slbs.platform.example";

    private static final Pattern USER = Pattern.compile("/v0\\.1/users/([^/]+)");
    private static final Pattern FILTER = Pattern.compile(
            "slbs_id eq (\\S+) and updated_at ge (\\S+) and updated_at lt (\\S+)");

    /** uid -> the user's range (user info) */
    private static final Map<Long, JSONObject> USERS = new HashMap<>();
    private static final List<JSONObject> TRACES = new ArrayList<>();
    /** share (conversation) id -> uid -> the user's last point */
    private static final Map<String, Map<Long, JSONObject>> SHARES = new HashMap<>();

    private LbsStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, LbsStub::handle);
        reset();
    }

    /** Back to the start data. */
    public static synchronized void reset() {
        USERS.clear();
        TRACES.clear();
        SHARES.clear();
        try {
            long zhangsan = UcStub.get().uid("zhangsan");
            USERS.put(zhangsan, new JSONObject().put("user_id", String.valueOf(zhangsan)).put("range_type", 0)
                    .put("point", point(26.08, 119.30)).put("distance", 2).put("status", 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The traces reported under an id, oldest first. */
    public static synchronized List<JSONObject> traces(String slbsId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject trace : TRACES) {
            if (slbsId.equals(trace.optString("slbs_id"))) {
                list.add(trace);
            }
        }
        return list;
    }

    /** The users of a conversation's share and their last points. */
    public static synchronized Map<Long, JSONObject> share(String slbsId) {
        Map<Long, JSONObject> users = SHARES.get(slbsId);
        return users == null ? new HashMap<Long, JSONObject>() : new HashMap<>(users);
    }

    private static JSONObject point(double lat, double lng) throws JSONException {
        return new JSONObject().put("lat", lat).put("lng", lng);
    }

    private static void handle(HttpExchange ex) throws IOException {
        long uid = UcStub.get().userOf(ex);
        if (uid == 0) {
            StubServer.error(ex, 401, "SLBS/AUTH_INVALID_TOKEN", "no user");
            return;
        }
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            synchronized (LbsStub.class) {
                Matcher user = USER.matcher(path);
                if (user.matches() && "GET".equals(method)) {
                    JSONObject info = USERS.get(Long.valueOf(user.group(1)));
                    if (info == null) {
                        StubServer.error(ex, 404, "SLBS/USER_NOT_FOUND", "the user's locations are not collected");
                    } else {
                        StubServer.send(ex, 200, info.toString());
                    }
                } else if ("/v0.1/usertrace".equals(path) && "GET".equals(method)) {
                    traceList(ex);
                } else if ("/v0.1/slbs".equals(path) && "PUT".equals(method)) {
                    report(ex, uid, new JSONObject(StubServer.body(ex)));
                } else if ("/v0.1/slbs".equals(path) && "POST".equals(method)) {
                    join(ex, uid, new JSONObject(StubServer.body(ex)));
                } else if ("/v0.1/slbs/status".equals(path) && "POST".equals(method)) {
                    String id = new JSONObject(StubServer.body(ex)).optString("slbs_id");
                    StubServer.send(ex, 200, new JSONObject().put("slbs_id", id)
                            .put("slbs_status", !share(id).isEmpty()).toString());
                } else if ("/v0.1/slbs/fetch".equals(path) && "POST".equals(method)) {
                    StubServer.send(ex, 200, users(new JSONObject(StubServer.body(ex)).optString("slbs_id")).toString());
                } else if ("/v0.1/slbs/withdraw".equals(path) && "PATCH".equals(method)) {
                    String id = new JSONObject(StubServer.body(ex)).optString("slbs_id");
                    Map<Long, JSONObject> users = SHARES.get(id);
                    JSONObject last = users == null ? null : users.remove(uid);
                    if (last == null) {
                        StubServer.error(ex, 404, "SLBS/SHARE_NOT_FOUND", "the user is not in this share");
                    } else {
                        if (users.isEmpty()) {
                            SHARES.remove(id);
                        }
                        StubServer.send(ex, 200, new JSONObject().put("user_id", String.valueOf(uid)).put("point", last).toString());
                    }
                } else {
                    StubServer.error(ex, 404, "SLBS/NOT_FOUND", path);
                }
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "SLBS/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void report(HttpExchange ex, long uid, JSONObject request) throws IOException, JSONException {
        String id = request.optString("slbs_id");
        JSONObject point = request.optJSONObject("point");
        Map<Long, JSONObject> users = SHARES.get(id);
        if (point == null || id.isEmpty()) {
            StubServer.error(ex, 400, "SLBS/INVALID_ARGUMENT", "a report needs an id and a point");
        } else if (!id.equals(String.valueOf(uid)) && (users == null || !users.containsKey(uid))) {
            StubServer.error(ex, 404, "SLBS/SHARE_NOT_FOUND", "the user is not in this share");
        } else {
            TRACES.add(new JSONObject().put("user_id", String.valueOf(uid)).put("slbs_id", id).put("point", point)
                    .put("address", request.optString("address")).put("updated_at", System.currentTimeMillis()));
            if (users != null) {
                users.put(uid, point);
            }
            StubServer.send(ex, 200, request.optBoolean("fetch") ? users(id).toString() : "{\"items\":[]}");
        }
    }

    private static void join(HttpExchange ex, long uid, JSONObject request) throws IOException, JSONException {
        String id = request.optString("slbs_id");
        JSONObject point = request.optJSONObject("point");
        if (point == null || id.isEmpty()) {
            StubServer.error(ex, 400, "SLBS/INVALID_ARGUMENT", "a join needs a conversation and a point");
            return;
        }
        Map<Long, JSONObject> users = SHARES.get(id);
        if (users == null) {
            users = new LinkedHashMap<>();
            SHARES.put(id, users);
        }
        users.put(uid, point);
        StubServer.send(ex, 200, users(id).toString());
    }

    /** The share's users with their points, and their count. */
    private static JSONObject users(String id) throws JSONException {
        JSONArray items = new JSONArray();
        for (Map.Entry<Long, JSONObject> user : share(id).entrySet()) {
            items.put(new JSONObject().put("user_id", String.valueOf(user.getKey())).put("point", user.getValue()));
        }
        return new JSONObject().put("items", items).put("count", items.length());
    }

    private static void traceList(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        Matcher filter = FILTER.matcher(String.valueOf(query.get("$filter")));
        if (!filter.matches()) {
            StubServer.error(ex, 400, "SLBS/INVALID_ARGUMENT", "the filter needs an id and two days");
            return;
        }
        long from;
        long to;
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            from = day.parse(filter.group(2)).getTime();
            to = day.parse(filter.group(3)).getTime();
        } catch (ParseException e) {
            StubServer.error(ex, 400, "SLBS/INVALID_ARGUMENT", e.getMessage());
            return;
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject trace : traces(filter.group(1))) {
            long at = trace.getLong("updated_at");
            if (at >= from && at < to) {
                found.add(trace);
            }
        }
        int offset = Integer.parseInt(query.get("$offset"));
        int limit = Integer.parseInt(query.get("$limit"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < found.size() && i - offset < limit; i++) {
            items.put(found.get(i));
        }
        JSONObject page = new JSONObject().put("items", items);
        if (Boolean.parseBoolean(query.get("$count"))) {
            page.put("count", found.size());
        }
        StubServer.send(ex, 200, page.toString());
    }
}
