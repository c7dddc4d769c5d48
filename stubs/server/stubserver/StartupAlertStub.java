package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Plain stand-in for the startup alert server (the startup-alert component's baseHost), which this
 * machine cannot have. It holds the alerts (pop-up pushes) and start pages that tests publish to
 * it, each with a picture it draws and puts into {@link CsStub} as a public file.
 * GET /v0.1/pushes answers the newest alert whose period holds the server's time, with that time and
 * the server's zone offset (server_time, server_time_offset), or {} when none does; it counts the
 * checks it answered. GET /v0.1/startpages/{height}/{width}?limit=.. answers the start pages it
 * holds, the latest beginning first, at most limit of them ({items, count}). Its clock is the
 * machine's until a test's call moves it on. Nothing is held at its start.
 */
public final class StartupAlertStub {
    static final String HOST = "pbl4push.platform.example";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final List<JSONObject> ALERTS = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> START_PAGES = new CopyOnWriteArrayList<>();
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final AtomicInteger CHECKS = new AtomicInteger();
    /** how far the server's clock is ahead of the machine's */
    private static final AtomicLong AHEAD = new AtomicLong();

    private StartupAlertStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, StartupAlertStub::handle);
    }

    /**
     * Publishes an alert of the rule (OnLaunch, OnWakeUp, DayOnce, OnlyOnce) for the week around
     * now, with a picture, a button of the words opening the link, and a countdown of the seconds
     * (none for 0); its push id.
     */
    public static String alert(String rule, String buttonName, String link, int displaySeconds) {
        String id = "push-" + IDS.incrementAndGet();
        try {
            ALERTS.add(new JSONObject().put("push_id", id).put("rule", rule).put("type", "Image")
                    .put("url", picture("alerts/" + id + ".png", 320, 180)).put("button_name", buttonName)
                    .put("link", link).put("display_time", displaySeconds)
                    .put("start_time", now() - 7 * DAY).put("end_time", now() + 7 * DAY));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return id;
    }

    /** Publishes a start page shown from start to end (the machine's times) for the seconds, with a picture of the size; its record id. */
    public static String startPage(long start, long end, double seconds, int width, int height) {
        String id = "start-" + IDS.incrementAndGet();
        try {
            START_PAGES.add(new JSONObject().put("record_id", id).put("start_time", start).put("end_time", end)
                    .put("time", seconds).put("image_url", picture("startpages/" + id + ".png", width, height)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return id;
    }

    /** The server's clock moves on by the time. */
    public static void passTime(long millis) {
        AHEAD.addAndGet(millis);
    }

    /** The alert checks answered since the start. */
    public static int checks() {
        return CHECKS.get();
    }

    /** Takes back every alert and start page; the clock is the machine's again. */
    public static void clear() {
        ALERTS.clear();
        START_PAGES.clear();
        AHEAD.set(0);
    }

    private static long now() {
        return System.currentTimeMillis() + AHEAD.get();
    }

    /** The public address of a picture of the size put into the content service. */
    private static String picture(String name, int width, int height) throws JSONException {
        JSONObject d = CsStub.put("/pbl_push", name, VideoLiveStub.picture(width, height));
        return "https://" + CsStub.HOSTS[1] + "/v0.1/static" + d.getString("path") + "/" + d.getString("name");
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("//+", "/");
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                StubServer.error(ex, 405, "PUSH/METHOD_NOT_ALLOWED", ex.getRequestMethod());
            } else if (path.equals("/v0.1/pushes")) {
                long now = now();
                JSONObject answer = new JSONObject();
                for (JSONObject alert : ALERTS) {
                    if (alert.getLong("start_time") <= now && now <= alert.getLong("end_time")) {
                        answer = new JSONObject(alert.toString());
                    }
                }
                if (answer.has("push_id")) {
                    answer.put("server_time", now).put("server_time_offset", TimeZone.getDefault().getOffset(now));
                }
                CHECKS.incrementAndGet();
                StubServer.send(ex, 200, answer.toString());
            } else if (path.matches("/v0\\.1/startpages/\\d+/\\d+")) {
                Map<String, String> q = StubServer.query(ex.getRequestURI());
                List<JSONObject> pages = new ArrayList<>(START_PAGES);
                pages.sort((a, b) -> Long.compare(b.optLong("start_time"), a.optLong("start_time")));
                int limit = Integer.parseInt(q.getOrDefault("limit", String.valueOf(pages.size())));
                JSONArray items = new JSONArray(pages.subList(0, Math.min(limit, pages.size())));
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", pages.size()).toString());
            } else {
                StubServer.error(ex, 404, "PUSH/NOT_FOUND", path);
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "PUSH/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
