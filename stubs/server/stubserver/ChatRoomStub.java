package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working replacement for the chat room server (CHAT_ROOM_URL of the IM component): its
 * rooms, each with the entity group and IM conversation its messages go through, their owners'
 * and administrators' operations, the rooms' users and subjects. A room is {"cid", "gid",
 * "conv_id", "type" (0 anonymous, 1 real name), "owner", "name", "join_policy", "summary",
 * "subject_id", "subject_name"}, given with the caller's "role" there (0 member, 1 administrator,
 * 2 owner) and its "online_count" (those ImStub has logged into its conversation); an unknown room
 * is 404 CHATROOM/NOT_FOUND. GET /api/chatrooms?type=&category=&offset=&limit= lists a kind's rooms
 * ("hot": the most in them first; "new": the newest first); POST /api/chatrooms {"type", "info"}
 * makes one, its caller the owner; PATCH and DELETE /api/chatrooms/{cid} and PUT .../head
 * {"dentry_id"} (the cover) are the owner's. GET /api/notice gives the hall's notice; GET
 * .../notices?offset=&limit= a room's notices {"items"}, the newest first, and POST there
 * publishes one {"content"}, the owner's right. Users {"uid", "name", "avatar", "gender", "role",
 * "name_set"}: GET .../members (in the room now), .../admins and .../blacklist; POST .../admins,
 * .../admins/actions/delete (the owner's), .../actions/kick, .../blacklist and
 * .../blacklist/actions/delete (the owner's and administrators', never on the owner or, for an
 * administrator, another administrator) with {"ids"}, answered {"gid", "un_succ"} with the ids it
 * refused; a kick ends the user's login into the room's conversation, the blacklist refuses it
 * (ImStub asks isKeptOut); POST .../invitations {"ids"}. GET /api/users?ids= and
 * /api/users/{cid}?ids= (with roles), GET and PATCH /api/users/me (a user's own name, gender and
 * avatar; "name_set" once they set a name), GET /api/invitations?limit= (the other accounts), GET
 * /api/subjects?$offset=&$limit=&name=, POST /api/tokens (a content service token for a room's
 * files, which CsStub grants). Two rooms are made at its start, one of each kind, both zhangsan's,
 * two subjects and the hall's notice.
 */
public final class ChatRoomStub {
    static final String HOST = "im-chatroom.platform.example";
    private static ChatRoomStub instance;

    /** The rooms by their id. */
    private final Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
    /** Each room's notices, the newest first. */
    private final Map<String, List<JSONObject>> notices = new ConcurrentHashMap<>();
    /** Each room's administrators and the users it keeps out. */
    private final Map<String, Set<String>> admins = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>();
    /** What users set of themselves (name, gender, avatar), by uid. */
    private final Map<String, JSONObject> details = new ConcurrentHashMap<>();
    private final List<JSONObject> subjects = new ArrayList<>();
    private final JSONObject hallNotice;

    private ChatRoomStub() throws JSONException {
        room(String.valueOf(UcStub.get().uid("zhangsan")), 0, new JSONObject().put("name", "Study hall"));
        room(String.valueOf(UcStub.get().uid("zhangsan")), 1, new JSONObject().put("name", "Class room"));
        subjects.add(new JSONObject().put("id", 1).put("name", "Study"));
        subjects.add(new JSONObject().put("id", 2).put("name", "Sports"));
        hallNotice = new JSONObject().put("content", "The study hall is open from 8:00 to 22:00.");
    }

    static void register(StubServer server) throws JSONException {
        instance = new ChatRoomStub();
        server.host(HOST, instance::handle);
    }

    public static ChatRoomStub get() {
        return instance;
    }

    synchronized JSONObject room(String owner, int type, JSONObject info) throws JSONException {
        String cid = String.valueOf(1001 + rooms.size());
        JSONObject room = new JSONObject().put("cid", cid).put("gid", String.valueOf(80000 + rooms.size()))
                .put("conv_id", "cr_" + cid).put("type", type).put("owner", owner).put("name", "")
                .put("join_policy", 0).put("summary", "").put("subject_id", 0).put("subject_name", "");
        rooms.put(cid, modify(room, info));
        admins.put(cid, ConcurrentHashMap.newKeySet());
        blacklists.put(cid, ConcurrentHashMap.newKeySet());
        return room;
    }

    /** What the owner sets of a room. */
    private JSONObject modify(JSONObject room, JSONObject info) throws JSONException {
        for (String key : new String[] {"name", "join_policy", "summary", "subject_id"}) {
            if (info.has(key)) {
                room.put(key, info.get(key));
            }
        }
        for (JSONObject subject : subjects) {
            if (subject.getInt("id") == room.optInt("subject_id")) {
                room.put("subject_name", subject.getString("name"));
            }
        }
        return room;
    }

    /** Whether the conversation is a room's. */
    public boolean isRoomConversation(String convid) {
        return roomOf(convid) != null;
    }

    /** Whether the room of the conversation keeps the user out. */
    public boolean isKeptOut(String convid, long uid) {
        JSONObject room = roomOf(convid);
        return room != null && blacklists.get(room.optString("cid")).contains(String.valueOf(uid));
    }

    private JSONObject roomOf(String convid) {
        for (JSONObject room : rooms.values()) {
            if (room.optString("conv_id").equals(convid)) {
                return room;
            }
        }
        return null;
    }

    private int role(JSONObject room, String uid) {
        return room.optString("owner").equals(uid) ? 2 : admins.get(room.optString("cid")).contains(uid) ? 1 : 0;
    }

    /** The room as the caller sees it. */
    private JSONObject view(JSONObject room, String caller) throws JSONException {
        return new JSONObject(room.toString()).put("role", role(room, caller))
                .put("online_count", ImStub.get().roomMembers(room.getString("conv_id")).size());
    }

    /** A user as the rooms know them (in a room, with their role there), null for no account. */
    private JSONObject user(String uid, JSONObject room) throws JSONException {
        JSONObject account = UcStub.get().isUser(Long.parseLong(uid)) ? UcStub.get().userJson(Long.parseLong(uid)) : null;
        if (account == null) {
            return null;
        }
        JSONObject detail = details.getOrDefault(uid, new JSONObject());
        return new JSONObject().put("uid", uid).put("name", detail.optString("name", account.optString("nick_name")))
                .put("gender", detail.optInt("gender")).put("avatar", detail.opt("avatar"))
                .put("name_set", detail.has("name")).put("role", room == null ? 0 : role(room, uid));
    }

    private String users(List<String> uids, JSONObject room, Map<String, String> query) throws JSONException {
        int from = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), uids.size());
        int to = (int) Math.min((long) from + Integer.parseInt(query.getOrDefault("limit", "20")), uids.size());
        JSONArray items = new JSONArray();
        for (String uid : uids.subList(from, to)) {
            JSONObject user = user(uid, room);
            if (user != null) {
                items.put(user);
            }
        }
        return new JSONObject().put("items", items).toString();
    }

    private static List<String> ids(String list) {
        return list == null || list.isEmpty() ? new ArrayList<>() : Arrays.asList(list.split(","));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = StubServer.query(exchange.getRequestURI());
        String caller = String.valueOf(UcStub.get().callerUid(exchange));
        Matcher m = Pattern.compile("/api/chatrooms/([^/]+)(/.*)?").matcher(path);
        JSONObject room = m.matches() ? rooms.get(m.group(1)) : null;
        String sub = m.matches() && m.group(2) != null ? m.group(2) : "";
        try {
            if (path.equals("/api/notice")) {
                StubServer.send(exchange, 200, hallNotice.toString());
            } else if (path.equals("/api/chatrooms") && "GET".equals(method)) {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject r : rooms.values()) {
                    if (String.valueOf(r.getInt("type")).equals(query.get("type"))) {
                        list.add(view(r, caller));
                    }
                }
                list.sort(Comparator.comparingInt((JSONObject r) -> "hot".equals(query.get("category"))
                        ? r.optInt("online_count") : Integer.parseInt(r.optString("cid"))).reversed());
                StubServer.send(exchange, 200, new JSONObject().put("items", new JSONArray(list)).toString());
            } else if (path.equals("/api/chatrooms") && "POST".equals(method)) {
                JSONObject request = new JSONObject(StubServer.body(exchange));
                JSONObject info = request.optJSONObject("info");
                if (info == null || info.optString("name").isEmpty()) {
                    StubServer.send(exchange, 400, "{\"code\":\"CHATROOM/INVALID_ARGUMENT\",\"message\":\"name is required\"}");
                } else {
                    StubServer.send(exchange, 200, view(room(caller, request.optInt("type"), info), caller).toString());
                }
            } else if (path.startsWith("/api/users")) {
                users(exchange, path, method, query, caller);
            } else if (path.equals("/api/invitations")) {
                List<String> others = new ArrayList<>();
                for (long uid : UcStub.get().uids()) {
                    if (!String.valueOf(uid).equals(caller)) {
                        others.add(String.valueOf(uid));
                    }
                }
                StubServer.send(exchange, 200, users(others, null, query));
            } else if (path.equals("/api/subjects")) {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject subject : subjects) {
                    if (!query.containsKey("name") || subject.getString("name").contains(query.get("name"))) {
                        found.add(subject);
                    }
                }
                int from = Math.min(Integer.parseInt(query.getOrDefault("$offset", "0")), found.size());
                int to = Math.min(from + Integer.parseInt(query.getOrDefault("$limit", "20")), found.size());
                StubServer.send(exchange, 200, new JSONObject().put("items", new JSONArray(found.subList(from, to))).toString());
            } else if (path.equals("/api/tokens") && "POST".equals(method)) {
                JSONObject request = new JSONObject(StubServer.body(exchange));
                String service = StubServer.query(java.net.URI.create("?" + request.optString("params"))).get("serviceName");
                StubServer.send(exchange, 200, CsStub.grant(service, request.optString("path")).toString());
            } else if (room == null) {
                StubServer.send(exchange, 404, "{\"code\":\"CHATROOM/NOT_FOUND\",\"message\":\"no such chat room\"}");
            } else {
                room(exchange, room, sub, method, query, caller);
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(exchange, 400, "{\"code\":\"CHATROOM/INVALID_ARGUMENT\",\"message\":" + JSONObject.quote(e.getMessage()) + "}");
        }
    }

    private void users(HttpExchange exchange, String path, String method, Map<String, String> query, String caller)
            throws IOException, JSONException {
        if (path.equals("/api/users/me")) {
            if ("PATCH".equals(method)) {
                JSONObject request = new JSONObject(StubServer.body(exchange));
                JSONObject detail = details.computeIfAbsent(caller, k -> new JSONObject());
                for (String key : new String[] {"name", "gender", "avatar"}) {
                    if (request.has(key)) {
                        detail.put(key, request.get(key));
                    }
                }
            }
            StubServer.send(exchange, 200, user(caller, null).toString());
        } else {
            String cid = path.startsWith("/api/users/") ? path.substring("/api/users/".length()) : null;
            JSONObject room = cid == null ? null : rooms.get(cid);
            if (cid != null && room == null) {
                StubServer.send(exchange, 404, "{\"code\":\"CHATROOM/NOT_FOUND\",\"message\":\"no such chat room\"}");
            } else {
                StubServer.send(exchange, 200, users(ids(query.get("ids")), room, new java.util.HashMap<>()));
            }
        }
    }

    private void room(HttpExchange exchange, JSONObject room, String sub, String method, Map<String, String> query, String caller)
            throws IOException, JSONException {
        String cid = room.getString("cid");
        int callerRole = role(room, caller);
        boolean get = "GET".equals(method);
        if (sub.isEmpty() && get) {
            StubServer.send(exchange, 200, view(room, caller).toString());
        } else if ((sub.isEmpty() || sub.equals("/head")) && callerRole != 2) {
            StubServer.send(exchange, 403, "{\"code\":\"CHATROOM/NO_PERMISSION\",\"message\":\"not the room's owner\"}");
        } else if (sub.isEmpty() && "PATCH".equals(method)) {
            StubServer.send(exchange, 200, view(modify(room, new JSONObject(StubServer.body(exchange))), caller).toString());
        } else if (sub.isEmpty() && "DELETE".equals(method)) {
            rooms.remove(cid);
            StubServer.send(exchange, 200, "{}");
        } else if (sub.equals("/head") && "PUT".equals(method)) {
            room.put("cover", new JSONObject(StubServer.body(exchange)).getString("dentry_id"));
            StubServer.send(exchange, 200, view(room, caller).toString());
        } else if (sub.equals("/notices") && get) {
            List<JSONObject> all = notices.getOrDefault(cid, new ArrayList<>());
            int from = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), all.size());
            int to = Math.min(from + Integer.parseInt(query.getOrDefault("limit", "20")), all.size());
            StubServer.send(exchange, 200, new JSONObject().put("items", new JSONArray(all.subList(from, to))).toString());
        } else if (sub.equals("/notices") && "POST".equals(method)) {
            JSONObject request = new JSONObject(StubServer.body(exchange));
            if (callerRole != 2) {
                StubServer.send(exchange, 403, "{\"code\":\"CHATROOM/NO_PERMISSION\",\"message\":\"not the room's owner\"}");
            } else if (request.optString("content").isEmpty()) {
                StubServer.send(exchange, 400, "{\"code\":\"CHATROOM/INVALID_ARGUMENT\",\"message\":\"content is required\"}");
            } else {
                JSONObject notice = new JSONObject().put("content", request.getString("content")).put("uid", caller)
                        .put("create_time", System.currentTimeMillis());
                notices.computeIfAbsent(cid, k -> new CopyOnWriteArrayList<>()).add(0, notice);
                StubServer.send(exchange, 200, notice.toString());
            }
        } else if (get && (sub.equals("/members") || sub.equals("/admins") || sub.equals("/blacklist"))) {
            List<String> uids = new ArrayList<>();
            if (sub.equals("/members")) {
                for (long uid : ImStub.get().roomMembers(room.getString("conv_id"))) {
                    uids.add(String.valueOf(uid));
                }
            } else {
                uids.addAll((sub.equals("/admins") ? admins : blacklists).get(cid));
            }
            java.util.Collections.sort(uids);
            StubServer.send(exchange, 200, users(uids, room, query));
        } else if ("POST".equals(method) && sub.equals("/invitations")) {
            StubServer.send(exchange, callerRole > 0 ? 200 : 403, callerRole > 0 ? "{}"
                    : "{\"code\":\"CHATROOM/NO_PERMISSION\",\"message\":\"not the room's owner or administrator\"}");
        } else if ("POST".equals(method)) {
            operate(exchange, room, sub, callerRole);
        } else {
            StubServer.send(exchange, 405, "{\"code\":\"CHATROOM/NOT_ALLOWED\",\"message\":\"not allowed\"}");
        }
    }

    /** An operation of the owner or an administrator on users of the room: the ids it refused. */
    private void operate(HttpExchange exchange, JSONObject room, String sub, int callerRole) throws IOException, JSONException {
        String cid = room.getString("cid");
        JSONArray ids = new JSONObject(StubServer.body(exchange)).optJSONArray("ids");
        boolean ownerOnly = sub.startsWith("/admins");
        JSONArray refused = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String uid = ids.getString(i);
            int role = role(room, uid);
            if (!UcStub.get().isUser(Long.parseLong(uid)) || callerRole == 0 || ownerOnly && callerRole != 2
                    || role >= callerRole) {
                refused.put(uid);
            } else if (sub.equals("/admins")) {
                admins.get(cid).add(uid);
            } else if (sub.equals("/admins/actions/delete")) {
                admins.get(cid).remove(uid);
            } else if (sub.equals("/actions/kick")) {
                ImStub.get().kick(room.getString("conv_id"), Long.parseLong(uid));
            } else if (sub.equals("/blacklist")) {
                admins.get(cid).remove(uid);
                blacklists.get(cid).add(uid);
                ImStub.get().kick(room.getString("conv_id"), Long.parseLong(uid));
            } else if (sub.equals("/blacklist/actions/delete")) {
                blacklists.get(cid).remove(uid);
            } else {
                StubServer.send(exchange, 404, "{\"code\":\"CHATROOM/NOT_FOUND\",\"message\":\"no such operation\"}");
                return;
            }
        }
        StubServer.send(exchange, 200, new JSONObject().put("gid", room.getString("gid")).put("un_succ", refused).toString());
    }
}
