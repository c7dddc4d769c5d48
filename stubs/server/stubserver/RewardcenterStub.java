package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the reward center (rewardcenter_url), which this machine cannot have. It
 * keeps each user's privileges (rewards that let a user use a function a number of times), per
 * function: GET /v1.0/api/users/{uid}/function/actions/query[?function_id=F] answers
 * {"items": [{"function_id", "items": [{"user_function_id", "count_used", "count_limit",
 * "start_time", "end_time"}]}]}, only to the user itself (403 to another caller). A test grants
 * privileges with grant(); there are none at start.
 */
public final class RewardcenterStub {
    static final String HOST = "social-reward-center.platform.example";

    private static final Pattern QUERY = Pattern.compile("/v1\\.0/api/users/(\\d+)/function/actions/query");
    private static final Map<Long, JSONArray> PRIVILEGES = new ConcurrentHashMap<>();
    private static int seq;

    private RewardcenterStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, RewardcenterStub::handle);
    }

    /** Gives the user a privilege of the function, to be used limit times. */
    public static synchronized void grant(long uid, String functionId, int limit) throws JSONException {
        long now = System.currentTimeMillis();
        PRIVILEGES.computeIfAbsent(uid, u -> new JSONArray()).put(new JSONObject()
                .put("function_id", functionId).put("user_function_id", "p" + (++seq))
                .put("count_used", 0).put("count_limit", limit)
                .put("start_time", now).put("end_time", now + 30L * 24 * 3600_000));
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Matcher m = QUERY.matcher(ex.getRequestURI().getPath());
        if (!"GET".equals(ex.getRequestMethod()) || !m.matches()) {
            StubServer.send(ex, 404, "{\"code\":\"RC/NOT_FOUND\",\"message\":\"no such resource\"}");
            return;
        }
        long uid = Long.parseLong(m.group(1));
        if (UcStub.get().callerUid(ex) != uid) {
            StubServer.send(ex, 403, "{\"code\":\"RC/FORBIDDEN\",\"message\":\"another user's privileges\"}");
            return;
        }
        String query = ex.getRequestURI().getQuery();
        String function = query != null && query.startsWith("function_id=") ? query.substring(12) : null;
        try {
            Map<String, JSONArray> byFunction = new java.util.LinkedHashMap<>();
            JSONArray mine = PRIVILEGES.getOrDefault(uid, new JSONArray());
            for (int i = 0; i < mine.length(); i++) {
                JSONObject p = mine.getJSONObject(i);
                if (function == null || function.equals(p.getString("function_id"))) {
                    JSONObject item = new JSONObject(p.toString());
                    item.remove("function_id");
                    byFunction.computeIfAbsent(p.getString("function_id"), f -> new JSONArray()).put(item);
                }
            }
            JSONArray items = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byFunction.entrySet()) {
                items.put(new JSONObject().put("function_id", e.getKey()).put("items", e.getValue()));
            }
            StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
        } catch (JSONException e) {
            StubServer.send(ex, 500, "{\"code\":\"RC/INTERNAL\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }
}
