package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the e-learning subscription server (ele-subscription's channel_host): the tags each
 * user subscribed to, the time each tag last got new content, and the time each user last looked at
 * them. GET /v1/tag_subscribes/state answers whether a subscribed tag has content newer than the
 * user's last look. At its start zhangsan subscribes to "safety", which has content he has not seen;
 * lisi subscribes to nothing. Requests come signed; without a user the answer is 401.
 */
public final class SubscriptionStub {
    static final String HOST = "auxo-channel-api.edu.web.platform.example";

    private static final Map<Long, Set<String>> SUBSCRIBED = new ConcurrentHashMap<>();
    private static final Map<String, Long> TAG_UPDATED = new ConcurrentHashMap<>();
    private static final Map<Long, Long> SEEN = new ConcurrentHashMap<>();

    private SubscriptionStub() {
    }

    public static void register(StubServer server) {
        long zhangsan = UcStub.get().uid("zhangsan");
        TAG_UPDATED.put("safety", System.currentTimeMillis());
        SUBSCRIBED.computeIfAbsent(zhangsan, u -> ConcurrentHashMap.newKeySet()).add("safety");
        SEEN.put(zhangsan, 0L);
        server.host(HOST, SubscriptionStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                send(ex, 401, new JSONObject().put("code", "AUTH/UNAUTHORIZED").put("message", "not signed in"));
            } else if ("GET".equals(ex.getRequestMethod()) && "/v1/tag_subscribes/state".equals(ex.getRequestURI().getPath())) {
                boolean existed = false;
                long seen = SEEN.getOrDefault(uid, Long.MAX_VALUE);
                for (String tag : SUBSCRIBED.getOrDefault(uid, Set.of())) {
                    existed |= TAG_UPDATED.getOrDefault(tag, 0L) > seen;
                }
                send(ex, 200, new JSONObject().put("existed", existed));
            } else {
                send(ex, 404, new JSONObject().put("code", "SUBSCRIPTION/NOT_FOUND").put("message", "no such resource"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        StubServer.send(ex, status, body.toString());
    }
}
