package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working replacement for the IM official account service (PSP_URL, /v1.8), which this
 * machine cannot have. Its accounts are made at its start; a user follows and unfollows them (the
 * caller is known by its UC token; an enterprise account, type ENT as all of them are, is followed
 * by collecting it), lists the ones they follow, searches all by a part of the
 * name, gets them by id, is recommended the ones not followed yet, and reads an account's menus,
 * follower count and mass messages (each account has one at start). An unknown account is a 404.
 */
public final class PspStub {
    static final String HOST = "imoa.portal.example";
    private static final String BASE = "/v1.8/api";

    private final Map<Long, JSONObject> accounts = new LinkedHashMap<>();
    /** each user's followed accounts, by uid */
    private final Map<String, Set<Long>> follows = new HashMap<>();
    private final Map<Long, List<JSONObject>> messages = new HashMap<>();

    private PspStub() {
    }

    static void register(StubServer server) throws JSONException {
        PspStub stub = new PspStub();
        stub.account(1001, "Campus News", "campus news", "cn", "News of the campus");
        stub.account(1002, "Library", "library", "l", "Opening hours and new books");
        stub.account(1003, "Course Center", "course center", "cc", "Courses and exams");
        server.host(HOST, stub::handle);
    }

    private void account(long id, String name, String spell, String spellIndex, String description) throws JSONException {
        long uri = 281474976800000L + id;
        accounts.put(id, new JSONObject().put("oa_id", id).put("oa_name", name).put("type", "ENT")
                .put("is_auth", 1).put("description", description).put("app_id", "oa" + id)
                .put("conv_id", "conv_psp_" + id).put("status", "1").put("spell", spell)
                .put("spell_index", spellIndex).put("uri", uri).put("is_visible", 1));
        List<JSONObject> list = new ArrayList<>();
        list.add(new JSONObject().put("msg_id", id * 100 + 1).put("create_time", System.currentTimeMillis())
                .put("content", "Content-Type:text/plain\r\n\r\nWelcome to " + name));
        messages.put(id, list);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        try {
            String caller = String.valueOf(UcStub.get().callerUid(ex));
            if ("0".equals(caller)) {
                error(ex, 401, "invalid token");
                return;
            }
            String resource = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
            Matcher m;
            if ((m = match("/oas/users/([^/]+)/follows", resource)) != null) {
                List<JSONObject> list = new ArrayList<>();
                for (long id : followed(m.group(1))) {
                    list.add(detail(id, m.group(1)));
                }
                send(ex, list);
            } else if (resource.equals("/oas") && method.equals("GET")) {
                String keyword = query.getOrDefault("keyword", "").toLowerCase();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject account : accounts.values()) {
                    if (!keyword.isEmpty() && (account.getString("oa_name").toLowerCase().contains(keyword)
                            || account.getString("spell").contains(keyword))) {
                        list.add(detail(account.getLong("oa_id"), caller));
                    }
                }
                send(ex, page(list, query));
            } else if (resource.equals("/oas/actions/query")) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("oa_ids");
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    if (accounts.containsKey(ids.getLong(i))) {
                        list.add(detail(ids.getLong(i), caller));
                    }
                }
                send(ex, list);
            } else if (resource.equals("/oas/recommends")) {
                List<JSONObject> list = new ArrayList<>();
                for (long id : accounts.keySet()) {
                    if (!followed(caller).contains(id)) {
                        list.add(detail(id, caller));
                    }
                }
                List<JSONObject> shown = page(list, query);
                int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
                StubServer.send(ex, 200, new JSONObject().put("items", new JSONArray(shown)).put("count", list.size())
                        .put("has_more", offset + shown.size() < list.size() ? 1 : 0).toString());
            } else if ((m = match("/oas/(\\d+)/(?:follows|collects)", resource)) != null && method.equals("POST")) {
                if (known(ex, m)) {
                    followed(caller).add(Long.parseLong(m.group(1)));
                    StubServer.send(ex, 201, detail(Long.parseLong(m.group(1)), caller).toString());
                }
            } else if ((m = match("/oas/(\\d+)/(?:follows|collects)/([^/]+)", resource)) != null && method.equals("DELETE")) {
                if (known(ex, m)) {
                    followed(m.group(2)).remove(Long.parseLong(m.group(1)));
                    StubServer.send(ex, 200, detail(Long.parseLong(m.group(1)), m.group(2)).toString());
                }
            } else if ((m = match("/oas/(\\d+)/menus", resource)) != null) {
                if (known(ex, m)) {
                    StubServer.send(ex, 200, new JSONObject().put("button", new JSONArray()).toString());
                }
            } else if ((m = match("/oas/(\\d+)/follow_counts", resource)) != null) {
                if (known(ex, m)) {
                    int count = 0;
                    for (Set<Long> set : follows.values()) {
                        count += set.contains(Long.parseLong(m.group(1))) ? 1 : 0;
                    }
                    StubServer.send(ex, 200, new JSONObject().put("follow_count", count).put("visible", 1).toString());
                }
            } else if ((m = match("/oas/(\\d+)/messages", resource)) != null) {
                if (known(ex, m)) {
                    StubServer.send(ex, 200, new JSONObject().put("items",
                            new JSONArray(messages.get(Long.parseLong(m.group(1))))).toString());
                }
            } else {
                error(ex, 404, "no such resource");
            }
        } catch (JSONException e) {
            error(ex, 400, "bad json: " + e.getMessage());
        }
    }

    private Set<Long> followed(String uid) {
        Set<Long> set = follows.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            follows.put(uid, set);
        }
        return set;
    }

    private JSONObject detail(long id, String uid) throws JSONException {
        return new JSONObject(accounts.get(id).toString());
    }

    private boolean known(HttpExchange ex, Matcher m) throws IOException {
        if (!accounts.containsKey(Long.parseLong(m.group(1)))) {
            error(ex, 404, "no official account " + m.group(1));
            return false;
        }
        return true;
    }

    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> query) {
        int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
        List<JSONObject> shown = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < all.size() && shown.size() < limit; i++) {
            shown.add(all.get(i));
        }
        return shown;
    }

    private static void send(HttpExchange ex, List<JSONObject> items) throws IOException, JSONException {
        StubServer.send(ex, 200, new JSONObject().put("items", new JSONArray(items)).put("count", items.size()).toString());
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        StubServer.send(ex, status, "{\"code\":\"OA/ERROR\",\"message\":\"" + message.replace("\"", "'") + "\"}");
    }
}
