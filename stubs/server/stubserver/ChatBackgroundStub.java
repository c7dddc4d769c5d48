package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Plain stand-in for the IM's chat background server (the IM component's CHAT_BACKGROUND_URL,
 * imconfig.platform.example/v1.0/api), which this machine cannot have. GET
 * /background_configs?$limit lists the chat page backgrounds the organization offers, at most
 * $limit of them, each with whether it is on before a user chooses ({"items": [{"type", "enable"}]}):
 * its start offers the birth and holiday backgrounds on and the friend one off. A caller without a
 * UC token is refused (401).
 */
public final class ChatBackgroundStub {
    static final String HOST = "imconfig.platform.example";
    private static final String BASE = "/v1.0/api";
    private static final String[][] BACKGROUNDS = {{"birth", "true"}, {"holiday", "true"}, {"friend", "false"}};

    private ChatBackgroundStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, ChatBackgroundStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        try {
            if (UcStub.get().callerUid(ex) == 0) {
                StubServer.error(ex, 401, "IMCONFIG/UNAUTHORIZED", "no user");
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals(BASE + "/background_configs")) {
                int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
                JSONArray items = new JSONArray();
                for (int i = 0; i < BACKGROUNDS.length && i < limit; i++) {
                    items.put(new JSONObject().put("type", BACKGROUNDS[i][0]).put("enable", Boolean.parseBoolean(BACKGROUNDS[i][1])));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else {
                StubServer.error(ex, 404, "IMCONFIG/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "IMCONFIG/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
