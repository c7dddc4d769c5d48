package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the user info view service (userinfo-view-single-app's host), which this
 * machine cannot have. Each component key (A01, A03...) has a layout: the item types its views
 * show, NAME (the user's nick name, else the real name), ORG_USER_CODE (the user's code in the
 * organisation) and SIGNATURE (his signature, a TEXT item), taken from UcStub's users, and LEVEL
 * (his level's name from PblStub's experience, a LABEL item); an item with no text is served
 * empty (kept by the SDK, which names the user's components by it, and left out of the views). It answers
 * POST /v0.1/users/{component}/infos/actions/query?platform=.. with {"uids": [..]} by the items of
 * each of those users ({"items": [{"user_id", "infos": [{"id", "error_code", "cache_timestamp",
 * "source_type", "filter": {"type", "text", ...}}]}]}); a uid of no user is left out, and a caller
 * with no valid UC token is refused (401). Its start gives the friend and search lists (A01, A03)
 * the name and code, the chat list's rows (A04, under the name they show) nothing, the
 * one-to-one chat's toolbar (A05, beside the name its page shows) the code,
 * the me card's level frame (A34_1) the level, its signature (A34_3, A34_4 on another's card) the
 * signature, its medal name (A34_5) nothing (PblStub gives no user a medal), a microblog's user
 * part (the lists' A08, the detail's A09, my school's A26) the avatar (an AVATAR item of 40 dp, whose
 * picture the view loads by the uid) and the name, and every other component the name.
 */
public final class UserInfoStub {
    static final String HOST = "userinfo.platform.example";

    private static final Pattern QUERY = Pattern.compile("/v0\\.1/users/([^/]+)/infos/actions/query");
    private static final List<String> DEFAULT_LAYOUT = Arrays.asList("NAME");
    private static final Map<String, List<String>> LAYOUTS = new ConcurrentHashMap<>();

    private UserInfoStub() {
    }

    static void register(StubServer server) {
        LAYOUTS.clear();
        LAYOUTS.put("A01", Arrays.asList("NAME", "ORG_USER_CODE"));
        LAYOUTS.put("A03", Arrays.asList("NAME", "ORG_USER_CODE"));
        LAYOUTS.put("A04", Arrays.asList());
        LAYOUTS.put("A05", Arrays.asList("ORG_USER_CODE"));
        LAYOUTS.put("A34_1", Arrays.asList("LEVEL"));
        LAYOUTS.put("A34_3", Arrays.asList("SIGNATURE"));
        LAYOUTS.put("A34_4", Arrays.asList("SIGNATURE"));
        LAYOUTS.put("A34_5", Arrays.asList());
        for (String microblog : new String[] {"A08", "A09", "A26"}) {
            LAYOUTS.put(microblog, Arrays.asList("AVATAR", "NAME"));
        }
        server.host(HOST, UserInfoStub::handle);
    }

    /** Sets the item types a component's views show. */
    public static void setLayout(String component, String... types) {
        LAYOUTS.put(component, Arrays.asList(types));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher m = QUERY.matcher(exchange.getRequestURI().getPath());
        try {
            if (!m.matches()) {
                StubServer.send(exchange, 404, "{\"code\":\"UIV/NOT_FOUND\",\"message\":\"no such resource\"}");
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                StubServer.send(exchange, 405, "{\"code\":\"UIV/METHOD_NOT_ALLOWED\",\"message\":\"POST only\"}");
            } else if (UcStub.get().callerUid(exchange) == 0) {
                StubServer.send(exchange, 401, "{\"code\":\"UC/AUTH_INVALID_TOKEN\",\"message\":\"invalid token\"}");
            } else {
                List<String> layout = LAYOUTS.getOrDefault(m.group(1), DEFAULT_LAYOUT);
                JSONArray uids = new JSONObject(StubServer.body(exchange)).getJSONArray("uids");
                JSONArray items = new JSONArray();
                long now = System.currentTimeMillis();
                for (int i = 0; i < uids.length(); i++) {
                    long uid = uids.getLong(i);
                    JSONObject user = UcStub.get().userJson(uid);
                    if (user != null) {
                        items.put(new JSONObject().put("user_id", uid).put("infos", infos(m.group(1), user, layout, now)));
                    }
                }
                StubServer.send(exchange, 200, new JSONObject().put("items", items).toString());
            }
        } catch (JSONException e) {
            StubServer.send(exchange, 400, "{\"code\":\"UIV/INVALID_ARGUMENT\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private static JSONArray infos(String component, JSONObject user, List<String> layout, long now) throws JSONException {
        JSONArray infos = new JSONArray();
        JSONObject org = user.getJSONObject("org_exinfo");
        for (String type : layout) {
            String text;
            String shown = type;
            switch (type) {
                case "AVATAR":
                    text = "";
                    break;
                case "NAME":
                    text = user.optString("nick_name").isEmpty() ? org.optString("real_name") : user.optString("nick_name");
                    break;
                case "SIGNATURE":
                    text = user.getJSONObject("realm_exinfo").optString("uc.sdp.nd.signature");
                    shown = "TEXT";
                    break;
                case "LEVEL":
                    text = "Level " + PblStub.levelOf(PblStub.exp(user.getLong("user_id")));
                    shown = "LABEL";
                    break;
                default:
                    text = org.optString("org_user_code");
                    break;
            }
            JSONObject filter = new JSONObject().put("type", shown).put("text", text).put("font_size", "4")
                    .put("icon_size", "AVATAR".equals(type) ? 40 : 0).put("fg_color", "#333333").put("mono", false).put("auto", false);
            infos.put(new JSONObject().put("id", component + "-" + type + "-" + user.getLong("user_id"))
                    .put("error_code", 0).put("cache_timestamp", now).put("source_type", "UC").put("filter", filter));
        }
        return infos;
    }
}
