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
 * Plain stand-in for the study tab's channel server (echannel_host, api.p.portal.example): for
 * each project its start makes, the channels its study tab shows (GET
 * /v1/projects/{id}/channels) and the study types of its course discovery page (GET
 * /v1/projects/{id}/study_types). Project 1 lists the course channel and has no study type yet.
 * Requests without a signed-in user get 401, unknown projects 404.
 */
public final class ChannelStub {
    static final String HOST = "api.p.portal.example";

    private static final Pattern PROJECT = Pattern.compile("/v1/projects/(\\d+)/(channels|study_types)");
    private static final Map<Long, JSONArray> CHANNELS = new ConcurrentHashMap<>();
    private static final Map<Long, JSONArray> STUDY_TYPES = new ConcurrentHashMap<>();

    private ChannelStub() {
    }

    static void register(StubServer server) throws JSONException {
        CHANNELS.put(1L, new JSONArray().put(item("studymain", "Courses", "ecourse", 0)));
        STUDY_TYPES.put(1L, new JSONArray());
        server.host(HOST, ChannelStub::handle);
    }

    private static JSONObject item(String type, String title, String channel, int showType) throws JSONException {
        return new JSONObject().put("type", type).put("title", title).put("channel", channel)
                .put("channel_params", "default").put("show_type", showType);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Matcher m = PROJECT.matcher(ex.getRequestURI().getPath());
            if (UcStub.get().userOf(ex) == 0) {
                StubServer.send(ex, 401, "{\"code\":\"CHANNEL/AUTH_INVALID_TOKEN\",\"message\":\"no user\"}");
            } else if (!"GET".equals(ex.getRequestMethod()) || !m.matches() || !CHANNELS.containsKey(Long.parseLong(m.group(1)))) {
                StubServer.send(ex, 404, "{\"code\":\"CHANNEL/NOT_FOUND\",\"message\":\"" + ex.getRequestURI().getPath() + "\"}");
            } else {
                long project = Long.parseLong(m.group(1));
                JSONArray items = "channels".equals(m.group(2)) ? CHANNELS.get(project) : STUDY_TYPES.get(project);
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("migration", 0).toString());
            }
        } catch (JSONException e) {
            StubServer.send(ex, 500, "{\"code\":\"CHANNEL/INTERNAL\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }
}
