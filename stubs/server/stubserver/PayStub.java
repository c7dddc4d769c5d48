package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the e-learning payment component's services (elepaycomponent_*: cart,
 * sales, goods, VIP, and the pay gateway and service). Goods made at its start: sku-1 (10) and
 * sku-2 (20), both on the promotion sale-1, the goods of the units course-one and course-two, and
 * sku-3 (30) of course-three, off sale: the goods service refuses it and it is not to be bought. It
 * keeps each user's cart and orders; an order made of cart goods, or of a unit's goods, is
 * billing: it stays unpaid (status 0), nothing here settles it; each order carries the pay
 * certificate the payment takes (its voucher), which an order of a unit answers, and the pay
 * account (GET /v1/account) is the one the orders are paid to. Requests of no signed-in user get 401.
 */
public final class PayStub {
    static final String CART_GATEWAY = "e-cart-gateway.platform.example";
    static final String CART_SERVICE = "e-cart-service.platform.example";
    static final String GOODS_GATEWAY = "e-goods-gateway.platform.example";
    static final String SALES_GATEWAY = "e-sales-gateway.platform.example";
    static final String SALES_SERVICE = "e-sales-service.platform.example";
    static final String VIP_GATEWAY = "elearning-vip-gateway.platform.example";
    static final String PAY_GATEWAY = "auxo-pay-gateway.edu.web.platform.example";
    static final String PAY_SERVICE = "auxo-pay-service.edu.web.platform.example";

    /** The pay account the orders are paid to, which the payment takes as their source. */
    static final String ACCOUNT_ID = "elearning-pay";

    /** sku id: name, amount, unit id. */
    private static final Map<String, String[]> SKUS = new LinkedHashMap<>();
    /** The sku ids off sale. */
    private static final Set<String> OFF_SALE = new HashSet<>();
    /** Each user's cart: the sku ids in it. */
    private static final Map<Long, List<String>> CARTS = new HashMap<>();
    /** Each user's orders, newest last. */
    private static final Map<Long, List<JSONObject>> ORDERS = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1);

    private static final Pattern SALE = Pattern.compile("/v1/sales/([^/]+)(/sku/actions/page_query)?");
    private static final Pattern ORDER = Pattern.compile("/v[12]/orders/([^/]+)(/latest|/actions/cancel)?");
    private static final Pattern UNIT_SKUS = Pattern.compile("/v1/learning_units/([^/]+)/skus");
    private static final Pattern SKU_AVAILABLE = Pattern.compile("/v1/skus/([^/]+)/actions/check_available_to_buy");

    static {
        SKUS.put("sku-1", new String[] {"Course one", "10", "course-one"});
        SKUS.put("sku-2", new String[] {"Course two", "20", "course-two"});
        SKUS.put("sku-3", new String[] {"Course three", "30", "course-three"});
        OFF_SALE.add("sku-3");
    }

    private PayStub() {
    }

    static void register(StubServer server) {
        for (String host : new String[] {CART_GATEWAY, CART_SERVICE, GOODS_GATEWAY, SALES_GATEWAY, SALES_SERVICE,
                VIP_GATEWAY, PAY_GATEWAY, PAY_SERVICE}) {
            server.host(host, PayStub::handle);
        }
    }

    /** The user's orders now (copies). */
    public static synchronized List<JSONObject> orders(long uid) {
        return new ArrayList<>(orderList(uid));
    }

    /** The price of the unit's goods as shown, or null for a unit not on sale. */
    public static synchronized String displayAmount(String unitId) {
        String skuId = skuOf(unitId);
        return skuId == null ? null : "\u00a5" + SKUS.get(skuId)[1];
    }

    /** Puts a sku in the user's cart, as the cart service's add does. */
    public static synchronized void addToCart(long uid, String skuId) {
        List<String> cart = cart(uid);
        if (!cart.contains(skuId)) {
            cart.add(skuId);
        }
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "PAY/AUTH_INVALID_TOKEN", "no user");
                return;
            }
            route(ex, uid, ex.getRequestURI().getPath().replaceAll("//+", "/"), ex.getRequestURI().getRawQuery());
        } catch (JSONException e) {
            StubServer.error(ex, 400, "PAY/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void route(HttpExchange ex, long uid, String path, String query) throws IOException, JSONException {
        String method = ex.getRequestMethod();
        Matcher m;
        if (path.equals("/v1/carts")) {
            StubServer.send(ex, 200, cartInfo(uid).toString());
        } else if (path.equals("/v1/cart/skus") && method.equals("POST")) {
            JSONArray params = new JSONArray(StubServer.body(ex));
            for (int i = 0; i < params.length(); i++) {
                addToCart(uid, params.getJSONObject(i).getString("sku_id"));
            }
            StubServer.send(ex, 200, cartInfo(uid).toString());
        } else if (path.equals("/v1/cart/skus") && method.equals("DELETE")) {
            String ids = EnrollStub.query(query).get("sku_ids");
            cart(uid).removeAll(Arrays.asList(ids == null ? new String[0] : ids.split(",")));
            StubServer.send(ex, 200, cartInfo(uid).toString());
        } else if (path.equals("/v1/cart/actions/calculate")) {
            JSONArray ids = new JSONArray(StubServer.body(ex));
            float sum = 0;
            for (int i = 0; i < ids.length(); i++) {
                String[] sku = SKUS.get(ids.getString(i));
                sum += sku == null ? 0 : Float.parseFloat(sku[1]);
            }
            StubServer.send(ex, 200, new JSONObject().put("settlement_amount", sum).put("display_settlement_amount", "\u00a5" + sum).toString());
        } else if ((m = SALE.matcher(path)).matches()) {
            if (m.group(2) == null) {
                StubServer.send(ex, 200, new JSONObject().put("sales_id", m.group(1)).put("name", "Promotion " + m.group(1))
                        .put("status", 1).toString());
            } else {
                JSONArray items = new JSONArray();
                for (String skuId : SKUS.keySet()) {
                    if (!OFF_SALE.contains(skuId)) {
                        items.put(sku(skuId));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
            }
        } else if ((m = UNIT_SKUS.matcher(path)).matches()) {
            String skuId = skuOf(m.group(1));
            if (skuId == null) {
                StubServer.error(ex, 404, "PAY/GOODS_NOT_FOUND", m.group(1));
            } else if (OFF_SALE.contains(skuId)) {
                StubServer.error(ex, 400, "PAY/GOODS_OFF_SALE", skuId);
            } else {
                StubServer.send(ex, 200, sku(skuId).toString());
            }
        } else if ((m = SKU_AVAILABLE.matcher(path)).matches()) {
            boolean known = SKUS.containsKey(m.group(1)) && !OFF_SALE.contains(m.group(1));
            StubServer.send(ex, 200, new JSONObject().put("available_to_buy", known)
                    .put("fail_reason", known ? "" : "not on sale").toString());
        } else if (path.equals("/v1/account")) {
            StubServer.send(ex, 200, new JSONObject().put("account_id", ACCOUNT_ID).toString());
        } else if (path.equals("/v1/vips")) {
            StubServer.send(ex, 200, "[]");
        } else if (path.matches("/v1/users/\\d+/vip_grade")) {
            StubServer.send(ex, 200, new JSONObject().put("grade", 0).toString());
        } else if (path.equals("/v1/orders") && method.equals("POST")) {
            orderUnit(ex, uid, new JSONObject(StubServer.body(ex)).optString("unit_id"));
        } else if (path.equals("/v2/orders") && method.equals("POST")) {
            createOrder(ex, uid, new JSONObject(StubServer.body(ex)));
        } else if (path.equals("/v2/order/actions/query_current_user_orders")) {
            JSONObject body = new JSONObject(StubServer.body(ex));
            List<JSONObject> orders = orderList(uid);
            int offset = Math.min(orders.size(), body.optInt("offset"));
            int limit = body.optInt("limit", 20);
            JSONArray items = new JSONArray();
            for (JSONObject order : orders.subList(offset, Math.min(orders.size(), offset + limit))) {
                items.put(order);
            }
            StubServer.send(ex, 200, new JSONObject().put("total", orders.size()).put("items", items).toString());
        } else if ((m = ORDER.matcher(path)).matches()) {
            JSONObject order = find(uid, m.group(1));
            if (order == null) {
                StubServer.error(ex, 404, "PAY/ORDER_NOT_FOUND", m.group(1));
            } else if ("/latest".equals(m.group(2))) {
                StubServer.send(ex, 200, new JSONObject().put("order_id", order.getString("id")).put("status", order.getInt("status")).toString());
            } else if ("/actions/cancel".equals(m.group(2))) {
                order.put("status", -1);
                StubServer.send(ex, 200, order.toString());
            } else if (method.equals("DELETE")) {
                orderList(uid).remove(order);
                StubServer.send(ex, 200, "");
            } else {
                StubServer.send(ex, 200, order.toString());
            }
        } else {
            StubServer.error(ex, 404, "PAY/NOT_FOUND", path);
        }
    }

    /** An order of the cart goods named, unpaid; they leave the cart. */
    private static void createOrder(HttpExchange ex, long uid, JSONObject params) throws IOException, JSONException {
        JSONArray ids = params.optJSONArray("cart_goods_ids");
        List<String> cart = cart(uid);
        float sum = 0;
        JSONArray snapshots = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            int index = ids.getInt(i) - 1;
            if (index < 0 || index >= SKUS.size() || !cart.contains(new ArrayList<>(SKUS.keySet()).get(index))) {
                StubServer.error(ex, 400, "PAY/GOODS_NOT_IN_CART", String.valueOf(ids.get(i)));
                return;
            }
            String skuId = new ArrayList<>(SKUS.keySet()).get(index);
            String[] sku = SKUS.get(skuId);
            sum += Float.parseFloat(sku[1]);
            snapshots.put(new JSONObject().put("sku_id", skuId).put("name", sku[0]).put("display_amount", "\u00a5" + sku[1]));
        }
        if (snapshots.length() == 0) {
            StubServer.error(ex, 400, "PAY/EMPTY_ORDER", "no goods");
            return;
        }
        for (int i = 0; i < snapshots.length(); i++) {
            cart.remove(snapshots.getJSONObject(i).getString("sku_id"));
        }
        String id = "order-" + IDS.getAndIncrement();
        JSONObject order = new JSONObject().put("id", id).put("order_no", id).put("user_id", uid).put("status", 0)
                .put("amount", sum).put("settlement_amount", sum).put("display_amount", "\u00a5" + sum)
                .put("display_settlement_amount", "\u00a5" + sum).put("promotion_amount", 0)
                .put("display_promotion_amount", "\u00a5" + 0f).put("goods_snapshot_list", snapshots)
                .put("voucher", new JSONObject().put("order_id", id).put("amount", sum).toString());
        orderList(uid).add(order);
        StubServer.send(ex, 200, order.toString());
    }

    /** An order of the unit's goods, unpaid, answered with its pay certificate; a unit not on sale is refused. */
    private static void orderUnit(HttpExchange ex, long uid, String unitId) throws IOException, JSONException {
        JSONObject order = order(uid, unitId);
        if (order == null) {
            StubServer.error(ex, 404, "PAY/GOODS_NOT_FOUND", unitId);
            return;
        }
        JSONObject goods = order.getJSONArray("goods_snapshot_list").getJSONObject(0);
        StubServer.send(ex, 200, new JSONObject().put("order_id", order.getString("id")).put("account_id", ACCOUNT_ID)
                .put("voucher", order.getString("voucher")).put("name", goods.getString("name")).put("description", goods.getString("name"))
                .put("display_amount", order.getString("display_amount")).put("picture_url", "").toString());
    }

    /** Makes the user's unpaid order of the unit's goods, as the pay service does; null for a unit not on sale. */
    public static synchronized JSONObject order(long uid, String unitId) throws JSONException {
        for (Map.Entry<String, String[]> sku : SKUS.entrySet()) {
            if (sku.getValue()[2].equals(unitId) && !OFF_SALE.contains(sku.getKey())) {
                String id = "order-" + IDS.getAndIncrement();
                float amount = Float.parseFloat(sku.getValue()[1]);
                JSONObject order = new JSONObject().put("id", id).put("order_no", id).put("user_id", uid).put("status", 0)
                        .put("unit_id", unitId).put("amount", amount).put("settlement_amount", amount)
                        .put("display_amount", "\u00a5" + amount).put("display_settlement_amount", "\u00a5" + amount)
                        .put("promotion_amount", 0).put("display_promotion_amount", "\u00a5" + 0f)
                        .put("goods_snapshot_list", new JSONArray().put(new JSONObject().put("sku_id", sku.getKey())
                                .put("name", sku.getValue()[0]).put("display_amount", "\u00a5" + amount)))
                        .put("voucher", new JSONObject().put("order_id", id).put("amount", amount).toString());
                orderList(uid).add(order);
                return order;
            }
        }
        return null;
    }

    private static String skuOf(String unitId) {
        for (Map.Entry<String, String[]> sku : SKUS.entrySet()) {
            if (sku.getValue()[2].equals(unitId)) {
                return sku.getKey();
            }
        }
        return null;
    }

    private static JSONObject cartInfo(long uid) throws JSONException {
        JSONArray goods = new JSONArray();
        List<String> skuIds = new ArrayList<>(SKUS.keySet());
        for (String skuId : cart(uid)) {
            String[] sku = SKUS.get(skuId);
            goods.put(new JSONObject().put("cart_goods_id", skuIds.indexOf(skuId) + 1).put("sku_id", skuId).put("name", sku[0])
                    .put("status", 1).put("display_amount", "\u00a5" + sku[1]).put("single_promotion_amount", Float.parseFloat(sku[1]))
                    .put("display_single_promotion_amount", "\u00a5" + sku[1]));
        }
        return new JSONObject().put("cart_id", "cart-" + uid).put("user_id", uid).put("goods", goods).put("combine_promotions", new JSONArray());
    }

    private static JSONObject sku(String skuId) throws JSONException {
        String[] sku = SKUS.get(skuId);
        return new JSONObject().put("sku_id", skuId).put("goods_id", skuId).put("name", sku[0])
                .put("amount", Float.parseFloat(sku[1])).put("display_amount", "\u00a5" + sku[1]);
    }

    private static List<String> cart(long uid) {
        List<String> cart = CARTS.get(uid);
        if (cart == null) {
            cart = new ArrayList<>();
            CARTS.put(uid, cart);
        }
        return cart;
    }

    private static List<JSONObject> orderList(long uid) {
        List<JSONObject> orders = ORDERS.get(uid);
        if (orders == null) {
            orders = new ArrayList<>();
            ORDERS.put(uid, orders);
        }
        return orders;
    }

    private static JSONObject find(long uid, String id) {
        for (JSONObject order : orderList(uid)) {
            if (order.optString("id").equals(id)) {
                return order;
            }
        }
        return null;
    }
}
