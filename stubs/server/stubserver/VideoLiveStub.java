package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the live video servers of the live components: the broadcast server
 * (VIDEO_LIVE_SER_URL, im-broadcasts.platform.example) and the replay server
 * (VIDEO_REPLAY_SER_URL, im-replay.platform.example/v0.1). Its start makes the catalogue (the
 * level-0 category of all lives and two others), the products (push types) and three lives: one
 * live now, one to come and one ended, and the replay of the ended one. It answers the server
 * time, the organisation's configuration, the products, the catalogue, a page of the lives (of a
 * category, newest first, with their count), which of some lives the caller has an appointment
 * with, and a page of the replays (of a category's tag); a live's info, which its owner may
 * change while it is not live (an empty name refused); a content service token for a signed-in
 * user's banners (CsStub). A test's own call can add a live.
 */
public final class VideoLiveStub {
    static final String LIVE_HOST = "im-broadcasts.platform.example";
    static final String REPLAY_HOST = "im-replay.platform.example";
    static final String CS_SERVICE = "live";

    private static final List<JSONObject> LIVES = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> REPLAYS = new CopyOnWriteArrayList<>();
    private static final Map<Long, Set<Integer>> APPOINTS = new ConcurrentHashMap<>();

    private VideoLiveStub() {
    }

    static void register(StubServer server) {
        LIVES.clear();
        REPLAYS.clear();
        APPOINTS.clear();
        long now = System.currentTimeMillis();
        addLive("Morning lecture", "lisi", 1, 1, now - 3600 * 1000L);
        addLive("Evening talk", "zhangsan", 2, 0, now + 24 * 3600 * 1000L);
        JSONObject ended = addLive("Yesterday's class", "lisi", 1, 4, now - 30 * 3600 * 1000L);
        try {
            REPLAYS.add(new JSONObject().put("replay_id", 1).put("object_id", ended.getInt("bid")).put("tag", "lecture")
                    .put("view_count", 3)
                    .put("mask", new JSONObject().put("name", ended.getString("name")).put("presenter", "lisi")
                            .put("duration", 3600).put("rec_time", ended.getString("begin_time")))
                    .put("addresses", new JSONArray().put(new JSONObject().put("address_id", "1").put("name", "full")
                            .put("url", "https://" + REPLAY_HOST + "/media/1.mp4"))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.host(LIVE_HOST, VideoLiveStub::handle);
        server.host(REPLAY_HOST, VideoLiveStub::handle);
    }

    /** Adds a live of a category beginning at a time (status 0 not begun, 1 living, 4 ended); its bid. */
    public static JSONObject addLive(String name, String presenter, int catalogId, int status, long beginMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            JSONObject live = new JSONObject().put("bid", LIVES.size() + 101).put("name", name).put("presenter", presenter)
                    .put("catalog_id", catalogId).put("broadcast_status", status).put("num", 0).put("watch_limit", 0)
                    .put("slot_time", 0).put("begin_time", format.format(new Date(beginMillis))).put("duration", 60)
                    .put("owner_id", String.valueOf(UcStub.get().uid(presenter))).put("summary", "").put("banner_id", "")
                    .put("if_guest", 0).put("if_video", 1);
            LIVES.add(live);
            return live;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        String method = ex.getRequestMethod();
        try {
            if (path.equals("/api/server_time")) {
                StubServer.send(ex, 200, new JSONObject().put("server_time", System.currentTimeMillis()).toString());
            } else if (path.startsWith("/guest/configs/")) {
                StubServer.send(ex, 200, new JSONObject().put("live_limit", 2).put("live_watch_limit", 0)
                        .put("debug_watch_limit", -1).put("rewards", new JSONArray()).toString());
            } else if (path.equals("/api/broadcasts/product")) {
                StubServer.send(ex, 200, new JSONArray()
                        .put(new JSONObject().put("pid", 1).put("name", "Standard").put("width", 640).put("height", 360))
                        .put(new JSONObject().put("pid", 2).put("name", "High").put("width", 1280).put("height", 720)).toString());
            } else if (path.equals("/api/catalogs")) {
                JSONArray items = new JSONArray()
                        .put(new JSONObject().put("catalog_id", 0).put("name", "All").put("level", 0).put("tag", ""))
                        .put(new JSONObject().put("catalog_id", 1).put("name", "Lectures").put("level", 1).put("tag", "lecture"))
                        .put(new JSONObject().put("catalog_id", 2).put("name", "Talks").put("level", 1).put("tag", "talk"));
                StubServer.send(ex, 200, new JSONObject().put("count", items.length()).put("items", items).toString());
            } else if ("GET".equals(method) && path.equals("/api/broadcasts")) {
                int catalog = query.containsKey("catalog_id") ? Integer.parseInt(query.get("catalog_id")) : 0;
                List<JSONObject> found = new ArrayList<>();
                for (int i = LIVES.size() - 1; i >= 0; i--) {
                    if (catalog <= 0 || LIVES.get(i).getInt("catalog_id") == catalog) {
                        found.add(LIVES.get(i));
                    }
                }
                StubServer.send(ex, 200, page(found, query).put("count", found.size()).toString());
            } else if (path.matches("/api/broadcasts/\\d+")) {
                JSONObject live = live(Integer.parseInt(path.substring("/api/broadcasts/".length())));
                if (live == null) {
                    StubServer.send(ex, 404, "{\"code\":\"LIVE/BROADCAST_NOT_FOUND\",\"message\":\"no such live\"}");
                } else if ("PATCH".equals(method)) {
                    edit(ex, live, new JSONObject(StubServer.body(ex)));
                } else {
                    StubServer.send(ex, 200, live.toString());
                }
            } else if ("POST".equals(method) && path.equals("/api/files/actions/auth_upload")) {
                long uid = UcStub.get().userOf(ex);
                StubServer.send(ex, uid == 0 ? 401 : 200, uid == 0 ? "{\"code\":\"UC/AUTH_INVALID_TOKEN\",\"message\":\"not signed in\"}"
                        : CsStub.grant(CS_SERVICE, "/" + CS_SERVICE + "/" + uid).put("path", "/" + CS_SERVICE + "/" + uid).toString());
            } else if ("PATCH".equals(method) && path.equals("/api/appoint/my")) {
                JSONArray bids = new JSONObject(StubServer.body(ex)).optJSONArray("bids");
                Set<Integer> mine = APPOINTS.get(UcStub.get().userOf(ex));
                JSONArray items = new JSONArray();
                for (int i = 0; bids != null && i < bids.length(); i++) {
                    if (mine != null && mine.contains(bids.getInt(i))) {
                        items.put(bids.getInt(i));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if (path.equals("/v0.1/replays")) {
                String tag = query.get("tag");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject replay : REPLAYS) {
                    if (tag == null || tag.isEmpty() || tag.equals(replay.getString("tag"))) {
                        found.add(replay);
                    }
                }
                StubServer.send(ex, 200, page(found, query).put("total", found.size()).toString());
            } else {
                StubServer.send(ex, 404, "{\"code\":\"LIVE/NOT_FOUND\",\"message\":\"no such resource\"}");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(ex, 400, "{\"code\":\"LIVE/INVALID_ARGUMENT\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    /** The live of the bid, null for none. */
    public static JSONObject live(int bid) throws JSONException {
        for (JSONObject live : LIVES) {
            if (live.getInt("bid") == bid) {
                return live;
            }
        }
        return null;
    }

    /** The owner's change of a live's info: refused to others, while it is live, and without a name. */
    private static void edit(HttpExchange ex, JSONObject live, JSONObject change) throws IOException, JSONException {
        if (!live.getString("owner_id").equals(String.valueOf(UcStub.get().userOf(ex)))) {
            StubServer.send(ex, 403, "{\"code\":\"LIVE/FORBIDDEN\",\"message\":\"not the owner\"}");
        } else if (live.getInt("broadcast_status") == 1) {
            StubServer.send(ex, 400, "{\"code\":\"LIVE/BROADCAST_LIVING\",\"message\":\"the live is on\"}");
        } else if (change.has("name") && change.optString("name").isEmpty()) {
            StubServer.send(ex, 400, "{\"code\":\"LIVE/INVALID_ARGUMENT\",\"message\":\"name is empty\"}");
        } else {
            for (String key : new String[] {"name", "presenter", "summary", "catalog_id", "banner_id", "if_guest", "if_video"}) {
                if (change.has(key) && !change.isNull(key)) {
                    live.put(key, change.get(key));
                }
            }
            StubServer.send(ex, 200, new JSONObject().put("bid", live.getInt("bid")).toString());
        }
    }

    /** The items of a page ($offset, $limit). */
    private static JSONObject page(List<JSONObject> all, Map<String, String> query) throws JSONException {
        int offset = query.containsKey("$offset") ? Integer.parseInt(query.get("$offset")) : 0;
        int limit = query.containsKey("$limit") ? Integer.parseInt(query.get("$limit")) : 20;
        JSONArray items = new JSONArray();
        for (int i = offset; i < all.size() && i < (long) offset + limit; i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put("items", items);
    }
}
