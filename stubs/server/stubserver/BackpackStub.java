package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the backpack service (backpack_url and pack_url, one host), which this machine
 * cannot have. Its start makes three item types (1001 flower, group 1; 1002 gift bag, group 3,
 * opened by the backpack's openGiftBag page, holding a coupon and five flowers; 1003 coupon, group
 * 6, each with its own code, copied by copyGiftCouponCode; 10000 lottery ticket, group 2, the
 * lottery's draws, which LotteryStub uses up) and gives each account ten flowers, a gift bag, a
 * coupon and three lottery tickets. Under /v0.3: GET /c/itemtypes (changed after updatetime, by
 * item_group_id); GET /c/items (the caller's, by item_type_id; none has expired), /c/items/{id},
 * /c/items/{type}/count (the amount held); POST /c/items/give/{item}/to/{uid}/{amount} moves items
 * to another user with a log of the gift and answers the giver's item; POST /c/gifts/open/{item}
 * uses a gift bag up and answers the items it put in the backpack; GET /c/itemlog/produce (the
 * caller's logs of items received, newest first, by log_type); flowers: POST
 * /c/flower/send/nogami/{type}/to/{uid}/{amount} (and the older POST /c/flower/send) move the
 * caller's flowers to the target, at most DAY_LIMIT received a day; GET
 * /c/flower/{type}/receivedCount and validCount; GET /c/flower/recommendation/{type} (the day's
 * task: the other users who can still receive flowers today, at most $limit); GET /m/configs/{key}; GET and PUT
 * /c/user_setting/receive_message and thank_message. It refuses a gift to oneself or to an unknown
 * user, more than one holds, an item of another user, and opening what is not a gift bag; errors
 * are {"code": "PACK/...", "message"}. The caller is known by its UC token.
 */
public final class BackpackStub {
    static final String HOST = "pack2.platform.example";
    public static final int FLOWER = 1001;
    public static final int GIFT_BAG = 1002;
    public static final int COUPON = 1003;
    public static final int LOTTERY_TICKET = 10000;
    static final int DAY_LIMIT = 50;

    private static final long START = System.currentTimeMillis();
    private static final List<JSONObject> TYPES = new ArrayList<>();
    /** item id to {item_id, uid, item_type_id, amount, code}; amount 0: used up */
    private static final Map<Integer, JSONObject> ITEMS = new LinkedHashMap<>();
    private static final List<JSONObject> LOGS = new ArrayList<>();
    /** uid to flowers received */
    private static final Map<Long, Integer> RECEIVED = new HashMap<>();
    private static final Map<String, JSONObject> SETTINGS = new HashMap<>();
    private static final Map<String, Integer> CONFIGS = new HashMap<>();
    private static int nextItem = 1;

    private BackpackStub() {
    }

    static void register(StubServer server) throws JSONException {
        TYPES.add(type(FLOWER, "Flower", 1, "A flower for you", "", 2, 1));
        TYPES.add(type(GIFT_BAG, "Gift bag", 3, "", "cmp://com.nd.social.backpack/openGiftBag", 1, 2));
        TYPES.add(type(COUPON, "Coupon", 6, "", "cmp://com.nd.social.backpack/copyGiftCouponCode", 1, 2));
        TYPES.add(type(LOTTERY_TICKET, "Lottery ticket", 2, "", "cmp://com.nd.social.lottery/main", 1, 2));
        CONFIGS.put("day_per_receive_count", DAY_LIMIT);
        CONFIGS.put("day_per_receive_count_birth", DAY_LIMIT);
        for (String[] account : UcStub.ACCOUNTS) {
            long uid = UcStub.get().uid(account[0]);
            add(uid, FLOWER, 10);
            add(uid, GIFT_BAG, 1);
            add(uid, COUPON, 1);
            add(uid, LOTTERY_TICKET, 3);
        }
        server.host(HOST, BackpackStub::handle);
    }

    private static JSONObject type(int id, String title, int group, String sendMsg, String useUrl, int useFlag,
                                   int sendFlag) throws JSONException {
        return new JSONObject().put("item_type_id", id).put("title", title).put("icon_path", "bp-" + id)
                .put("item_group_id", group).put("note", title + " of the backpack").put("send_msg", sendMsg)
                .put("receive_msg", new JSONArray().put("Thank you!")).put("use_action_url", useUrl)
                .put("use_button_show_flag", useFlag).put("send_button_show_flag", sendFlag).put("update_time", START);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/v0\\.3", "");
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        long caller = UcStub.get().callerUid(ex);
        Matcher m;
        try {
            if (caller == 0) {
                StubServer.error(ex, 401, "PACK/UNAUTHORIZED", "no user");
            } else if ("GET".equals(method) && path.equals("/c/itemtypes")) {
                long since = Long.parseLong(query.getOrDefault("updatetime", "0"));
                String group = query.get("item_group_id");
                List<JSONObject> types = new ArrayList<>();
                for (JSONObject type : TYPES) {
                    if (type.getLong("update_time") > since && (group == null || group.equals(type.getString("item_group_id")))) {
                        types.add(type);
                    }
                }
                page(ex, types, query);
            } else if ("GET".equals(method) && path.equals("/c/items")) {
                String type = query.getOrDefault("item_type_id", "");
                List<JSONObject> mine = new ArrayList<>();
                if (!"true".equals(query.get("expired"))) {
                    for (JSONObject item : ITEMS.values()) {
                        if (held(item, caller) && (type.isEmpty() || type.equals(item.getString("item_type_id")))) {
                            mine.add(item);
                        }
                    }
                }
                page(ex, mine, query);
            } else if ("GET".equals(method) && (m = match("/c/items/(\\d+)", path)) != null) {
                JSONObject item = ITEMS.get(Integer.parseInt(m.group(1)));
                if (item == null || !held(item, caller)) {
                    StubServer.error(ex, 404, "PACK/ITEM_NOT_FOUND", "no such item");
                } else {
                    StubServer.send(ex, 200, item.toString());
                }
            } else if ("GET".equals(method) && (m = match("/c/items/(\\d+)/count", path)) != null) {
                StubServer.send(ex, 200, new JSONObject().put("count", amount(caller, Integer.parseInt(m.group(1)))).toString());
            } else if ("POST".equals(method) && (m = match("/c/items/give/(\\d+)/to/(\\d+)/(-?\\d+)", path)) != null) {
                JSONObject body = new JSONObject(StubServer.body(ex));
                JSONObject item = ITEMS.get(Integer.parseInt(m.group(1)));
                if (item == null || !held(item, caller)) {
                    StubServer.error(ex, 404, "PACK/ITEM_NOT_FOUND", "no such item");
                } else if (give(ex, caller, Long.parseLong(m.group(2)), item.getInt("item_type_id"),
                        Integer.parseInt(m.group(3)), body.optString("text_message"), body.optString("voice_message"))) {
                    StubServer.send(ex, 200, item.toString());
                }
            } else if ("POST".equals(method) && (m = match("/c/gifts/open/(\\d+)", path)) != null) {
                JSONObject bag = ITEMS.get(Integer.parseInt(m.group(1)));
                if (bag == null || !held(bag, caller)) {
                    StubServer.error(ex, 404, "PACK/ITEM_NOT_FOUND", "no such item");
                } else if (bag.getInt("item_type_id") != GIFT_BAG) {
                    StubServer.error(ex, 400, "PACK/NOT_GIFT_BAG", "not a gift bag");
                } else {
                    bag.put("amount", bag.getInt("amount") - 1);
                    JSONArray given = new JSONArray()
                            .put(new JSONObject(add(caller, COUPON, 1).toString()))
                            .put(new JSONObject(add(caller, FLOWER, 5).toString()).put("amount", 5));
                    log(caller, 0, 2, GIFT_BAG, 1, "", "");
                    StubServer.send(ex, 200, new JSONObject().put("items", given).toString());
                }
            } else if ("GET".equals(method) && path.equals("/c/itemlog/produce")) {
                List<String> types = query.containsKey("log_type") ? Arrays.asList(query.get("log_type").split(",")) : null;
                List<JSONObject> mine = new ArrayList<>();
                for (int i = LOGS.size() - 1; i >= 0; i--) {
                    JSONObject log = LOGS.get(i);
                    if (log.getLong("uid") == caller && (types == null || types.contains(log.getString("log_type")))) {
                        mine.add(log);
                    }
                }
                page(ex, mine, query);
            } else if ("POST".equals(method) && (m = match("/c/flower/send/nogami/(\\d+)/to/(\\d+)/(-?\\d+)", path)) != null) {
                if (sendFlowers(ex, caller, Long.parseLong(m.group(2)), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(3)))) {
                    StubServer.send(ex, 200, new JSONObject().put("message", "").put("birth", false)
                            .put("day_receive_limit", DAY_LIMIT).put("gamification", new JSONObject().put("status", 0)).toString());
                }
            } else if ("POST".equals(method) && path.equals("/c/flower/send")) {
                JSONObject body = new JSONObject(StubServer.body(ex));
                if (sendFlowers(ex, caller, body.getLong("dest_uid"), body.getInt("item_type_id"), body.getInt("amount"))) {
                    StubServer.send(ex, 200, new JSONObject().put("type", 0).toString());
                }
            } else if ("GET".equals(method) && (m = match("/c/flower/(\\d+)/receivedCount", path)) != null) {
                long target = Long.parseLong(query.getOrDefault("target_uid", "0"));
                StubServer.send(ex, 200, new JSONObject().put("amount", RECEIVED.getOrDefault(target, 0)).toString());
            } else if ("GET".equals(method) && (m = match("/c/flower/(\\d+)/validCount", path)) != null) {
                long target = Long.parseLong(query.getOrDefault("target_uid", "0"));
                int held = amount(caller, Integer.parseInt(m.group(1)));
                int left = DAY_LIMIT - receivedToday(target);
                StubServer.send(ex, 200, new JSONObject().put("flower_count", held).put("day_receive_limit", DAY_LIMIT)
                        .put("valid_count", Math.min(held, left)).put("sended_count", sentToday(caller, target))
                        .put("birth", false).toString());
            } else if ("GET".equals(method) && match("/c/flower/recommendation/\\d+", path) != null) {
                // the day's task: the other users who can still receive flowers today, at most $limit
                JSONArray users = new JSONArray();
                for (String[] account : UcStub.ACCOUNTS) {
                    long uid = UcStub.get().uid(account[0]);
                    if (uid != caller && receivedToday(uid) < DAY_LIMIT
                            && users.length() < Integer.parseInt(query.getOrDefault("$limit", "9"))) {
                        users.put(uid);
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", users).toString());
            } else if ("GET".equals(method) && (m = match("/m/configs/([^/]+)", path)) != null) {
                Integer value = CONFIGS.get(m.group(1));
                if (value == null) {
                    StubServer.error(ex, 404, "PACK/CONFIG_NOT_FOUND", "no such setting");
                } else {
                    StubServer.send(ex, 200, new JSONObject().put("value", value).toString());
                }
            } else if ((m = match("/c/user_setting/(receive_message|thank_message)", path)) != null) {
                if ("PUT".equals(method)) {
                    JSONObject body = new JSONObject(StubServer.body(ex));
                    SETTINGS.put(m.group(1) + caller + "/" + body.getInt("item_type_id"), body);
                    StubServer.send(ex, 200, body.toString());
                } else {
                    String uid = query.getOrDefault("uid", String.valueOf(caller));
                    JSONObject setting = SETTINGS.get(m.group(1) + uid + "/" + query.get("item_type_id"));
                    StubServer.send(ex, 200, setting == null ? "{}" : setting.toString());
                }
            } else {
                StubServer.error(ex, 404, "PACK/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "PACK/INVALID_ARGUMENT", e.getMessage());
        }
    }

    /** How many flowers the user received. */
    public static synchronized int received(long uid) {
        return RECEIVED.getOrDefault(uid, 0);
    }

    /** How many flowers the user received since the time (ms), as the logs of received items hold them. */
    public static synchronized int received(long uid, long since) throws JSONException {
        return sum(0, uid, since);
    }

    /** How many items of the type the user holds. */
    public static synchronized int held(long uid, int type) throws JSONException {
        return amount(uid, type);
    }

    /** Uses one item of the type up, if the user holds one (a draw of the lottery: a ticket). */
    static synchronized boolean use(long uid, int type) throws JSONException {
        if (amount(uid, type) == 0) {
            return false;
        }
        take(uid, type, 1);
        return true;
    }

    private static boolean held(JSONObject item, long uid) throws JSONException {
        return item.getLong("uid") == uid && item.getInt("amount") > 0;
    }

    private static int amount(long uid, int type) throws JSONException {
        int amount = 0;
        for (JSONObject item : ITEMS.values()) {
            if (held(item, uid) && item.getInt("item_type_id") == type) {
                amount += item.getInt("amount");
            }
        }
        return amount;
    }

    /** Puts amount items of the type in the user's backpack (a coupon: a new one with its code). */
    private static JSONObject add(long uid, int type, int amount) throws JSONException {
        if (type != COUPON) {
            for (JSONObject item : ITEMS.values()) {
                if (item.getLong("uid") == uid && item.getInt("item_type_id") == type) {
                    return item.put("amount", item.getInt("amount") + amount);
                }
            }
        }
        int id = nextItem++;
        JSONObject item = new JSONObject().put("item_id", id).put("uid", uid).put("item_type_id", type)
                .put("amount", amount).put("expire_enable", 0).put("code", type == COUPON ? "CP" + uid + "-" + id : "");
        ITEMS.put(id, item);
        return item;
    }

    /** Takes amount items of the type from the user, those added first first. */
    private static void take(long uid, int type, int amount) throws JSONException {
        for (JSONObject item : ITEMS.values()) {
            if (amount > 0 && held(item, uid) && item.getInt("item_type_id") == type) {
                int taken = Math.min(amount, item.getInt("amount"));
                item.put("amount", item.getInt("amount") - taken);
                amount -= taken;
            }
        }
    }

    private static boolean give(HttpExchange ex, long from, long to, int type, int amount, String text, String voice)
            throws IOException, JSONException {
        if (to == from || !known(to)) {
            StubServer.error(ex, 400, "PACK/INVALID_TARGET", "no such receiver");
        } else if (amount <= 0 || amount(from, type) < amount) {
            StubServer.error(ex, 400, "PACK/ITEM_NOT_ENOUGH", "not enough items");
        } else {
            take(from, type, amount);
            add(to, type, amount);
            log(to, from, 1, type, amount, text, voice);
            return true;
        }
        return false;
    }

    private static boolean sendFlowers(HttpExchange ex, long from, long to, int type, int amount)
            throws IOException, JSONException {
        if (type == FLOWER && to != from && known(to) && receivedToday(to) + amount > DAY_LIMIT) {
            StubServer.error(ex, 403, "PACK/FLOWER_AMOUNT_EXCEED_DAY_LIMIT", "at most " + DAY_LIMIT + " flowers a day");
        } else if (type != FLOWER) {
            StubServer.error(ex, 400, "PACK/NOT_FLOWER", "not a flower");
        } else if (give(ex, from, to, type, amount, "", "")) {
            RECEIVED.merge(to, amount, Integer::sum);
            return true;
        }
        return false;
    }

    private static boolean known(long uid) {
        for (String[] account : UcStub.ACCOUNTS) {
            if (UcStub.get().uid(account[0]) == uid) {
                return true;
            }
        }
        return false;
    }

    private static int receivedToday(long uid) throws JSONException {
        return sum(0, uid, dayStart());
    }

    private static int sentToday(long from, long to) throws JSONException {
        return sum(from, to, dayStart());
    }

    /** The start of today (ms, UTC days). */
    private static long dayStart() {
        return System.currentTimeMillis() / 86_400_000L * 86_400_000L;
    }

    /** Flowers the user received since the time (ms), from the given sender (0: from anyone). */
    private static int sum(long from, long to, long since) throws JSONException {
        int sum = 0;
        for (JSONObject log : LOGS) {
            if (log.getLong("uid") == to && log.getInt("item_type_id") == FLOWER && log.getInt("log_type") == 1
                    && log.getLong("log_time") >= since && (from == 0 || log.getLong("source_uid") == from)) {
                sum += log.getInt("amount");
            }
        }
        return sum;
    }

    private static void log(long uid, long source, int logType, int type, int amount, String text, String voice)
            throws JSONException {
        LOGS.add(new JSONObject().put("log_id", LOGS.size() + 1).put("uid", uid).put("source_uid", source)
                .put("log_type", logType).put("item_type_id", type).put("amount", amount)
                .put("log_time", System.currentTimeMillis()).put("text_message", text).put("voice_message", voice));
    }

    private static void page(HttpExchange ex, List<JSONObject> all, Map<String, String> query)
            throws IOException, JSONException {
        int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
        long limit = Long.parseLong(query.getOrDefault("$limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            items.put(all.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", all.size()).toString());
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }
}
