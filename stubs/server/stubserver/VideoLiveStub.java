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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain stand-in for the live video servers of the live components: the broadcast server
 * (VIDEO_LIVE_SER_URL, im-broadcasts.platform.example) and the replay server
 * (VIDEO_REPLAY_SER_URL, im-replay.platform.example/v0.1). Its start makes the catalogue (the
 * level-0 category of all lives and two others), the products (push types) and three lives: one
 * live now, one to come and one ended, each with its chat room (a real-name room of ChatRoomStub,
 * its presenter's), and the replay of the ended one. It answers the server
 * time, the organisation's configuration, the products, the catalogue, a page of the lives (of a
 * category, newest first, with their count), the caller's appointments with lives to come (made
 * and ended; which of some lives they have one with), and a page of the replays (of a category's
 * tag); a live's info, which its owner may change while it is not live (an empty name refused); a content service token for a signed-in
 * user's banners (CsStub); the live on the air has one. A viewer takes a seat in a live (refused when it has ended or is full)
 * and leaves it; the seats are the live's audience count; a live on the air gives its play
 * address. Its owner begins the push of a live (its test first, then on the air, at a push
 * address), pauses, recovers and ends it. A replay and its segments. Live applications, which a test's own call or a
 * signed-in user's submission adds, waiting: read by anyone, audited once (approved or refused, with the auditor's
 * reason), abandoned by their proposer only while they wait.
 */
public final class VideoLiveStub {
    static final String LIVE_HOST = "im-broadcasts.platform.example";
    static final String REPLAY_HOST = "im-replay.platform.example";
    static final String CS_SERVICE = "live";
    /** The width of the banner of the live on the air. */
    public static final int BANNER_WIDTH = 160;

    private static final List<JSONObject> LIVES = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> REPLAYS = new CopyOnWriteArrayList<>();
    private static final Map<Long, Set<Integer>> APPOINTS = new ConcurrentHashMap<>();
    private static final Map<Integer, Set<String>> SEATS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEAT_IDS = new AtomicInteger();
    private static final Map<Integer, JSONArray> SEGMENTS = new ConcurrentHashMap<>();
    private static final List<JSONObject> FORMS = new CopyOnWriteArrayList<>();

    private VideoLiveStub() {
    }

    static void register(StubServer server) {
        LIVES.clear();
        REPLAYS.clear();
        APPOINTS.clear();
        SEATS.clear();
        SEGMENTS.clear();
        FORMS.clear();
        long now = System.currentTimeMillis();
        JSONObject morning = addLive("Morning lecture", "lisi", 1, 1, now - 3600 * 1000L);
        addLive("Evening talk", "zhangsan", 2, 0, now + 24 * 3600 * 1000L);
        JSONObject ended = addLive("Yesterday's class", "lisi", 1, 4, now - 30 * 3600 * 1000L);
        try {
            // the live on the air has a banner, a picture of its owner's on the content service
            String banner = "/" + CS_SERVICE + "/" + morning.getString("owner_id");
            morning.put("banner_id", CsStub.put(banner, "banner.png", picture(BANNER_WIDTH, 90)).getString("dentry_id"));
            REPLAYS.add(new JSONObject().put("replay_id", 1).put("object_id", ended.getInt("bid")).put("tag", "lecture")
                    .put("view_count", 3)
                    .put("mask", new JSONObject().put("name", ended.getString("name")).put("presenter", "lisi")
                            .put("duration", 3600).put("rec_time", ended.getString("begin_time")))
                    .put("addresses", new JSONArray().put(new JSONObject().put("address_id", "1").put("name", "full")
                            .put("url", "https://" + REPLAY_HOST + "/media/1.mp4"))));
            JSONArray segments = new JSONArray();
            String[] titles = {"Opening", "Questions"};
            for (int i = 0; i < titles.length; i++) {
                segments.put(new JSONObject().put("segment_id", i + 1).put("replay_id", 1).put("title", titles[i])
                        .put("url", "https://" + REPLAY_HOST + "/media/1-" + (i + 1) + ".mp4").put("duration", 1800).put("type", 0)
                        .put("banner_url", "").put("create_time", ended.getString("begin_time")));
            }
            SEGMENTS.put(1, segments);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.host(LIVE_HOST, VideoLiveStub::handle);
        server.host(REPLAY_HOST, VideoLiveStub::handle);
    }

    /** A plain picture of the size, as PNG. */
    static byte[] picture(int width, int height) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new java.awt.Color(0x3366CC));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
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
                    .put("gid", Integer.parseInt(ChatRoomStub.get().room(String.valueOf(UcStub.get().uid(presenter)), 1,
                            new JSONObject().put("name", name)).getString("cid")))
                    .put("if_guest", 0).put("if_video", 1).put("anchor_type", 1);
            LIVES.add(live);
            return live;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a waiting application of the proposer for a live beginning at a time; its aid. */
    public static JSONObject addForm(String name, String proposer, long beginMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            String uid = String.valueOf(UcStub.get().uid(proposer));
            JSONObject form = new JSONObject().put("aid", FORMS.size() + 1).put("bid", 0).put("name", name)
                    .put("owner_id", uid).put("proposer_id", uid).put("begin_time", format.format(new Date(beginMillis)))
                    .put("duration", 60).put("summary", "").put("status", 0).put("anchor_type", 0).put("watch_limit", 0)
                    .put("slot_time", 0).put("image", new JSONArray()).put("create_time", format.format(new Date()));
            FORMS.add(form);
            return form;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The application of the aid, null for none. */
    public static JSONObject form(int aid) throws JSONException {
        for (JSONObject form : FORMS) {
            if (form.getInt("aid") == aid) {
                return form;
            }
        }
        return null;
    }

    /** The work on a live's seats, its play address, a replay and an application; false for another path. */
    private static boolean handleMore(HttpExchange ex, String path, String method, Map<String, String> query)
            throws IOException, JSONException {
        String[] parts = path.split("/");
        if (path.matches("/api/broadcasts/\\d+/(actions/.*|num)")) {
            JSONObject live = live(Integer.parseInt(parts[3]));
            Set<String> seats = SEATS.computeIfAbsent(Integer.parseInt(parts[3]), k -> ConcurrentHashMap.newKeySet());
            if (live == null) {
                StubServer.send(ex, 404, "{\"code\":\"IMP_HAS_NO_BORADCAST\",\"message\":\"no such live\"}");
            } else if (path.endsWith("/num")) {
                StubServer.send(ex, 200, new JSONObject().put("num", seats.size()).toString());
            } else if ("POST".equals(method) && path.endsWith("/actions/seat")) {
                int limit = live.getInt("watch_limit");
                if (live.getInt("broadcast_status") == 4) {
                    StubServer.send(ex, 400, "{\"code\":\"IMP/HAS_END\",\"message\":\"the live has ended\"}");
                } else if (limit > 0 && seats.size() >= limit) {
                    StubServer.send(ex, 400, "{\"code\":\"IMP/WATCH_LIMIT\",\"message\":\"the live is full\"}");
                } else {
                    String hid = "seat-" + SEAT_IDS.incrementAndGet();
                    seats.add(hid);
                    StubServer.send(ex, 200, new JSONObject().put("hid", hid).toString());
                }
            } else if ("DELETE".equals(method) && parts.length == 7 && "seat".equals(parts[5])) {
                seats.remove(parts[6]);
                StubServer.send(ex, 200, "{}");
            } else if ("POST".equals(method) && path.endsWith("/actions/watch")) {
                if (live.getInt("broadcast_status") != 1) {
                    StubServer.send(ex, 400, "{\"code\":\"IMP/NOT_LIVING\",\"message\":\"the live is not on\"}");
                } else {
                    JSONObject request = new JSONObject(StubServer.body(ex));
                    StubServer.send(ex, 200, new JSONObject().put("hid", request.optString("hid"))
                            .put("playurl", "rtmp://" + LIVE_HOST + "/live/" + parts[3] + "?watch_type=" + request.optInt("watch_type"))
                            .toString());
                }
            } else if ("PATCH".equals(method) && path.endsWith("/actions/appoint")) {
                appoint(ex, live, new JSONObject(StubServer.body(ex)).optInt("status"));
            } else if ("POST".equals(method) && path.matches(".*/actions/(begin|pause|recover|end)")) {
                String body = StubServer.body(ex);
                // the pause is sent with no body
                push(ex, live, parts[5], new JSONObject(body.isEmpty() ? "{}" : body));
            } else {
                // the watch's and the push's keep-alive, the watch's end
                StubServer.send(ex, 200, "{}");
            }
        } else if (path.matches("/v0.1/replays/\\d+(/materials)?")) {
            int rid = Integer.parseInt(parts[3]);
            JSONObject replay = null;
            for (JSONObject each : REPLAYS) {
                replay = each.getInt("replay_id") == rid ? each : replay;
            }
            if (replay == null) {
                StubServer.send(ex, 404, "{\"code\":\"LIVE/REPLAY_NOT_FOUND\",\"message\":\"no such replay\"}");
            } else if (path.endsWith("/materials")) {
                JSONArray all = SEGMENTS.containsKey(rid) ? SEGMENTS.get(rid) : new JSONArray();
                List<JSONObject> segments = new ArrayList<>();
                for (int i = 0; i < all.length(); i++) {
                    segments.add(all.getJSONObject(i));
                }
                StubServer.send(ex, 200, page(segments, query).put("total", segments.size()).toString());
            } else {
                StubServer.send(ex, 200, replay.toString());
            }
        } else if ("POST".equals(method) && path.equals("/api/forms")) {
            // a new application of its proposer, waiting
            JSONObject request = new JSONObject(StubServer.body(ex));
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.send(ex, 401, "{\"code\":\"UC/AUTH_INVALID_TOKEN\",\"message\":\"not signed in\"}");
            } else if (request.optString("name").isEmpty()) {
                StubServer.send(ex, 400, "{\"code\":\"LIVE/INVALID_ARGUMENT\",\"message\":\"name is empty\"}");
            } else {
                JSONObject form = request.put("aid", FORMS.size() + 1).put("bid", 0).put("proposer_id", String.valueOf(uid))
                        .put("status", 0);
                FORMS.add(form);
                StubServer.send(ex, 200, new JSONObject().put("aid", String.valueOf(form.getInt("aid"))).toString());
            }
        } else if (path.matches("/api/forms/\\d+(/actions/(audit|cancel))?")) {
            JSONObject form = form(Integer.parseInt(parts[3]));
            long uid = UcStub.get().userOf(ex);
            if (form == null) {
                StubServer.send(ex, 404, "{\"code\":\"LIVE/FORM_NOT_FOUND\",\"message\":\"no such application\"}");
            } else if (!"PATCH".equals(method)) {
                StubServer.send(ex, 200, form.toString());
            } else if (form.getInt("status") != 0) {
                StubServer.send(ex, 400, "{\"code\":\"LIVE/FORM_NOT_WAITING\",\"message\":\"the application is not waiting\"}");
            } else if (path.endsWith("/cancel")) {
                if (!String.valueOf(uid).equals(form.getString("proposer_id"))) {
                    StubServer.send(ex, 403, "{\"code\":\"LIVE/FORBIDDEN\",\"message\":\"not the proposer\"}");
                } else {
                    StubServer.send(ex, 200, form.put("status", 3).toString());
                }
            } else {
                JSONObject audit = new JSONObject(StubServer.body(ex));
                int status = audit.optInt("status");
                if (status != 1 && status != 2) {
                    StubServer.send(ex, 400, "{\"code\":\"LIVE/INVALID_ARGUMENT\",\"message\":\"status is 1 or 2\"}");
                } else {
                    form.put("status", status).put("review", new JSONObject().put("audit_id", String.valueOf(uid))
                            .put("summary", audit.optString("reason")));
                    StubServer.send(ex, 200, form.toString());
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        String method = ex.getRequestMethod();
        try {
            if (handleMore(ex, path, method, query)) {
                return;
            } else if (path.equals("/api/server_time")) {
                StubServer.send(ex, 200, new JSONObject().put("server_time", System.currentTimeMillis()).toString());
            } else if (path.startsWith("/guest/configs/")) {
                StubServer.send(ex, 200, new JSONObject().put("live_limit", 2).put("live_watch_limit", 500)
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

    /** The seats taken in the live (its audience). */
    public static int audience(int bid) {
        return SEATS.getOrDefault(bid, java.util.Collections.emptySet()).size();
    }

    /** The lives the user has an appointment with. */
    public static Set<Integer> appointments(long uid) {
        return APPOINTS.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    /** The caller's appointment with a live to come (status 1) or its end (0): the status it has now. */
    private static void appoint(HttpExchange ex, JSONObject live, int status) throws IOException, JSONException {
        long uid = UcStub.get().userOf(ex);
        if (uid == 0) {
            StubServer.send(ex, 401, "{\"code\":\"UC/AUTH_INVALID_TOKEN\",\"message\":\"not signed in\"}");
        } else if (live.getInt("broadcast_status") != 0) {
            StubServer.send(ex, 400, "{\"code\":\"IMP/HAS_BEGIN\",\"message\":\"the live has begun\"}");
        } else {
            if (status == 1) {
                appointments(uid).add(live.getInt("bid"));
            } else {
                appointments(uid).remove(live.getInt("bid"));
            }
            StubServer.send(ex, 200, new JSONObject().put("status", appointments(uid).contains(live.getInt("bid")) ? 1 : 0).toString());
        }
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

    /**
     * Its owner's push of a live: begun (on the air when the push is open, else in its test), paused,
     * recovered, ended; refused to others and once it has ended.
     */
    private static void push(HttpExchange ex, JSONObject live, String action, JSONObject request)
            throws IOException, JSONException {
        if (!live.getString("owner_id").equals(String.valueOf(UcStub.get().userOf(ex)))) {
            StubServer.send(ex, 403, "{\"code\":\"LIVE/FORBIDDEN\",\"message\":\"not the owner\"}");
        } else if (live.getInt("broadcast_status") == 4) {
            StubServer.send(ex, 400, "{\"code\":\"IMP/HAS_END\",\"message\":\"the live has ended\"}");
        } else {
            int status = "begin".equals(action) ? (request.optBoolean("support_live_open") ? 1 : 6)
                    : "pause".equals(action) ? 3 : "recover".equals(action) ? 1 : 4;
            live.put("broadcast_status", status);
            StubServer.send(ex, 200, new JSONObject().put("bid", live.getInt("bid")).put("anchor_type", live.getInt("anchor_type"))
                    .put("if_video", live.getInt("if_video")).put("url", "rtmp://" + LIVE_HOST + "/push/" + live.getInt("bid")).toString());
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
