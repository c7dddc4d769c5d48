package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Small working replacement for the IM friend service (FRIEND_URL, /v0.1), which this machine
 * cannot have. The caller is known by its UC token. A friend request goes to another existing user
 * and waits for them: approved (approval 0), both become friends, each with their one-to-one
 * conversation of EntityGroupStub; refused (1), it stays refused. The receiver hears of a request
 * through the system message NTF_FRD_REQUEST (the sender and their message) in that conversation,
 * which ImStub delivers; the answer comes back there (FRD_APPROVAL to both, NTF_FRD_DECLINE to the
 * sender), as a removal goes to the friend removed (NTF_FRD_DELETE). A user sets a friend's remark
 * name (description) and friend group (tag_id). A request to oneself, to an unknown user or to a
 * friend is refused. It lists a user's
 * friends (all, one by uri, the changes since a revision), the requests they received ("in") or
 * sent ("out"), the revisions of their data, and deletes friends and requests; a user's friend
 * groups are the default group 0, which holds their friends; a user's blacklist holds the users
 * he put on it and has not taken off (its revision that of his last change); concerns are an
 * empty list, and every organization's policy is 0. At its start zhangsan and wangwu are friends.
 */
public final class FriendStub {
    static final String HOST = "im-friend.platform.example";
    private static final String BASE = "/v0.1";
    private static final int ADD = 1;
    private static final int REMOVE = 3;
    private static final int REQUESTED = -1;

    private final AtomicLong rev = new AtomicLong();
    /** each user's friends, by uri */
    private final Map<String, Map<String, JSONObject>> friends = new HashMap<>();
    /** each user's friend changes: {action, info, rev} */
    private final Map<String, List<JSONObject>> friendLog = new HashMap<>();
    /** the requests: {from, to, message, approval, rev} */
    private final List<JSONObject> requests = new ArrayList<>();
    /** each user's blacklist, by uri, and the revision of its last change */
    private final Map<String, List<String>> blacklists = new HashMap<>();
    private final Map<String, Long> blacklistRev = new HashMap<>();

    private static FriendStub instance;

    private FriendStub() {
    }

    static void register(StubServer server) throws JSONException {
        FriendStub stub = new FriendStub();
        UcStub uc = UcStub.get();
        stub.befriend(String.valueOf(uc.uid("zhangsan")), String.valueOf(uc.uid("wangwu")));
        server.host(HOST, stub::handle);
        instance = stub;
    }

    public static FriendStub get() {
        return instance;
    }

    /** Two users made friends again (a test that removed a friend of the start data gives them back), told as an approval. */
    public synchronized void befriend(long a, long b) throws JSONException {
        befriend(String.valueOf(a), String.valueOf(b));
        approved(String.valueOf(a), String.valueOf(b));
    }

    /**
     * Two users as the service's start left them when it made them no friends: no longer friends
     * (a removal in each one's changes) and with no request between them (a test's clean-up).
     */
    public synchronized void separate(long a, long b) throws JSONException {
        String x = String.valueOf(a);
        String y = String.valueOf(b);
        if (friendsOf(x).containsKey(y)) {
            unfriend(x, y);
        }
        requests.removeIf(r -> r.optString("from").equals(x) && r.optString("to").equals(y)
                || r.optString("from").equals(y) && r.optString("to").equals(x));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        try {
            String caller = String.valueOf(UcStub.get().callerUid(ex));
            if ("0".equals(caller)) {
                StubServer.error(ex, 401, "IMFRIEND/INVALID_TOKEN", "invalid token");
                return;
            }
            String resource = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
            String tail = resource.replaceFirst("^/[a-z]+/?", "");
            if (resource.equals("/revisions")) {
                long mine = 0;
                for (JSONObject change : log(caller)) {
                    mine = Math.max(mine, change.getLong("rev"));
                }
                long requestRev = 0;
                for (JSONObject request : requests) {
                    if (caller.equals(request.getString("to")) || caller.equals(request.getString("from"))) {
                        requestRev = Math.max(requestRev, request.getLong("rev"));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("tag_rev", 0).put("friend_rev", mine)
                        .put("request_rev", requestRev).put("blacklist_rev", blacklistRev.getOrDefault(caller, 0L)).put("concern_rev", 0).toString());
            } else if (resource.equals("/friends/syn")) {
                long since = Long.parseLong(query.getOrDefault("rev", "0"));
                JSONArray items = new JSONArray();
                for (JSONObject change : log(caller)) {
                    if (change.getLong("rev") > since) {
                        items.put(change);
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if (resource.equals("/friends") && method.equals("GET")) {
                List<JSONObject> mine = new ArrayList<>(friendsOf(caller).values());
                if (query.containsKey("uri")) {
                    JSONObject friend = friendsOf(caller).get(query.get("uri"));
                    mine = new ArrayList<>();
                    if (friend != null) {
                        mine.add(friend);
                    }
                }
                int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
                int limit = Integer.parseInt(query.getOrDefault("$limit", String.valueOf(mine.size())));
                JSONArray items = new JSONArray();
                for (int i = offset; i < mine.size() && i < offset + limit; i++) {
                    items.put(mine.get(i));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", mine.size()).toString());
            } else if (resource.startsWith("/friends/") && method.equals("PATCH")) {
                JSONObject friend = friendsOf(caller).get(tail);
                if (friend == null) {
                    StubServer.error(ex, 404, "IMFRIEND/FRIEND_NOT_FOUND", "not a friend");
                    return;
                }
                JSONObject body = new JSONObject(StubServer.body(ex));
                if (body.has("description")) {
                    friend.put("description", body.getString("description"));
                }
                if (body.has("tag_id")) {
                    friend.put("tag_id", body.getLong("tag_id"));
                }
                log(caller).add(new JSONObject().put("action", ADD).put("info", friend).put("rev", rev.incrementAndGet()));
                StubServer.send(ex, 200, friend.toString());
            } else if (resource.startsWith("/friends/") && method.equals("DELETE")) {
                if (friendsOf(caller).get(tail) == null) {
                    StubServer.error(ex, 404, "IMFRIEND/FRIEND_NOT_FOUND", "not a friend");
                    return;
                }
                unfriend(caller, tail);
                StubServer.send(ex, 200, "{}");
                notify(caller, tail, Collections.singletonList(tail), new JSONObject().put("cmd", "NTF_FRD_DELETE").put("uri", caller));
            } else if (resource.equals("/requests") && method.equals("POST")) {
                JSONObject body = new JSONObject(StubServer.body(ex));
                String to = body.optString("uri");
                if (to.equals(caller) || !isUser(to)) {
                    StubServer.error(ex, 400, "IMFRIEND/INVALID_USER", "no such user");
                } else if (friendsOf(caller).containsKey(to)) {
                    StubServer.error(ex, 409, "IMFRIEND/ALREADY_FRIEND", "already a friend");
                } else {
                    JSONObject request = pending(caller, to);
                    if (request == null) {
                        request = new JSONObject().put("from", caller).put("to", to);
                        requests.add(request);
                    }
                    request.put("message", body.optString("message")).put("approval", REQUESTED)
                            .put("rev", rev.incrementAndGet());
                    StubServer.send(ex, 201, view(request, to).toString());
                    notify(caller, to, Collections.singletonList(to), new JSONObject()
                            .put("cmd", "NTF_FRD_REQUEST").put("uri", caller).put("message", body.optString("message")));
                }
            } else if (resource.equals("/requests") || resource.equals("/requests/syn")) {
                boolean sent = "out".equals(query.get("flag"));
                JSONArray items = new JSONArray();
                for (JSONObject request : requests) {
                    if (caller.equals(request.getString(sent ? "from" : "to"))) {
                        JSONObject info = view(request, request.getString(sent ? "to" : "from"));
                        items.put(resource.equals("/requests") ? info
                                : new JSONObject().put("action", ADD).put("info", info).put("rev", request.getLong("rev")));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if (resource.startsWith("/requests/") && method.equals("PATCH")) {
                JSONObject request = pending(tail, caller);
                int approval = new JSONObject(StubServer.body(ex)).optInt("approval", -1);
                if (request == null || (approval != 0 && approval != 1)) {
                    StubServer.error(ex, 404, "IMFRIEND/REQUEST_NOT_FOUND", "no such request");
                    return;
                }
                request.put("approval", approval).put("rev", rev.incrementAndGet());
                if (approval == 0) {
                    befriend(tail, caller);
                }
                StubServer.send(ex, 200, "{}");
                if (approval == 0) {
                    approved(tail, caller);
                } else {
                    notify(caller, tail, Collections.singletonList(tail), new JSONObject().put("cmd", "NTF_FRD_DECLINE").put("uri", caller));
                }
            } else if (resource.startsWith("/requests/") && method.equals("DELETE")) {
                requests.removeIf(r -> r.optString("from").equals(tail) && r.optString("to").equals(caller)
                        || r.optString("to").equals(tail) && r.optString("from").equals(caller));
                StubServer.send(ex, 200, "{}");
            } else if (resource.equals("/tags")) {
                StubServer.send(ex, 200, new JSONObject().put("items", new JSONArray().put(new JSONObject().put("tag_id", 0)
                        .put("title", "My friends").put("friend_sum", String.valueOf(friendsOf(caller).size())))).toString());
            } else if (resource.equals("/blacklist")) {
                JSONArray items = new JSONArray(blacklists.getOrDefault(caller, Collections.emptyList()));
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if (resource.startsWith("/blacklist/") && (method.equals("PUT") || method.equals("DELETE"))) {
                List<String> mine = blacklists.computeIfAbsent(caller, k -> new ArrayList<>());
                mine.remove(tail);
                if (method.equals("PUT")) {
                    mine.add(tail);
                }
                blacklistRev.put(caller, rev.incrementAndGet());
                StubServer.send(ex, 200, "{}");
            } else if (resource.equals("/concerns")) {
                StubServer.send(ex, 200, "{\"items\":[]}");
            } else if (resource.startsWith("/policies/")) {
                StubServer.send(ex, 200, new JSONObject().put("value", 0).put("org_id", Long.parseLong(tail.split("/")[0])).toString());
            } else {
                StubServer.error(ex, 404, "IMFRIEND/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "IMFRIEND/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static boolean isUser(String uri) {
        try {
            return UcStub.get().isUser(Long.parseLong(uri));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private JSONObject pending(String from, String to) throws JSONException {
        for (JSONObject request : requests) {
            if (request.getString("from").equals(from) && request.getString("to").equals(to)
                    && request.getInt("approval") == REQUESTED) {
                return request;
            }
        }
        return null;
    }

    /** A request as one side sees it: the uri is the other side. */
    private static JSONObject view(JSONObject request, String other) throws JSONException {
        return new JSONObject().put("uri", other).put("tag_id", 0).put("message", request.optString("message"))
                .put("approval", request.getInt("approval")).put("operator", ADD);
    }

    private Map<String, JSONObject> friendsOf(String uri) {
        return friends.computeIfAbsent(uri, k -> new LinkedHashMap<>());
    }

    private List<JSONObject> log(String uri) {
        return friendLog.computeIfAbsent(uri, k -> new ArrayList<>());
    }

    /** The sender's request approved, told to both in their conversation, each one's new friend in it. */
    private void approved(String sender, String receiver) throws JSONException {
        notify(receiver, sender, Arrays.asList(sender, receiver), new JSONObject().put("cmd", "FRD_APPROVAL")
                .put("friend_sender", friendsOf(receiver).get(sender)).put("friend_receiver", friendsOf(sender).get(receiver)));
    }

    /** A system message of the caller to users of their conversation with the other, which ImStub delivers. */
    private static void notify(String caller, String other, List<String> to, JSONObject body) throws JSONException {
        ImStub.get().notify(EntityGroupStub.get().conversation(caller, other), 0, caller, to, "Content-Type:ntf/json\r\n\r\n" + body);
    }

    private void befriend(String a, String b) throws JSONException {
        String convid = EntityGroupStub.get().conversation(a, b);
        add(a, b, convid);
        add(b, a, convid);
    }

    private void add(String user, String friend, String convid) throws JSONException {
        JSONObject info = new JSONObject().put("uri", friend).put("conv_id", convid).put("tag_id", 0)
                .put("description", "").put("intimacy", 4);
        friendsOf(user).put(friend, info);
        log(user).add(new JSONObject().put("action", ADD).put("info", info).put("rev", rev.incrementAndGet()));
    }

    private void unfriend(String a, String b) throws JSONException {
        for (String[] pair : new String[][] {{a, b}, {b, a}}) {
            JSONObject info = friendsOf(pair[0]).remove(pair[1]);
            log(pair[0]).add(new JSONObject().put("action", REMOVE).put("info", info).put("rev", rev.incrementAndGet()));
        }
    }
}
