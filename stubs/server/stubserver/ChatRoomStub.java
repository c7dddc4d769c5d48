package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working replacement for the chat room server (CHAT_ROOM_URL of the IM component): its
 * rooms, each with the entity group and IM conversation its messages go through. GET
 * /api/chatrooms/{cid} gives a room {"cid", "gid", "conv_id", "type" (0 anonymous, 1 real name),
 * "name", "owner"}; an unknown room is 404 CHATROOM/NOT_FOUND. GET /api/notice gives the hall's
 * notice; GET /api/chatrooms/{cid}/notices?offset=&limit= a room's notices {"items"}, the newest
 * first, and POST there publishes one {"content"}, the room owner's right (another caller is 403
 * CHATROOM/NO_PERMISSION). Two rooms are made at its start, one of each kind, both zhangsan's, and
 * the hall's notice. ImStub lets users log into a room's conversation and relays its messages to
 * those logged in.
 */
public final class ChatRoomStub {
    static final String HOST = "im-chatroom.platform.example";
    private static ChatRoomStub instance;

    /** The rooms by their id. */
    private final Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
    /** Each room's notices, the newest first. */
    private final Map<String, List<JSONObject>> notices = new ConcurrentHashMap<>();
    private final JSONObject hallNotice;

    private ChatRoomStub() throws JSONException {
        room("1001", "Study hall", 0);
        room("1002", "Class room", 1);
        hallNotice = new JSONObject().put("content", "The study hall is open from 8:00 to 22:00.");
    }

    static void register(StubServer server) throws JSONException {
        instance = new ChatRoomStub();
        server.host(HOST, instance::handle);
    }

    public static ChatRoomStub get() {
        return instance;
    }

    private void room(String cid, String name, int type) throws JSONException {
        rooms.put(cid, new JSONObject().put("cid", cid).put("gid", String.valueOf(80000 + rooms.size()))
                .put("conv_id", "cr_" + cid).put("type", type).put("name", name)
                .put("owner", String.valueOf(UcStub.get().uid("zhangsan"))));
    }

    /** Whether the conversation is a room's. */
    public boolean isRoomConversation(String convid) {
        for (JSONObject room : rooms.values()) {
            if (room.optString("conv_id").equals(convid)) {
                return true;
            }
        }
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean get = "GET".equals(exchange.getRequestMethod());
        Matcher m = Pattern.compile("/api/chatrooms/([^/]+)(/notices)?").matcher(path);
        JSONObject room = m.matches() ? rooms.get(m.group(1)) : null;
        try {
            if (get && path.equals("/api/notice")) {
                StubServer.send(exchange, 200, hallNotice.toString());
            } else if (room == null) {
                StubServer.send(exchange, 404, "{\"code\":\"CHATROOM/NOT_FOUND\",\"message\":\"no such chat room\"}");
            } else if (get && m.group(2) == null) {
                StubServer.send(exchange, 200, room.toString());
            } else if (get && m.group(2) != null) {
                Map<String, String> query = StubServer.query(exchange.getRequestURI());
                List<JSONObject> all = notices.getOrDefault(m.group(1), new ArrayList<>());
                int from = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), all.size());
                int to = Math.min(from + Integer.parseInt(query.getOrDefault("limit", "20")), all.size());
                StubServer.send(exchange, 200, new JSONObject().put("items", new JSONArray(all.subList(from, to))).toString());
            } else if ("POST".equals(exchange.getRequestMethod()) && m.group(2) != null) {
                String caller = String.valueOf(UcStub.get().callerUid(exchange));
                JSONObject request = new JSONObject(StubServer.body(exchange));
                if (!room.getString("owner").equals(caller)) {
                    StubServer.send(exchange, 403, "{\"code\":\"CHATROOM/NO_PERMISSION\",\"message\":\"not the room's owner\"}");
                } else if (request.optString("content").isEmpty()) {
                    StubServer.send(exchange, 400, "{\"code\":\"CHATROOM/INVALID_ARGUMENT\",\"message\":\"content is required\"}");
                } else {
                    JSONObject notice = new JSONObject().put("content", request.getString("content")).put("uid", caller)
                            .put("create_time", System.currentTimeMillis());
                    notices.computeIfAbsent(m.group(1), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, notice);
                    StubServer.send(exchange, 200, notice.toString());
                }
            } else {
                StubServer.send(exchange, 405, "{\"code\":\"CHATROOM/NOT_ALLOWED\",\"message\":\"not allowed\"}");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(exchange, 400, "{\"code\":\"CHATROOM/INVALID_ARGUMENT\",\"message\":" + JSONObject.quote(e.getMessage()) + "}");
        }
    }
}
