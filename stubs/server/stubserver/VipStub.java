package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the VIP server (the VIP component's envVipHost, vip.portal.example in G_app_service, default vipbeta.example),
 * paths under /v0.1/vipmain. It sells the goods of a catalogue made at its start (grades VIP1 and
 * VIP2, each opened or upgraded, for one or twelve months), keeps each user's grade (0 at start),
 * hands out one-time keys (GET dynamickey) and checks the MD5 sign of a paid order against the
 * caller's last key (POST sdkpay, 400 VIP/INVALID_SIGN otherwise). An order is billing: it is made
 * at the wallet server too ({@link WalletStub#order}), its pay_params being the VIP order's number
 * and what the payment component takes (the wallet order and the channel); it stays WAITING
 * (unpaid) until the wallet order is paid or a test's own call to {@link #pay} settles it, which raises the grade;
 * a free exchange (POST exchange) raises it at once. It also keeps the gifts made and the friends
 * asked to pay (POST notifications). Requests without a signed-in user get 401.
 */
public final class VipStub {
    static final String[] HOSTS = {"vip.portal.example", "vipbeta.example"};

    /** The catalogue: grade, grade name, method, method name, plan id, plan name, price. */
    static final String[][] GOODS = {
            {"1", "VIP1", "OPEN", "open", "vip1_1m", "1 month", "10"},
            {"1", "VIP1", "OPEN", "open", "vip1_12m", "12 months", "100"},
            {"2", "VIP2", "OPEN", "open", "vip2_1m", "1 month", "20"},
            {"2", "VIP2", "UPGRADE", "upgrade", "vip2_up_1m", "1 month", "10"},
    };

    private static final Map<Long, Integer> GRADES = new ConcurrentHashMap<>();
    private static final Map<Long, String> KEYS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final List<JSONObject> NOTIFICATIONS = new ArrayList<>();

    private static final Pattern GRADE = Pattern.compile("/v0\\.1/vipmain/grade/(\\d+)");
    private static final Pattern ORDER = Pattern.compile("/v0\\.1/vipmain/orderstatus/([^/]+)");

    private VipStub() {
    }

    static void register(StubServer server) {
        for (String host : HOSTS) {
            server.host(host, VipStub::handle);
        }
    }

    /** A user's grade now. */
    public static int grade(long uid) {
        Integer grade = GRADES.get(uid);
        return grade == null ? 0 : grade;
    }

    /** Settles an order as paid (what the payment server would report); the buyer gets its grade. */
    public static void pay(String orderNo) throws JSONException {
        JSONObject order = ORDERS.get(orderNo);
        if (order != null && "WAITING".equals(order.getString("status"))) {
            order.put("status", "SUCCESS");
            GRADES.put(order.getLong("dest_uid"), order.getInt("grade"));
        }
    }

    /** The friends asked to pay so far: {"uid", "dest_uid", "good_id"}. */
    public static synchronized List<JSONObject> notifications() {
        return new ArrayList<>(NOTIFICATIONS);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "VIP/AUTH_INVALID_TOKEN", "no user");
                return;
            }
            route(ex, uid, ex.getRequestURI().getPath());
        } catch (JSONException e) {
            StubServer.error(ex, 400, "VIP/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void route(HttpExchange ex, long uid, String path) throws IOException, JSONException {
        boolean get = "GET".equals(ex.getRequestMethod());
        Matcher m;
        if (get && (m = GRADE.matcher(path)).matches()) {
            StubServer.send(ex, 200, new JSONObject().put("grade", grade(Long.parseLong(m.group(1)))).toString());
        } else if (get && path.matches("/v0\\.1/vipmain/(openVip|upgrade|giving)")) {
            StubServer.send(ex, 200, page(path.endsWith("upgrade") ? grade(uid) : 0).toString());
        } else if (get && path.equals("/v0.1/vipmain/dynamickey")) {
            String key = UUID.randomUUID().toString();
            KEYS.put(uid, key);
            StubServer.send(ex, 200, new JSONObject().put("key", key).toString());
        } else if (!get && path.matches("/v0\\.1/vipmain/(sdkpay|exchange)")) {
            order(ex, uid, new JSONObject(StubServer.body(ex)), path.endsWith("exchange"));
        } else if (get && (m = ORDER.matcher(path)).matches()) {
            JSONObject order = ORDERS.get(m.group(1));
            if (order != null && WalletStub.payer(order.getString("wallet_order")) != 0) {
                pay(m.group(1));
            }
            if (order == null || order.getLong("uid") != uid) {
                StubServer.error(ex, 404, "VIP/ORDER_NOT_FOUND", m.group(1));
            } else {
                StubServer.send(ex, 200, new JSONObject().put("order_id", m.group(1))
                        .put("status", order.getString("status")).toString());
            }
        } else if (get && path.equals("/v0.1/vipmain/presents")) {
            StubServer.send(ex, 200, new JSONObject().put("items", new JSONArray()).put("count", 0).toString());
        } else if (!get && path.equals("/v0.1/vipmain/notifications")) {
            JSONObject body = new JSONObject(StubServer.body(ex));
            synchronized (VipStub.class) {
                NOTIFICATIONS.add(new JSONObject().put("uid", uid).put("dest_uid", body.optString("dest_uid"))
                        .put("good_id", body.optString("good_id")));
            }
            StubServer.send(ex, 200, "{}");
        } else {
            StubServer.error(ex, 404, "VIP/NOT_FOUND", path);
        }
    }

    /** The goods above the user's grade (all of them for 0), the pay channel and the rules. */
    private static JSONObject page(int above) throws JSONException {
        JSONArray items = new JSONArray();
        for (String[] goods : GOODS) {
            if (Integer.parseInt(goods[0]) > above) {
                items.put(new JSONObject()
                        .put("vip", new JSONObject().put("name", goods[1]).put("desc", goods[1]).put("count", 1))
                        .put("method", new JSONObject().put("method", goods[2]).put("name", goods[3]))
                        .put("plan", new JSONObject().put("plan_id", goods[4]).put("name", goods[5])
                                .put("price", "\u00a5" + goods[6]).put("original_price", "\u00a5" + goods[6])
                                .put("real_price", goods[6])));
            }
        }
        return new JSONObject().put("channel", "CHANNEL_CASH")
                .put("upgrade_items", new JSONObject().put("vip_items", items))
                .put("deduction_rule", new JSONArray().put(new JSONObject().put("upgrade_method", "UPGRADE")
                        .put("hint", "rule").put("message", "the days left of the old grade are deducted")))
                .put("giving_rule", new JSONObject().put("hint", "rule").put("message", "a gift starts at once"));
    }

    /** A signed order for a plan: WAITING until paid, or done at once when free (exchange). */
    private static void order(HttpExchange ex, long uid, JSONObject info, boolean exchange) throws IOException, JSONException {
        String key = KEYS.remove(uid);
        String signed = (exchange ? String.valueOf(info.optInt("pay_way")) : "") + info.optString("uid")
                + info.optString("client_ip") + info.optInt("pay_source") + info.optString("channel")
                + info.optString("good_id") + info.optString("upgrade_method") + info.optString("net_pay") + key;
        if (key == null || !md5(signed).equals(info.optString("sign")) || !String.valueOf(uid).equals(info.optString("uid"))) {
            StubServer.error(ex, 400, "VIP/INVALID_SIGN", "sign");
            return;
        }
        String[] goods = null;
        for (String[] g : GOODS) {
            if (g[4].equals(info.optString("good_id"))) {
                goods = g;
            }
        }
        if (goods == null || new BigDecimal(info.optString("net_pay", "0")).compareTo(new BigDecimal(goods[6])) != 0 && !exchange) {
            StubServer.error(ex, 400, "VIP/GOODS_NOT_FOUND", info.optString("good_id"));
            return;
        }
        String destUid = info.optString("dest_uid");
        long dest = destUid.matches("\\d+") ? Long.parseLong(destUid) : uid;
        if (exchange) {
            GRADES.put(dest, Integer.parseInt(goods[0]));
            StubServer.send(ex, 200, "{}");
            return;
        }
        String orderNo = "vip" + UUID.randomUUID().toString().replace("-", "");
        String wallet = WalletStub.order(uid, goods[1] + " " + goods[5], goods[6], "CHANNEL_CASH");
        ORDERS.put(orderNo, new JSONObject().put("uid", uid).put("dest_uid", dest).put("grade", Integer.parseInt(goods[0]))
                .put("amount", goods[6]).put("status", "WAITING").put("wallet_order", wallet));
        StubServer.send(ex, 200, new JSONObject().put("pay_params", new JSONObject().put("order_no", orderNo)
                .put("amount", goods[6]).put("channel", info.optString("channel"))
                .put("order_id", wallet).put("payment_channel", info.optString("channel"))).toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
