package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the after-sale server (the shop's after_sale_host_url,
 * aftersale.platform.example), which this machine cannot have. It keeps the after-sale requests
 * (refunds, returns, exchanges) that the shop files for its buyers ({@link #file}), per business
 * (shop2). GET /v0.1/{biz}/after_sales (offset, limit; the filter names the caller) lists the
 * caller's requests, the newest first; PATCH /v0.1/{biz}/after_sales/{id} {status} sets the state of one of
 * the caller's requests (a buyer withdraws it); GET /v0.1/{biz}/configs/reasons answers the reasons
 * a buyer may give, made at its start, ';'-separated. Requests without a signed-in user get 401;
 * another user's requests are not listed or changed.
 */
public final class AfterSaleStub {
    static final String HOST = "aftersale.platform.example";

    private static final Pattern PATH = Pattern.compile("/v0\\.1/(\\w+)/(after_sales|configs/reasons)(?:/([^/]+))?");
    private static final List<JSONObject> REQUESTS = new CopyOnWriteArrayList<>();
    private static final String REASONS = "Bought by mistake;Wrong address;No longer needed";

    private AfterSaleStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, AfterSaleStub::handle);
    }

    /** A request the shop files for the buyer under the business; the request as kept. */
    static JSONObject file(String biz, long uid, JSONObject request) throws JSONException {
        JSONObject kept = new JSONObject(request.toString()).put("id", UUID.randomUUID().toString()).put("biz", biz)
                .put("user_id", String.valueOf(uid)).put("status", 0).put("create_time", System.currentTimeMillis());
        REQUESTS.add(0, kept);
        return kept;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Matcher m = PATH.matcher(ex.getRequestURI().getPath());
        long uid = UcStub.get().callerUid(ex);
        try {
            if (uid == 0) {
                StubServer.error(ex, 401, "AFTERSALE/UNAUTHORIZED", "no user");
            } else if (!m.matches()) {
                StubServer.error(ex, 404, "AFTERSALE/NOT_FOUND", "no such resource");
            } else if (m.group(2).startsWith("configs")) {
                send(ex, new JSONObject().put("reasons", REASONS));
            } else if (m.group(3) == null) {
                Map<String, String> q = StubServer.query(ex.getRequestURI());
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject r : REQUESTS) {
                    if (r.getString("biz").equals(m.group(1)) && r.getString("user_id").equals(String.valueOf(uid))) {
                        mine.add(r);
                    }
                }
                int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
                JSONArray items = new JSONArray();
                for (int i = offset; i < Math.min(mine.size(), offset + limit); i++) {
                    items.put(mine.get(i));
                }
                send(ex, new JSONObject().put("items", items).put("count", mine.size()));
            } else {
                JSONObject found = null;
                for (JSONObject r : REQUESTS) {
                    if (r.getString("id").equals(m.group(3)) && r.getString("user_id").equals(String.valueOf(uid))) {
                        found = r;
                    }
                }
                if (found == null) {
                    StubServer.error(ex, 404, "AFTERSALE/NOT_FOUND", "no such request of yours");
                } else {
                    send(ex, found.put("status", new JSONObject(StubServer.body(ex)).getInt("status")));
                }
            }
        } catch (JSONException | RuntimeException e) {
            StubServer.error(ex, 400, "AFTERSALE/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }

    private static void send(HttpExchange ex, JSONObject json) throws IOException {
        StubServer.send(ex, 200, json.toString());
    }
}
