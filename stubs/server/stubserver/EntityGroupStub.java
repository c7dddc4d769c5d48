package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Small working replacement for the IM core's entity group service (ENTITY_GROUP_URL, /v0.2/api):
 * the one-to-one conversations. Asked with the caller's UC token for the conversation with another
 * user (to_uri), it gives the pair's conversation, made on the first request; asked by conversation
 * id, it gives that conversation to one of its two members (also as the entity group of a
 * conversation id), and to them the content service session of the conversation's files (CsStub
 * makes it). ImStub relays the messages of a conversation to its members. No conversation exists at start.
 * A user's conversation with one of the IM's own agents (the group, friend and official account
 * assistants and the file assistant, whose uris the IM fixes) is made the same way, as the IM asks
 * for it (agent_to_user). Each user's do-not-disturb setting per conversation: set on or off
 * (stamped with the time of the change), queried for a list of conversations (off where never set),
 * and the changes since a time, oldest first, page by page.
 */
public final class EntityGroupStub {
    static final String HOST = "imcore.platform.example";
    /** the IM chat service (the configuration's IM_CHAT_SERVICE), whose folders hold the conversations' files */
    private static final String CHAT_SERVICE = "im_conversation_file";
    /** the IM's own agents, by uri: the group and friend assistants, the file assistant and the official accounts' assistant */
    private static final List<String> AGENTS = java.util.Arrays.asList("281474976720001", "281474976720002", "281474976720003", "281474976720009");
    private static final String NO_DISTURBS = "/v0.2/api/conversations/policies/nodisturb";
    private static final java.util.regex.Pattern NO_DISTURB = java.util.regex.Pattern.compile("/v0\\.2/api(/conversations/([^/]+)/policies/nodisturb)");
    private static final java.util.regex.Pattern SESSION = java.util.regex.Pattern.compile("/v0\\.2/api/groups/(\\d+)/content/session");
    private static EntityGroupStub instance;

    private final AtomicLong nextGid = new AtomicLong(20000);
    private final AtomicLong nextConvid = new AtomicLong(50000);
    /** the one-to-one conversations: {gid, convid, member1, member2, ctime} */
    private final List<JSONObject> p2p = new ArrayList<>();
    /** each user's do-not-disturb settings, by conversation: {convid, no_disturb, uri, modify_time} */
    private final Map<String, Map<String, JSONObject>> noDisturb = new java.util.HashMap<>();
    private long lastChange;

    private EntityGroupStub() {
    }

    static void register(StubServer server) {
        instance = new EntityGroupStub();
        server.host(HOST, instance::handle);
    }

    public static EntityGroupStub get() {
        return instance;
    }

    /** The uris of a conversation's members, or none for an unknown conversation. */
    public synchronized List<String> members(String convid) {
        List<String> members = new ArrayList<>();
        for (JSONObject group : p2p) {
            if (group.optString("convid").equals(convid)) {
                members.add(group.optString("member1"));
                members.add(group.optString("member2"));
            }
        }
        return members;
    }

    /** The one-to-one conversations of a user: conversation id to the other member's uri. */
    public synchronized Map<String, String> conversationsOf(String uri) {
        Map<String, String> conversations = new java.util.LinkedHashMap<>();
        for (JSONObject group : p2p) {
            if (isMember(group, uri)) {
                conversations.put(group.optString("convid"),
                        group.optString("member1").equals(uri) ? group.optString("member2") : group.optString("member1"));
            }
        }
        return conversations;
    }

    /** The id of two users' conversation, made where there is none (a friend's conv_id). */
    public synchronized String conversation(String a, String b) throws JSONException {
        return pair(a, b).optString("convid");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        java.util.regex.Matcher m;
        try {
            long caller = UcStub.get().callerUid(ex);
            if (caller == 0) {
                StubServer.error(ex, 401, "IMCORE/INVALID_TOKEN", "invalid token");
            } else if (path.equals("/v0.2/api/group_p2p") && ex.getRequestMethod().equals("GET")) {
                JSONObject group = query.containsKey("to_uri") ? pair(String.valueOf(caller), query.get("to_uri"))
                        : byConversation(String.valueOf(caller), query.getOrDefault("convid", ""));
                JSONArray items = new JSONArray();
                if (group != null) {
                    items.put(group);
                }
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
            } else if (path.equals("/v0.2/api/groups") && ex.getRequestMethod().equals("GET")) {
                JSONObject group = byConversation(String.valueOf(caller), query.getOrDefault("convid", ""));
                JSONArray items = new JSONArray();
                if (group != null) {
                    items.put(new JSONObject().put("convid", group.optString("convid"))
                            .put("gid", String.valueOf(group.optLong("gid"))).put("grouptype", 0));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if ((m = SESSION.matcher(path)).matches() && ex.getRequestMethod().equals("POST")) {
                contentSession(ex, String.valueOf(caller), Long.parseLong(m.group(1)));
            } else if ((m = NO_DISTURB.matcher(path)).matches() && ex.getRequestMethod().equals("POST")) {
                lastChange = Math.max(System.currentTimeMillis(), lastChange + 1);
                JSONObject setting = new JSONObject().put("convid", m.group(2))
                        .put("no_disturb", new JSONObject(StubServer.body(ex)).getInt("no_disturb") == 1 ? 1 : 0)
                        .put("uri", m.group(1)).put("modify_time", lastChange);
                noDisturbOf(caller).put(m.group(2), setting);
                StubServer.send(ex, 200, setting.toString());
            } else if (path.equals(NO_DISTURBS + "/actions/query") && ex.getRequestMethod().equals("POST")) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).getJSONArray("convid");
                List<JSONObject> settings = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject setting = noDisturbOf(caller).get(ids.getString(i));
                    settings.add(setting != null ? setting : new JSONObject().put("convid", ids.getString(i)).put("no_disturb", 0));
                }
                sendNoDisturbs(ex, settings, 0, settings.size(), 0);
            } else if (path.equals(NO_DISTURBS) && ex.getRequestMethod().equals("GET")) {
                long since = Long.parseLong(query.getOrDefault("update_time", "0"));
                List<JSONObject> changed = new ArrayList<>();
                for (JSONObject setting : noDisturbOf(caller).values()) {
                    if (setting.getLong("modify_time") > since) {
                        changed.add(setting);
                    }
                }
                changed.sort(java.util.Comparator.comparingLong(setting -> setting.optLong("modify_time")));
                sendNoDisturbs(ex, changed, Integer.parseInt(query.getOrDefault("$offset", "0")),
                        Integer.parseInt(query.getOrDefault("$limit", "200")), since);
            } else {
                StubServer.error(ex, 404, "IMCORE/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "IMCORE/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private Map<String, JSONObject> noDisturbOf(long uid) {
        return noDisturb.computeIfAbsent(String.valueOf(uid), k -> new java.util.LinkedHashMap<>());
    }

    /**
     * A page of do-not-disturb settings, each the conversation and whether it is on; its
     * update_time is the latest change among all of them (or the time asked from, when none is later).
     */
    private static void sendNoDisturbs(HttpExchange ex, List<JSONObject> settings, int offset, int limit, long since)
            throws IOException, JSONException {
        long updated = since;
        JSONArray items = new JSONArray();
        for (int i = 0; i < settings.size(); i++) {
            updated = Math.max(updated, settings.get(i).optLong("modify_time"));
            if (i >= offset && i < offset + limit) {
                items.put(new JSONObject().put("convid", settings.get(i).getString("convid"))
                        .put("no_disturb", settings.get(i).getInt("no_disturb")));
            }
        }
        StubServer.send(ex, 200, new JSONObject().put("total", settings.size()).put("update_time", updated)
                .put("items", items).toString());
    }

    /**
     * The content service session of a conversation's files, for one of its two members: the
     * folder the IM chat service keeps them in, the entity group's folder of the "file" kind.
     */
    private void contentSession(HttpExchange ex, String caller, long gid) throws IOException, JSONException {
        for (JSONObject group : p2p) {
            if (group.optLong("gid") == gid && isMember(group, caller)) {
                String dir = "/" + CHAT_SERVICE + "/" + gid + "/file";
                StubServer.send(ex, 200, new JSONObject().put("session", CsStub.session(dir)).put("path", dir).toString());
                return;
            }
        }
        StubServer.error(ex, 403, "IMCORE/FORBIDDEN", "not a member of " + gid);
    }

    /** The conversation of two users, made where there is none; null for an unknown user. */
    private JSONObject pair(String caller, String other) throws JSONException {
        long uid;
        try {
            uid = Long.parseLong(other);
        } catch (NumberFormatException e) {
            return null;
        }
        if (!(UcStub.get().isUser(uid) || AGENTS.contains(other)) || other.equals(caller)) {
            return null;
        }
        for (JSONObject group : p2p) {
            if (isMember(group, caller) && isMember(group, other)) {
                return group;
            }
        }
        long gid = nextGid.incrementAndGet();
        JSONObject group = new JSONObject()
                .put("gid", gid)
                .put("convid", String.valueOf(nextConvid.incrementAndGet()))
                .put("member1", caller)
                .put("member2", other)
                .put("ctime", System.currentTimeMillis());
        p2p.add(group);
        return group;
    }

    private JSONObject byConversation(String caller, String convid) {
        for (JSONObject group : p2p) {
            if (group.optString("convid").equals(convid) && isMember(group, caller)) {
                return group;
            }
        }
        return null;
    }

    private static boolean isMember(JSONObject group, String uri) {
        return group.optString("member1").equals(uri) || group.optString("member2").equals(uri);
    }
}
