package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small working replacement for the chat room server (CHAT_ROOM_URL of the IM component): its
 * rooms, each with the entity group and IM conversation its messages go through. GET
 * /api/chatrooms/{cid} gives a room {"cid", "gid", "conv_id", "type" (0 anonymous, 1 real name),
 * "name"}; an unknown room is 404 CHATROOM/NOT_FOUND. Two rooms are made at its start, one of each
 * kind. ImStub lets users log into a room's conversation and relays its messages to those logged in.
 */
public final class ChatRoomStub {
    static final String HOST = "im-chatroom.platform.example";
    private static ChatRoomStub instance;

    /** The rooms by their id. */
    private final Map<String, JSONObject> rooms = new ConcurrentHashMap<>();

    private ChatRoomStub() throws JSONException {
        room("1001", "Study hall", 0);
        room("1002", "Class room", 1);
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
                .put("conv_id", "cr_" + cid).put("type", type).put("name", name));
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
        JSONObject room = path.startsWith("/api/chatrooms/") ? rooms.get(path.substring("/api/chatrooms/".length())) : null;
        if ("GET".equals(exchange.getRequestMethod()) && room != null) {
            StubServer.send(exchange, 200, room.toString());
        } else {
            StubServer.send(exchange, 404, "{\"code\":\"CHATROOM/NOT_FOUND\",\"message\":\"no such chat room\"}");
        }
    }
}
