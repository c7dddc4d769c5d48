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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the birthday wishes service (the birthdaywishes component's PROPERTY_BASE_URL,
 * im-birthday.platform.example/v0.1), which this machine cannot have. Its start makes lisi's
 * birthday today. GET /birthday_users lists the users whose birthday is today ({"items":
 * [{"user_id", "real_name", "node_id", "node_name", "bless_info"}], "is_vip": 0, "update_time"},
 * bless_info as GET .../bless_info gives it); POST
 * /birthday_users/{uid}/actions/bless records the caller's blessing and answers it ({"user_id",
 * "bless_count"}); a user whose birthday is not today is refused (404 BIRTHDAY/NOT_BIRTHDAY_USER), a
 * second blessing from the same caller too (409 BIRTHDAY/HAS_BLESSED); GET
 * /birthday_users/{uid}/bless_logs?$offset&$limit lists the blessings a user received, newest
 * first ({"bless_day", "total", "items": [{"user_id", "real_name", "org_user_code", "bless_time"}]}),
 * to that user only (403 BIRTHDAY/FORBIDDEN); GET /birthday_users/{uid}/bless_info counts them and says
 * whether the caller blessed the user ({"bless_day", "bless_count", "is_blessed"}). Surprises: GET /birthday_users/{uid}/surprise_task
 * (a birthday user's task of the day, expiring at its end; 404 for another user); POST /session (an
 * upload session of the content service for the caller's directory); POST /surprises keeps the
 * caller's surprise for a birthday user (a type and content needed: 400; another user: 404) and
 * answers it; GET /surprises/sent and /surprises/received list the surprises the caller sent
 * (receive_uid, type) or received (send_uid, type), newest first ({"total", "items"}); GET
 * /surprises/stats counts the caller's received ones by type. The caller is known by its UC token.
 * Also the dynamic effect service (EFFECTBLESS_BASE_URL, im-dynamic-effect.platform.example/v0.1):
 * GET /effectbless lists the effects it offers (a free one and two to buy in gold points, made at
 * its start); POST /payment/{effect_id}/order makes the caller's order for an effect to buy at the
 * wallet server ({@link WalletStub#order}) and answers what the payment takes ({"order_id",
 * "payment_channel"}); an effect it lacks is refused (404), a free one or another currency too (400).
 */
public final class BirthdayStub {
    static final String HOST = "im-birthday.platform.example";
    static final String EFFECT_HOST = "im-dynamic-effect.platform.example";
    private static final String BASE = "/v0.1";
    private static final Pattern BLESS = Pattern.compile("/birthday_users/(\\d+)/actions/bless");
    private static final Pattern LOGS = Pattern.compile("/birthday_users/(\\d+)/bless_logs");
    private static final Pattern TASK = Pattern.compile("/birthday_users/(\\d+)/surprise_task");
    private static final Pattern INFO = Pattern.compile("/birthday_users/(\\d+)/bless_info");
    private static final Pattern ORDER = Pattern.compile(BASE + "/payment/([^/]+)/order");

    private static final List<Long> BIRTHDAY_USERS = new ArrayList<>();
    /** Each blessing: the one blessed (to), the one blessing (from), its time. */
    private static final List<long[]> BLESSINGS = new ArrayList<>();
    private static final List<JSONObject> SURPRISES = new ArrayList<>();
    /** The effects the effect service offers: free ones, sent at once, and ones to buy. */
    private static final List<JSONObject> EFFECTS = new ArrayList<>();
    /** While set, the effect service is down: it answers every request with 503 EFFECT/UNAVAILABLE. */
    private static boolean effectsDown;

    private BirthdayStub() {
    }

    static void register(StubServer server) {
        BIRTHDAY_USERS.add(UcStub.get().uid("lisi"));
        server.host(HOST, BirthdayStub::handle);
        EFFECTS.clear();
        try {
            EFFECTS.add(new JSONObject().put("id", "balloons").put("name", "Balloons").put("rule", "FREE")
                    .put("type", "BIRTHDAY").put("blessing", new JSONArray().put("Up, up and away: happy birthday!")));
            EFFECTS.add(new JSONObject().put("id", "fireworks").put("name", "Fireworks").put("rule", "BUY")
                    .put("type", "BIRTHDAY").put("rule_data", new JSONObject().put("currency", "CHANNEL_GOLD").put("price", 100))
                    .put("blessing", new JSONArray().put("A sky full of wishes!")));
            EFFECTS.add(new JSONObject().put("id", "rainbow").put("name", "Rainbow").put("rule", "BUY")
                    .put("type", "BIRTHDAY").put("rule_data", new JSONObject().put("currency", "CHANNEL_GOLD").put("price", 500))
                    .put("blessing", new JSONArray().put("Every colour for you!")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.host(EFFECT_HOST, BirthdayStub::effects);
    }

    /** GET /effectbless?page&size&type: the effects of the type (all without one), a page of them; an effect's order. */
    private static synchronized void effects(HttpExchange ex) throws IOException {
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        Matcher order = ORDER.matcher(ex.getRequestURI().getPath());
        if (effectsDown) {
            StubServer.error(ex, 503, "EFFECT/UNAVAILABLE", "The effect service is down");
        } else if (UcStub.get().callerUid(ex) == 0) {
            StubServer.error(ex, 401, "EFFECT/UNAUTHORIZED", "no user");
        } else if ("POST".equals(ex.getRequestMethod()) && order.matches()) {
            order(ex, order.group(1));
        } else if (!ex.getRequestURI().getPath().equals(BASE + "/effectbless")) {
            StubServer.error(ex, 404, "EFFECT/NOT_FOUND", "no such resource");
        } else {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject effect : EFFECTS) {
                if (query.get("type") == null || query.get("type").equals(effect.optString("type"))) {
                    found.add(effect);
                }
            }
            int size = Integer.parseInt(query.getOrDefault("size", "20"));
            int from = Math.min(Integer.parseInt(query.getOrDefault("page", "0")) * size, found.size());
            try {
                StubServer.send(ex, 200, new JSONObject().put("total", found.size())
                        .put("items", new JSONArray(found.subList(from, Math.min(from + size, found.size())))).toString());
            } catch (JSONException e) {
                StubServer.error(ex, 400, "EFFECT/INVALID_ARGUMENT", e.getMessage());
            }
        }
    }

    /** The caller's order for the effect, made at the wallet server in the effect's currency and price. */
    private static void order(HttpExchange ex, String id) throws IOException {
        try {
            JSONObject body = new JSONObject(StubServer.body(ex));
            for (JSONObject effect : EFFECTS) {
                if (effect.getString("id").equals(id)) {
                    JSONObject rule = effect.optJSONObject("rule_data");
                    if (!"BUY".equals(effect.getString("rule")) || !rule.getString("currency").equals(body.optString("currency"))) {
                        StubServer.error(ex, 400, "EFFECT/INVALID_ARGUMENT", "not for sale in " + body.optString("currency"));
                    } else {
                        String orderId = WalletStub.order(UcStub.get().callerUid(ex), effect.getString("name"),
                                rule.getString("price"), rule.getString("currency"));
                        StubServer.send(ex, 201, new JSONObject().put("success", true).put("order_id", orderId)
                                .put("payment_channel", rule.getString("currency")).toString());
                    }
                    return;
                }
            }
            StubServer.error(ex, 404, "EFFECT/NOT_FOUND", "no such effect");
        } catch (JSONException e) {
            StubServer.error(ex, 400, "EFFECT/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        path = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        long caller = UcStub.get().callerUid(ex);
        try {
            Matcher bless = BLESS.matcher(path);
            Matcher logs = LOGS.matcher(path);
            Matcher task = TASK.matcher(path);
            Matcher info = INFO.matcher(path);
            if (caller == 0) {
                StubServer.error(ex, 401, "BIRTHDAY/UNAUTHORIZED", "no user");
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/birthday_users")) {
                JSONArray items = new JSONArray();
                for (long uid : BIRTHDAY_USERS) {
                    JSONObject org = UcStub.get().userJson(uid).getJSONObject("org_exinfo");
                    items.put(new JSONObject().put("user_id", String.valueOf(uid)).put("real_name", org.getString("real_name"))
                            .put("node_id", String.valueOf(org.get("node_id"))).put("node_name", org.getString("node_name"))
                            .put("bless_info", blessInfo(uid, caller)));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("is_vip", 0)
                        .put("update_time", System.currentTimeMillis()).toString());
            } else if ("POST".equals(ex.getRequestMethod()) && bless.matches()) {
                long to = Long.parseLong(bless.group(1));
                if (!BIRTHDAY_USERS.contains(to)) {
                    StubServer.error(ex, 404, "BIRTHDAY/NOT_BIRTHDAY_USER", "no birthday today");
                } else if (blessed(to, caller)) {
                    StubServer.error(ex, 409, "BIRTHDAY/HAS_BLESSED", "already blessed");
                } else {
                    BLESSINGS.add(new long[]{to, caller, System.currentTimeMillis()});
                    StubServer.send(ex, 201, new JSONObject().put("user_id", String.valueOf(to))
                            .put("bless_count", String.valueOf(received(to).size())).toString());
                }
            } else if ("GET".equals(ex.getRequestMethod()) && logs.matches()) {
                long uid = Long.parseLong(logs.group(1));
                if (uid != caller) {
                    StubServer.error(ex, 403, "BIRTHDAY/FORBIDDEN", "another user's blessings");
                    return;
                }
                List<long[]> mine = received(uid);
                int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
                int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
                JSONArray items = new JSONArray();
                for (int i = mine.size() - 1 - offset; i >= 0 && items.length() < limit; i--) {
                    JSONObject org = UcStub.get().userJson(mine.get(i)[1]).getJSONObject("org_exinfo");
                    items.put(new JSONObject().put("user_id", String.valueOf(mine.get(i)[1]))
                            .put("real_name", org.getString("real_name")).put("org_user_code", org.getString("org_user_code"))
                            .put("bless_time", time(mine.get(i)[2])));
                }
                StubServer.send(ex, 200, new JSONObject().put("bless_day", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        .format(new Date())).put("total", mine.size()).put("items", items).toString());
            } else if ("GET".equals(ex.getRequestMethod()) && info.matches()) {
                StubServer.send(ex, 200, blessInfo(Long.parseLong(info.group(1)), caller).toString());
            } else if ("GET".equals(ex.getRequestMethod()) && task.matches()) {
                if (!BIRTHDAY_USERS.contains(Long.parseLong(task.group(1)))) {
                    StubServer.error(ex, 404, "BIRTHDAY/NOT_BIRTHDAY_USER", "no birthday today");
                    return;
                }
                Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(today());
                StubServer.send(ex, 200, new JSONObject().put("birth_user_id", task.group(1)).put("bless_day", today())
                        .put("expiry", time(end.getTime() + 24 * 3600 * 1000L)).toString());
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/session")) {
                String dir = "/birthdaywishes/" + caller;
                StubServer.send(ex, 200, new JSONObject().put("session", CsStub.session(dir)).put("path", dir).toString());
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/surprises")) {
                JSONObject surprise = new JSONObject(StubServer.body(ex));
                if (surprise.optString("type").isEmpty() || surprise.optJSONObject("content") == null) {
                    StubServer.error(ex, 400, "BIRTHDAY/INVALID_ARGUMENT", "no type or content");
                } else if (!BIRTHDAY_USERS.contains(surprise.optLong("birth_user_id"))) {
                    StubServer.error(ex, 404, "BIRTHDAY/NOT_BIRTHDAY_USER", "no birthday today");
                } else {
                    surprise.put("user_id", String.valueOf(caller)).put("birthday", today())
                            .put("create_time", time(System.currentTimeMillis()));
                    SURPRISES.add(surprise);
                    StubServer.send(ex, 201, surprise.toString());
                }
            } else if ("GET".equals(ex.getRequestMethod()) && (path.equals("/surprises/sent") || path.equals("/surprises/received"))) {
                boolean sent = path.endsWith("sent");
                String other = query.get(sent ? "receive_uid" : "send_uid");
                List<JSONObject> found = new ArrayList<>();
                for (int i = SURPRISES.size() - 1; i >= 0; i--) {
                    JSONObject surprise = SURPRISES.get(i);
                    if (surprise.getString(sent ? "user_id" : "birth_user_id").equals(String.valueOf(caller))
                            && (other == null || other.equals(surprise.getString(sent ? "birth_user_id" : "user_id")))
                            && (query.get("type") == null || query.get("type").equals(surprise.getString("type")))) {
                        found.add(surprise);
                    }
                }
                int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
                int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
                StubServer.send(ex, 200, new JSONObject().put("total", found.size())
                        .put("items", new JSONArray(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))))
                        .toString());
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/surprises/stats")) {
                Map<String, JSONObject> byType = new java.util.LinkedHashMap<>();
                for (JSONObject surprise : SURPRISES) {
                    if (surprise.getString("birth_user_id").equals(String.valueOf(caller))) {
                        JSONObject stats = byType.computeIfAbsent(surprise.getString("type"), type -> new JSONObject());
                        stats.put("type", surprise.getString("type")).put("birth_user_id", String.valueOf(caller))
                                .put("total", stats.optInt("total") + 1).append("user_ids", surprise.getString("user_id"));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", new JSONArray(byType.values())).toString());
            } else {
                StubServer.error(ex, 404, "BIRTHDAY/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException | java.text.ParseException e) {
            StubServer.error(ex, 400, "BIRTHDAY/INVALID_ARGUMENT", e.getMessage());
        }
    }

    /** Back to the start data: no blessings, no surprises. */
    public static synchronized void reset() {
        BLESSINGS.clear();
        SURPRISES.clear();
        effectsDown = false;
    }

    /** Takes the effect service down (for a test of its failure) or brings it back. */
    public static synchronized void effectsDown(boolean down) {
        effectsDown = down;
    }

    /** How many blessings the user received (for tests to wait on). */
    public static synchronized int blessings(long uid) {
        return received(uid).size();
    }

    /** The user's blessings of today: the count, and whether the caller blessed the user. */
    private static JSONObject blessInfo(long uid, long caller) throws JSONException {
        return new JSONObject().put("bless_day", BIRTHDAY_USERS.contains(uid) ? today() : "")
                .put("bless_count", received(uid).size()).put("is_blessed", blessed(uid, caller) ? 1 : 0);
    }

    private static boolean blessed(long to, long from) {
        for (long[] blessing : BLESSINGS) {
            if (blessing[0] == to && blessing[1] == from) {
                return true;
            }
        }
        return false;
    }

    private static List<long[]> received(long uid) {
        List<long[]> received = new ArrayList<>();
        for (long[] blessing : BLESSINGS) {
            if (blessing[0] == uid) {
                received.add(blessing);
            }
        }
        return received;
    }

    /** How many surprises the user received (for tests to wait on). */
    public static synchronized int surprises(long uid) {
        int count = 0;
        for (JSONObject surprise : SURPRISES) {
            count += surprise.optString("birth_user_id").equals(String.valueOf(uid)) ? 1 : 0;
        }
        return count;
    }

    /** The newest surprise (for tests to check what was sent). */
    public static synchronized JSONObject latest() {
        return SURPRISES.get(SURPRISES.size() - 1);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(millis));
    }
}
