package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the shop (socialshop_host_url), which this machine cannot have. Its start makes
 * shop 0 with two tags and five goods, each with variants (sku) that have a price in a wallet
 * currency (CHANNEL_CASH, or the gold points CHANNEL_GOLD) and a stock, and the Buddha shop (shop 1)
 * with a tag and a rite (its form, its days and its place; its variant names the form, GET /forms/{id}: type 0, a name and the address
 * to pick), the areas an address is picked from (GET /areas, $filter=level eq N or parent_id eq N) and the shop's default contact
 * (GET /contacts/default). Under /v0.3: GET /tags/c ($filter=shop_id eq N); GET /goods/android[/tag/{tag}] (pages by
 * $offset, $limit, with count and is_end; $filter=shop_id eq N) and /goods/{id} (the detail); the caller's cart: POST
 * /carts {goods_id, sku_id, quantity} (the same variant again adds up), GET /carts/my,
 * /carts/goods_amount, /carts/my/disable (the lines of a variant since withdrawn, {@link #withdrawnVariantInCart}; /carts/my lists the others), PATCH and DELETE /carts/{id}[,{id}...]; the caller's receipt addresses: POST,
 * GET /address (the first is the default), /address/default, /address/{id}; orders: POST /orders
 * {items, address_id, from_cart, ...} makes an unpaid order (status 0, pay_state 0, its pay: channel and amount) of the lines it
 * can serve (each with the addition it was sent, the client's answers to the goods' form kept as text, that form, and the
 * goods' days and place), takes their stock and, from the cart, the cart lines, or answers the lines it cannot
 * serve (fail_items) and makes none; GET /orders/my ($filter=shop_id eq N [and status eq S]),
 * /orders/{id}, /orders/{id}/pay_state; POST /orders/express/calculation {address_id, goods: [{goods_id, count}]}
 * answers the freight to an address of the caller's (express_price: the goods' ship fees). Each order is paid through the wallet server: its making
 * makes an order there for its buyer and amount ({@link WalletStub#order}), and the charge it
 * answers (as POST /pay/{order} {pay_channel} does) is the payment component's pay_params of that
 * wallet order and the channel; the order is paid (status 1, pay_state 1) once the wallet says so.
 * A shipped order ({@link #ship}) waits to be received (status 2), its waybill at LogisticsStub; POST
 * /deliveries/{id}/receive, its buyer's confirmation that it arrived, finishes it (status 3).
 * The shop's feedbacks on an order's progress ({@link #feedback}): GET /order_feedbacks ($filter=order_id eq N, the
 * latest first) lists those of an order of the caller's, and so reads them; GET /orders/unread_feedbacks?shop_id=N
 * answers the caller's orders of the shop with feedbacks not yet read, each with their count.
 * POST /orders/info {items: [ids]} answers the caller's orders of those ids; POST /after_sales {order_id,
 * type, reason, ...} files an after-sale request for an order of the caller's at AfterSaleStub. It refuses an order without an address of the caller (but for goods with a form, whose answers hold it), an
 * unknown goods or variant, a quantity out of stock, another user's order or cart line; errors are
 * {"code": "SHOP/...", "message"}. The caller is known by its UC token.
 */
public final class SocialshopStub {
    static final String HOST = "shop2.portal.example";

    private static final Pattern ID = Pattern.compile("/v0\\.3/(\\w+)(?:/(.*))?");
    private static final List<JSONObject> TAGS = new ArrayList<>();
    private static final Map<String, JSONObject> GOODS = new LinkedHashMap<>();
    private static final Map<String, JSONObject> CARTS = new LinkedHashMap<>();
    private static final Map<String, JSONObject> ADDRESSES = new LinkedHashMap<>();
    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    private static final Map<String, JSONObject> FORMS = new LinkedHashMap<>();
    /** The shop's feedbacks on each order (the latest first), and how many of them its buyer has read. */
    private static final Map<String, List<JSONObject>> FEEDBACKS = new LinkedHashMap<>();
    private static final Map<String, Integer> READ = new LinkedHashMap<>();
    private static final List<JSONObject> AREAS = new ArrayList<>();
    private static int seq;

    private SocialshopStub() {
    }

    static void register(StubServer server) throws JSONException {
        TAGS.add(new JSONObject().put("id", 1).put("name", "Books").put("shop_id", 0));
        TAGS.add(new JSONObject().put("id", 2).put("name", "Stationery").put("shop_id", 0));
        goods("Notebook", 2, new JSONObject().put("Colour", "Red"), 12.5, 20, new JSONObject().put("Colour", "Blue"), 12.5, 0);
        goods("Fountain pen", 2, new JSONObject(), 88, 5);
        goods("Atlas", 1, new JSONObject(), 45, 3);
        goods("Bookmark", 1, "CHANNEL_GOLD", new JSONObject(), 20, 50);
        goods("Globe", 1, "CHANNEL_GOLD", new JSONObject(), 500, 5);
        // the Buddha shop (shop 1): a rite held from today for thirty days
        TAGS.add(new JSONObject().put("id", 3).put("name", "Rites").put("shop_id", 1));
        goods("Blessing rite", 3, new JSONObject().put("Kind", "Family blessing"), 99, 100);
        long day = 86_400_000L;
        GOODS.get("g" + seq).put("shop_id", "1").put("form_id", "f1").put("address", "Main Hall")
                .put("start_time", System.currentTimeMillis() / day * day).put("end_time", System.currentTimeMillis() / day * day + 30 * day);
        GOODS.get("g" + seq).getJSONArray("sku").getJSONObject(0).put("form_id", "f1");
        FORMS.put("f1", new JSONObject().put("id", "f1").put("type", 0).put("fields", new JSONArray()
                .put(new JSONObject().put("field", "name").put("name", "Name").put("type", "text").put("length", 20))
                .put(new JSONObject().put("field", "address1").put("name", "Address").put("type", "address"))));
        // the areas an address is picked from: a country (level 0) and its province
        AREAS.add(new JSONObject().put("id", 1).put("name", "China").put("parent_id", "100000").put("level", 0));
        AREAS.add(new JSONObject().put("id", 2).put("name", "Zhejiang").put("parent_id", "1").put("level", 1));
        server.host(HOST, SocialshopStub::handle);
    }

    /** A goods item of shop 0 under the tag, with one variant per attributes, price and stock given. */
    private static void goods(String name, int tag, Object... skus) throws JSONException {
        goods(name, tag, "CHANNEL_CASH", skus);
    }

    /** The same, priced in the currency. */
    private static void goods(String name, int tag, String currency, Object... skus) throws JSONException {
        String id = "g" + (++seq);
        JSONArray sku = new JSONArray();
        for (int i = 0; i < skus.length; i += 3) {
            JSONObject attrs = (JSONObject) skus[i];
            JSONArray attributes = new JSONArray();
            for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
                String key = it.next();
                attributes.put(new JSONObject().put("name", key).put("value", attrs.get(key)));
            }
            double price = ((Number) skus[i + 1]).doubleValue();
            sku.put(new JSONObject().put("id", seq * 100 + i / 3 + 1).put("attributes", attributes)
                    .put("inventory", skus[i + 2]).put("price", new JSONArray().put(new JSONObject()
                            .put("currency", currency).put("price", price).put("old_price", price).put("vip_price", price))));
        }
        GOODS.put(id, new JSONObject().put("id", id).put("name", name).put("thumbnail", id + "-thumb").put("tag", tag)
                .put("shop_id", "0").put("status", 1).put("ship_fee", 0).put("is_cartable", true).put("sku", sku)
                .put("sale_strategy", new JSONObject().put("pattern", 0).put("quantity", 0).put("my_quantity", 0))
                .put("description", name + " of the shop").put("detail", "<p>" + name + "</p>")
                .put("images", new JSONArray().put(id + "-1")));
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        Matcher m = ID.matcher(ex.getRequestURI().getPath());
        long uid = UcStub.get().callerUid(ex);
        try {
            if (!m.matches()) {
                StubServer.error(ex, 404, "SHOP/NOT_FOUND", "no such resource");
            } else if (uid == 0) {
                StubServer.error(ex, 401, "SHOP/UNAUTHORIZED", "no user");
            } else {
                String rest = m.group(2) == null ? "" : m.group(2);
                Map<String, String> q = StubServer.query(ex.getRequestURI());
                String method = ex.getRequestMethod();
                String body = "GET".equals(method) ? "" : StubServer.body(ex);
                switch (m.group(1)) {
                    case "tags":
                        send(ex, list(filtered(TAGS, q.get("$filter")), q));
                        break;
                    case "goods":
                        goods(ex, rest, q);
                        break;
                    case "carts":
                        cart(ex, uid, method, rest, body);
                        break;
                    case "address":
                        address(ex, uid, method, rest, body, q);
                        break;
                    case "orders":
                        order(ex, uid, method, rest, body, q);
                        break;
                    case "areas":
                        send(ex, list(filtered(AREAS, q.get("$filter")), q));
                        break;
                    case "contacts":
                        // the shop's default contact, whom a buyer asks
                        send(ex, new JSONObject().put("id", "c1").put("name", "Shop service").put("contact_phone", "4001234567"));
                        break;
                    case "order_feedbacks":
                        String filtered = q.getOrDefault("$filter", "").replace("order_id eq ", "").trim();
                        if (mine(ORDERS, filtered, uid) == null) {
                            StubServer.error(ex, 404, "SHOP/ORDER_NOT_FOUND", "no such order of yours");
                        } else {
                            List<JSONObject> feedbacks = FEEDBACKS.getOrDefault(filtered, new ArrayList<>());
                            READ.put(filtered, feedbacks.size());
                            send(ex, list(feedbacks, q));
                        }
                        break;
                    case "forms":
                        if (FORMS.containsKey(rest)) {
                            send(ex, FORMS.get(rest));
                        } else {
                            StubServer.error(ex, 404, "SHOP/FORM_NOT_FOUND", "no such form");
                        }
                        break;
                    case "after_sales":
                        JSONObject request = new JSONObject(body);
                        if (mine(ORDERS, request.optString("order_id"), uid) == null) {
                            StubServer.error(ex, 404, "SHOP/ORDER_NOT_FOUND", "no such order of yours");
                        } else {
                            send(ex, AfterSaleStub.file("shop2", uid, request));
                        }
                        break;
                    case "deliveries":
                        // POST /deliveries/{id}/receive: the buyer confirms that a shipped order arrived, which finishes it
                        String received = rest.endsWith("/receive") ? rest.substring(0, rest.length() - "/receive".length()) : "";
                        JSONObject shipped = "POST".equals(method) ? mine(ORDERS, received, uid) : null;
                        if (shipped == null) {
                            StubServer.error(ex, 404, "SHOP/ORDER_NOT_FOUND", "no such order of yours");
                        } else if (shipped.getInt("status") != 2) {
                            StubServer.error(ex, 400, "SHOP/ORDER_NOT_SHIPPED", "the order is not shipped");
                        } else {
                            shipped.put("status", 3);
                            send(ex, new JSONObject().put("order_id", received));
                        }
                        break;
                    case "pay":
                        JSONObject order = mine(ORDERS, rest, uid);
                        if (order == null) {
                            StubServer.error(ex, 404, "SHOP/ORDER_NOT_FOUND", "no such order of yours");
                        } else {
                            send(ex, new JSONObject().put("order_id", rest).put("status", order.getInt("status"))
                                    .put("pay_state", order.getInt("pay_state"))
                                    .put("charge", charge(order, new JSONObject(body).optString("pay_channel"))));
                        }
                        break;
                    default:
                        StubServer.error(ex, 404, "SHOP/NOT_FOUND", "no such resource");
                }
            }
        } catch (JSONException | RuntimeException e) {
            StubServer.error(ex, 400, "SHOP/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }

    private static void goods(HttpExchange ex, String rest, Map<String, String> q) throws IOException, JSONException {
        if (rest.startsWith("android")) {
            List<JSONObject> all = new ArrayList<>();
            String tag = rest.startsWith("android/tag/") ? rest.substring("android/tag/".length()) : null;
            for (JSONObject g : GOODS.values()) {
                if (tag == null || tag.equals(String.valueOf(g.get("tag")))) {
                    all.add(summary(g));
                }
            }
            send(ex, list(filtered(all, q.get("$filter")), q));
        } else if (GOODS.containsKey(rest)) {
            send(ex, GOODS.get(rest));
        } else {
            StubServer.error(ex, 404, "SHOP/GOODS_NOT_FOUND", "no such goods");
        }
    }

    private static JSONObject summary(JSONObject goods) throws JSONException {
        JSONObject s = new JSONObject(goods.toString());
        s.remove("detail");
        s.remove("images");
        return s;
    }

    private static void cart(HttpExchange ex, long uid, String method, String rest, String body)
            throws IOException, JSONException {
        if ("POST".equals(method)) {
            JSONObject req = new JSONObject(body);
            String goodsId = req.getString("goods_id");
            int skuId = req.getInt("sku_id");
            JSONObject line = null;
            for (JSONObject c : mineAll(CARTS, uid)) {
                if (c.getString("goods_id").equals(goodsId) && c.getInt("sku_id") == skuId) {
                    line = c;
                }
            }
            int quantity = req.getInt("quantity") + (line == null ? 0 : line.getInt("quantity"));
            if (refused(ex, goodsId, skuId, quantity)) {
                return;
            }
            if (line == null) {
                line = new JSONObject().put("id", ++seq).put("uid", uid).put("goods_id", goodsId)
                        .put("sku_id", skuId).put("create_time", System.currentTimeMillis());
                CARTS.put(String.valueOf(seq), line);
            }
            send(ex, cartLine(line.put("quantity", quantity)));
        } else if ("GET".equals(method) && "my".equals(rest)) {
            send(ex, cartLines(uid, true));
        } else if ("my/disable".equals(rest)) {
            // the lines that can no longer be bought: those of a variant the goods no longer list
            send(ex, cartLines(uid, false));
        } else if ("GET".equals(method) && "goods_amount".equals(rest)) {
            int quantity = 0;
            for (JSONObject c : mineAll(CARTS, uid)) {
                quantity += c.getInt("quantity");
            }
            send(ex, new JSONObject().put("quantity", quantity));
        } else if ("PATCH".equals(method) && mine(CARTS, rest, uid) != null) {
            JSONObject line = mine(CARTS, rest, uid);
            JSONObject req = new JSONObject(body);
            int skuId = req.optInt("sku_id", line.getInt("sku_id"));
            int quantity = req.optInt("quantity", line.getInt("quantity"));
            if (quantity != 0 && refused(ex, line.getString("goods_id"), skuId, quantity)) {
                return;
            }
            send(ex, cartLine(line.put("sku_id", skuId).put("quantity", quantity)));
        } else if ("DELETE".equals(method)) {
            JSONArray items = new JSONArray();
            for (String id : rest.split(",")) {
                if (mine(CARTS, id, uid) != null) {
                    items.put(cartLine(CARTS.remove(id)));
                }
            }
            send(ex, new JSONObject().put("items", items).put("count", items.length()));
        } else {
            StubServer.error(ex, 404, "SHOP/CART_NOT_FOUND", "no such cart line of yours");
        }
    }

    private static JSONObject cartLine(JSONObject line) throws JSONException {
        return new JSONObject(line.toString()).put("goods", summary(GOODS.get(line.getString("goods_id"))));
    }

    /** The caller's cart lines whose variant the goods still list (listed) or no longer list, with their count. */
    private static JSONObject cartLines(long uid, boolean listed) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject c : mineAll(CARTS, uid)) {
            if ((sku(c.getString("goods_id"), c.getInt("sku_id")) != null) == listed) {
                items.put(cartLine(c));
            }
        }
        return new JSONObject().put("items", items).put("count", items.length());
    }

    /** Answers the refusal of a goods variant in the quantity, if any. */
    private static boolean refused(HttpExchange ex, String goodsId, int skuId, int quantity)
            throws IOException, JSONException {
        String code = refusal(goodsId, skuId, quantity);
        if (code != null) {
            StubServer.error(ex, code.endsWith("NOT_FOUND") ? 404 : 400, code, "goods " + goodsId + ", sku " + skuId);
        }
        return code != null;
    }

    private static String refusal(String goodsId, int skuId, int quantity) throws JSONException {
        JSONObject sku = sku(goodsId, skuId);
        if (sku == null) {
            return "SHOP/GOODS_NOT_FOUND";
        }
        return quantity <= 0 || quantity > sku.getInt("inventory") ? "SHOP/INVENTORY_SHORTAGE" : null;
    }

    private static JSONObject sku(String goodsId, int skuId) throws JSONException {
        JSONObject goods = GOODS.get(goodsId);
        JSONArray skus = goods == null ? new JSONArray() : goods.getJSONArray("sku");
        for (int i = 0; i < skus.length(); i++) {
            if (skus.getJSONObject(i).getInt("id") == skuId) {
                return skus.getJSONObject(i);
            }
        }
        return null;
    }

    private static void address(HttpExchange ex, long uid, String method, String rest, String body,
                                Map<String, String> q) throws IOException, JSONException {
        List<JSONObject> mine = mineAll(ADDRESSES, uid);
        if ("POST".equals(method)) {
            JSONObject a = new JSONObject(body);
            if (a.optString("consignee").isEmpty() || a.optString("mobile").isEmpty() || a.optString("address").isEmpty()) {
                StubServer.error(ex, 400, "SHOP/INVALID_ADDRESS", "a consignee, a mobile and an address are needed");
                return;
            }
            a.put("id", "a" + (++seq)).put("uid", uid).put("is_default", mine.isEmpty() ? 1 : 0);
            ADDRESSES.put(a.getString("id"), a);
            send(ex, a);
        } else if ("GET".equals(method) && rest.isEmpty()) {
            send(ex, list(mine, q));
        } else if ("GET".equals(method) && "default".equals(rest)) {
            JSONObject found = null;
            for (JSONObject a : mine) {
                found = a.getInt("is_default") == 1 ? a : found;
            }
            if (found == null) {
                StubServer.error(ex, 404, "SHOP/ADDRESS_NOT_FOUND", "no default address");
            } else {
                send(ex, found);
            }
        } else if ("GET".equals(method) && mine(ADDRESSES, rest, uid) != null) {
            send(ex, mine(ADDRESSES, rest, uid));
        } else {
            StubServer.error(ex, 404, "SHOP/ADDRESS_NOT_FOUND", "no such address of yours");
        }
    }

    private static void order(HttpExchange ex, long uid, String method, String rest, String body,
                              Map<String, String> q) throws IOException, JSONException {
        if ("POST".equals(method) && rest.isEmpty()) {
            JSONObject req = new JSONObject(body);
            JSONObject address = mine(ADDRESSES, req.optString("address_id"), uid);
            JSONArray items = req.getJSONArray("items");
            boolean formed = true;
            for (int i = 0; i < items.length(); i++) {
                // a rite's address is its form's answer
                JSONObject goods = GOODS.get(items.getJSONObject(i).optString("goods_id"));
                formed &= goods != null && goods.has("form_id");
            }
            if (address == null && !formed) {
                StubServer.error(ex, 400, "SHOP/ADDRESS_REQUIRED", "an order needs a receipt address of yours");
                return;
            }
            JSONArray failed = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                String code = refusal(it.getString("goods_id"), it.getInt("sku_id"), it.getInt("quantity"));
                if (code != null) {
                    failed.put(new JSONObject().put("goods_id", it.getString("goods_id"))
                            .put("sku_id", it.getInt("sku_id")).put("code", code));
                }
            }
            if (failed.length() > 0) {
                send(ex, new JSONObject().put("fail_items", failed));
                return;
            }
            JSONArray lines = new JSONArray();
            double amount = 0;
            String currency = "CHANNEL_CASH";
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                JSONObject goods = GOODS.get(it.getString("goods_id"));
                JSONObject sku = sku(it.getString("goods_id"), it.getInt("sku_id"));
                int quantity = it.getInt("quantity");
                sku.put("inventory", sku.getInt("inventory") - quantity);
                double price = sku.getJSONArray("price").getJSONObject(0).getDouble("price");
                currency = sku.getJSONArray("price").getJSONObject(0).getString("currency");
                amount += price * quantity;
                lines.put(new JSONObject().put("goods_id", goods.getString("id")).put("goods_name", goods.getString("name"))
                        .put("thumbnail", goods.getString("thumbnail")).put("quantity", quantity)
                        .put("sku_id", String.valueOf(sku.getInt("id"))).put("addition", it.isNull("addition") ? null : answers(it.getString("addition")))
                        .put("start_time", goods.opt("start_time")).put("address", goods.opt("address"))
                        .put("form", FORMS.get(sku.optString("form_id")))
                        .put("price", new JSONArray().put(new JSONObject().put("currency", currency).put("price", price).put("new_price", price))));
                if (req.optInt("from_cart") == 1) {
                    for (JSONObject c : mineAll(CARTS, uid)) {
                        if (c.getString("goods_id").equals(goods.getString("id")) && c.getInt("sku_id") == sku.getInt("id")) {
                            CARTS.remove(String.valueOf(c.getLong("id")));
                        }
                    }
                }
            }
            String id = "o" + (++seq);
            JSONObject order = new JSONObject().put("order_id", id).put("uid", uid).put("type", 0).put("status", 0)
                    .put("pay_state", 0).put("shop_id", req.isNull("shop_id") ? "0" : req.getString("shop_id")).put("shipfee", 0)
                    .put("remark", req.isNull("remark") ? "" : req.getString("remark")).put("create_time", System.currentTimeMillis())
                    .put("wallet_order", WalletStub.order(uid, lines.getJSONObject(0).getString("goods_name"), String.valueOf(amount), currency))
                    .put("pay", new JSONObject().put("pay_channel", req.optString("pay_channel")).put("amount", amount))
                    .put("total", new JSONArray().put(new JSONObject().put("currency", currency).put("amount", amount)
                            .put("new_goods_amount", amount).put("save_amount", 0)))
                    .put("delivery", address == null ? null : new JSONObject().put("delivery_type", 1).put("consignee", address.getString("consignee"))
                            .put("mobile", address.getString("mobile")).put("address", address.getString("address")))
                    .put("goods_list", lines);
            ORDERS.put(id, order);
            send(ex, new JSONObject().put("order_id", id).put("status", 0).put("pay_state", 0)
                    .put("charge", charge(order, req.optString("pay_channel"))));
        } else if ("POST".equals(method) && "express/calculation".equals(rest)) {
            // the freight of goods to an address of the caller's: their ship fees
            JSONObject req = new JSONObject(body);
            if (mine(ADDRESSES, req.optString("address_id"), uid) == null) {
                StubServer.error(ex, 404, "SHOP/ADDRESS_NOT_FOUND", "no such address of yours");
                return;
            }
            JSONArray goods = req.getJSONArray("goods");
            double price = 0;
            for (int i = 0; i < goods.length(); i++) {
                price += GOODS.get(goods.getJSONObject(i).getString("goods_id")).getDouble("ship_fee");
            }
            send(ex, new JSONObject().put("express_price", price));
        } else if ("POST".equals(method) && "info".equals(rest)) {
            JSONArray ids = new JSONObject(body).getJSONArray("items");
            JSONArray items = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                if (mine(ORDERS, ids.getString(i), uid) != null) {
                    items.put(ORDERS.get(ids.getString(i)));
                }
            }
            send(ex, new JSONObject().put("items", items));
        } else if ("GET".equals(method) && "my".equals(rest)) {
            List<JSONObject> mine = new ArrayList<>();
            String filter = q.getOrDefault("$filter", "");
            for (JSONObject o : mineAll(ORDERS, uid)) {
                boolean match = true;
                for (String cond : filter.split(" and ")) {
                    String[] p = cond.trim().split(" eq ");
                    match &= p.length != 2 || p[1].equals(String.valueOf(o.get(p[0])));
                }
                if (match) {
                    mine.add(0, o);
                }
            }
            send(ex, list(mine, q));
        } else if ("GET".equals(method) && "unread_feedbacks".equals(rest)) {
            JSONObject unread = new JSONObject();
            for (JSONObject o : mineAll(ORDERS, uid)) {
                String id = o.getString("order_id");
                int count = FEEDBACKS.getOrDefault(id, new ArrayList<>()).size() - READ.getOrDefault(id, 0);
                if (count > 0 && o.getString("shop_id").equals(q.get("shop_id"))) {
                    unread.put(id, String.valueOf(count));
                }
            }
            send(ex, unread);
        } else if ("GET".equals(method) && rest.endsWith("/pay_state") && mine(ORDERS, rest.split("/")[0], uid) != null) {
            send(ex, new JSONObject().put("pay_state", mine(ORDERS, rest.split("/")[0], uid).getInt("pay_state")));
        } else if ("GET".equals(method) && mine(ORDERS, rest, uid) != null) {
            send(ex, mine(ORDERS, rest, uid));
        } else {
            StubServer.error(ex, 404, "SHOP/ORDER_NOT_FOUND", "no such order of yours");
        }
    }

    /**
     * The seller ships the order (a test's call in the place of the shop's back office): it waits to
     * be received (status 2), and the carrier's waybill goes to the logistics server.
     */
    public static synchronized void ship(String orderId) throws JSONException {
        ORDERS.get(orderId).put("status", 2);
        LogisticsStub.ship(orderId, "Express", "EX" + orderId, "Collected by the carrier");
    }

    /**
     * A cart line of the user's, of a variant of the goods that the seller has since withdrawn (a
     * test's call in the place of the shop's back office): a variant id the goods no longer list.
     */
    public static synchronized void withdrawnVariantInCart(long uid, String goodsName, int quantity) throws JSONException {
        for (JSONObject goods : GOODS.values()) {
            if (goods.getString("name").equals(goodsName)) {
                CARTS.put(String.valueOf(++seq), new JSONObject().put("id", seq).put("uid", uid).put("goods_id", goods.getString("id"))
                        .put("sku_id", 0).put("quantity", quantity).put("create_time", System.currentTimeMillis()));
            }
        }
    }

    /** The shop posts a feedback on the order's progress (a test's call in the place of the shop's back office). */
    public static synchronized void feedback(String orderId, String content) throws JSONException {
        FEEDBACKS.computeIfAbsent(orderId, id -> new ArrayList<>()).add(0, new JSONObject().put("order_id", orderId)
                .put("content", content).put("update_time", System.currentTimeMillis()));
    }

    /** The addition of an order's line as kept: each answer to the goods' form (order_form) as text, an address the JSON it came as. */
    private static String answers(String addition) throws JSONException {
        JSONObject kept = new JSONObject(addition);
        JSONObject form = kept.optJSONObject("order_form");
        JSONArray fields = form == null ? null : form.names();
        for (int i = 0; fields != null && i < fields.length(); i++) {
            form.put(fields.getString(i), form.get(fields.getString(i)).toString());
        }
        return kept.toString();
    }

    /** The payment component's pay_params of the order's wallet order and the channel. */
    private static String charge(JSONObject order, String channel) throws JSONException {
        return new JSONObject().put("order_id", order.getString("wallet_order")).put("payment_channel", channel).toString();
    }

    private static JSONObject mine(Map<String, JSONObject> all, String id, long uid) throws JSONException {
        JSONObject o = all.get(id);
        if (o != null && o.has("wallet_order") && o.getInt("pay_state") == 0 && WalletStub.payer(o.getString("wallet_order")) != 0) {
            o.put("status", 1).put("pay_state", 1);
        }
        return o != null && o.getLong("uid") == uid ? o : null;
    }

    private static List<JSONObject> mineAll(Map<String, JSONObject> all, long uid) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (String id : new ArrayList<>(all.keySet())) {
            if (mine(all, id, uid) != null) {
                mine.add(all.get(id));
            }
        }
        return mine;
    }

    private static List<JSONObject> filtered(List<JSONObject> all, String filter) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        String[] p = filter == null ? new String[0] : filter.split(" eq ");
        for (JSONObject o : all) {
            if (p.length != 2 || p[1].trim().equals(String.valueOf(o.get(p[0].trim())))) {
                found.add(o);
            }
        }
        return found;
    }

    /** One page ($offset, $limit) of the list, with the count and whether it is the last. */
    private static JSONObject list(List<JSONObject> all, Map<String, String> q) throws JSONException {
        int offset = Integer.parseInt(q.getOrDefault("$offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("$limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put("items", items).put("count", all.size()).put("is_end", offset + limit >= all.size());
    }

    private static void send(HttpExchange ex, JSONObject json) throws IOException {
        StubServer.send(ex, 200, json.toString());
    }
}
