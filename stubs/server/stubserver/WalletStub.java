package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Plain stand-in for the wallet server (the wallet component's and the payment component's
 * wallet_host, zhifu.portal.example; paths under /v0.1/appname/wallet). Each user's wallet is made
 * at its first request: an e-money balance of 100 from a top-up, which is the first bill, and a
 * mobile bound to it. It answers the balances, the bills (a month's, with their sums and the filter
 * choices) and an order's detail, hands out one-time keys (encrypted as the program's key helper
 * reads them), and keeps whether the user has set a payment password. Its top-up goods (e-money
 * for cash) and the top-up orders of them, made as other servers' orders are (below: unpaid); the
 * withdrawal of e-money: its limits and fee, the user's balance and account (the bound mobile);
 * a withdrawal, and a check of the payment password (whose answer the maker's key signs), count as
 * a wrong password, as a payment below.
 * The passwords themselves travel encrypted for the maker's own server key, which no stand-in has:
 * a password set is taken as set without being read, and an order paid with the wallet (any order
 * its buyer asks about, an order of another server) is billing, so it is refused as a wrong
 * password (the tries left counting down to a lock) unless a test's own call to
 * {@link #passNextPayment} lets the next one through, which marks the order paid. Requests without a signed-in user get 401.
 * For the payment component it keeps the orders other servers make ({@link #order}, a test's call
 * in the place of that server): their detail and status, a friend asked to pay one (once, and not
 * its buyer), and pay vouchers, charges for the pay SDK, which pays none here (billing): an order
 * stays unpaid unless a test's own call to {@link #payFor} pays it. The pay channels an order may
 * use (cash, e-money and gold points; no guard coins), and each user's points per point channel
 * (200 at the start), which pay an order in points (billing as well: refused unless a test's own
 * call to {@link #passNextPayment} lets it through, which takes the order's amount from them); the
 * exchange of an amount between the currencies it knows, and the name, prefix and unit of each (queryCurrencies).
 * The limits offered for small e-money payments without password, and each user's current one
 * (on at 20 coins at the start); a change of it goes out only after the password check, whose
 * answer is signed with the maker's own server key: the stand-in refuses the check as a wrong
 * password, as a payment, so no change reaches it; nor does an account to withdraw to (none listed, only
 * the channels one may be added in). A payment password found again (a code sent to the bound
 * mobile) is taken as found unread, as a password set is. The bound mobile changes with the SMS
 * code sent to the new one (the UC stand-in's codes).
 */
public final class WalletStub {
    static final String HOST = "zhifu.portal.example";
    static final int TRIES = 5;
    static final int LOCK_SECONDS = 3 * 3600;

    private static final String PATH = "/v0.1/appname/wallet";
    private static final Pattern BILL = Pattern.compile(PATH + "/bills/([^/]+)");
    private static final Pattern ORDER = Pattern.compile(PATH + "/queryOrderStatus/([^/]+)");
    private static final Pattern VERIFY = Pattern.compile(PATH + "/orders/([^/]+)/verify");
    private static final Map<Long, Wallet> WALLETS = new ConcurrentHashMap<>();
    private static final Pattern ORDER_V2 = Pattern.compile("/v0\\.2/appname/wallet/orders/([^/]+)");
    private static final Pattern ORDER_V3 = Pattern.compile("/v0\\.3/appname/wallet/order/([^/]+)");
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Pattern POINTS = Pattern.compile("/v0\\.1/appname/point/([^/]+)/num");
    private static final Pattern PRICE = Pattern.compile(PATH + "/priceReal/([^/]+)");
    /** What one unit of each currency is worth in CNY. */
    private static final Map<String, Double> RATES = Map.of("CNY", 1.0, "CHANNEL_CASH", 1.0, "CHANNEL_EMONEY", 0.1, "CHANNEL_GOLD", 0.01);
    /** The wallet currencies of the pay channels: each code, its name, the prefix and the unit of its amounts. */
    private static final String[][] CURRENCIES = {{"CHANNEL_CASH", "Cash", "¥", "yuan"},
            {"CHANNEL_EMONEY", "E-money", "", "coins"}, {"CHANNEL_GOLD", "Gold", "", "gold"}};
    /** The limits of small e-money payments without password: each id and amount. */
    private static final String[][] EXEMPT_LIMITS = {{"penny-10", "10"}, {"penny-20", "20"}, {"penny-50", "50"}};
    /** The top-up goods of e-money (product "virtualMoney"): the coins each gives, sold at their worth in cash. */
    private static final int[] GOODS = {100, 500, 1000};

    /** An order of another server, paid through the payment component. */
    private static final class Order {
        final String id = UUID.randomUUID().toString();
        long buyer;
        String subject;
        String amount;
        String currency;
        long friend;
        String message;
        long payer;
    }

    /** One user's wallet. */
    private static final class Wallet {
        long emoney = 100;
        String mobile;
        boolean passwordSet;
        int wrongTries;
        boolean passNext;
        final List<JSONObject> bills = new ArrayList<>();
        /** The orders asked about, paid or not, by id. */
        final Map<String, Boolean> orders = new ConcurrentHashMap<>();
        /** The points of each point channel. */
        final Map<String, Long> points = new ConcurrentHashMap<>(Map.of("CHANNEL_POINT", 200L, "CHANNEL_GOLD", 200L));
        /** The order the user pays now (the last one asked about that is unpaid). */
        String paying;
        /** The current limit of payments without password per channel (its id, "" when off). */
        final Map<String, String> exemptLimits = new ConcurrentHashMap<>(Map.of("CHANNEL_EMONEY", "penny-20"));
    }

    private WalletStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, WalletStub::handle);
    }

    /** Lets the user's next payment through as if its password were right (billing: a test's own call). */
    public static void passNextPayment(long uid) {
        wallet(uid).passNext = true;
    }

    /** An order the buyer makes with another server (the test's call in its place); its id. */
    public static String order(long buyer, String subject, String amount) {
        return order(buyer, subject, amount, "CHANNEL_EMONEY");
    }

    /** An order to be paid in that currency (a pay channel's code). */
    public static String order(long buyer, String subject, String amount, String currency) {
        Order order = new Order();
        order.currency = currency;
        order.buyer = buyer;
        order.subject = subject;
        order.amount = amount;
        ORDERS.put(order.id, order);
        return order.id;
    }

    /** Pays the order as that user (billing: a test's own call). */
    public static void payFor(String orderId, long payer) {
        ORDERS.get(orderId).payer = payer;
    }

    /** Who paid the order, 0 while it is unpaid. */
    public static long payer(String orderId) {
        return ORDERS.get(orderId).payer;
    }

    /** The user's points of that channel. */
    public static long points(long uid, String channel) {
        return wallet(uid).points.get(channel);
    }

    /** Whether the user has set a payment password. */
    public static boolean hasPassword(long uid) {
        return wallet(uid).passwordSet;
    }

    private static synchronized Wallet wallet(long uid) {
        Wallet wallet = WALLETS.get(uid);
        if (wallet == null) {
            wallet = new Wallet();
            wallet.mobile = String.format(Locale.ENGLISH, "138%08d", uid % 100000000);
            try {
                wallet.bills.add(bill("top-up", "CHANNEL_EMONEY", 100, true, "CHARGE"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            WALLETS.put(uid, wallet);
        }
        return wallet;
    }

    private static JSONObject bill(String body, String channel, long amount, boolean income, String type) throws JSONException {
        Date now = new Date();
        return new JSONObject().put("order_id", UUID.randomUUID().toString()).put("body", body)
                .put("amount", String.valueOf(amount)).put("channel", channel).put("is_income", income)
                .put("order_type", type).put("pic", "")
                .put("date_str", new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).format(now))
                .put("week_str", new SimpleDateFormat("EEE", Locale.ENGLISH).format(now))
                .put("month", new SimpleDateFormat("yyyy-M", Locale.ENGLISH).format(now));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "WALLET/AUTH_INVALID_TOKEN", "no user");
                return;
            }
            if (!payment(ex, uid, wallet(uid), ex.getRequestURI().getPath())) {
                route(ex, wallet(uid), ex.getRequestURI().getPath());
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "WALLET/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void route(HttpExchange ex, Wallet wallet, String path) throws IOException, JSONException {
        boolean get = "GET".equals(ex.getRequestMethod());
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        Matcher m;
        if (get && path.equals(PATH + "/balance")) {
            JSONArray items = new JSONArray();
            String code = query.get("moneyCode");
            if (code == null || code.isEmpty() || "CHANNEL_EMONEY".equals(code)) {
                items.put(new JSONObject().put("code", "CHANNEL_EMONEY").put("name", "E-money").put("type", "emoney")
                        .put("balance", String.valueOf(wallet.emoney)).put("prefix", "").put("unit", " coins")
                        .put("display_able", true).put("charge_able", true).put("withdraw_able", true)
                        .put("exchange_rate", 0.1).put("cash", "CHANNEL_CASH").put("cash_prefix", "¥"));
            }
            send(ex, new JSONObject().put("count", items.length()).put("items", items));
        } else if (get && path.equals(PATH + "/goods")) {
            goods(ex, query);
        } else if (!get && path.equals(PATH + "/orders")) {
            topUp(ex, new JSONObject(StubServer.body(ex)));
        } else if (get && (m = VERIFY.matcher(path)).matches()) {
            // a top-up order is paid through the payment component (billing): paid only by a test's own call
            Order order = ORDERS.get(m.group(1));
            if (order == null || order.buyer != UcStub.get().userOf(ex)) {
                StubServer.error(ex, 404, "WALLET/ORDER_NOT_FOUND", m.group(1));
            } else {
                send(ex, new JSONObject().put("result", order.payer != 0).put("message", order.payer != 0 ? "paid" : "unpaid"));
            }
        } else if (get && path.equals(PATH + "/withdraw")) {
            withdraw(ex, wallet, query.getOrDefault("withdraw_type", ""));
        } else if (!get && (path.equals(PATH + "/withdraw") || path.equals(PATH + "/password/check"))) {
            // a withdrawal or a password check carries the payment password for the maker's key, and the
            // check's answer is signed with it: refused as a wrong password, as a payment is
            new JSONObject(StubServer.body(ex));
            wallet.wrongTries = Math.min(TRIES, wallet.wrongTries + 1);
            StubServer.error(ex, 400, "WALLET/PWD_ERROR", "wrong payment password, " + (TRIES - wallet.wrongTries) + " tries left");
        } else if (get && path.equals(PATH + "/emoney")) {
            send(ex, new JSONObject().put("emoney", wallet.emoney));
        } else if (get && path.equals(PATH + "/mobile")) {
            send(ex, new JSONObject().put("mobile", wallet.mobile));
        } else if (get && path.equals(PATH + "/password/status")) {
            send(ex, new JSONObject().put("status", wallet.passwordSet ? "1" : "0"));
        } else if (get && path.equals(PATH + "/exemptpwd")) {
            String current = wallet.exemptLimits.get(query.getOrDefault("code", ""));
            if (current == null) {
                StubServer.error(ex, 404, "WALLET/CHANNEL_NOT_SUPPORT", query.get("code"));
                return;
            }
            JSONArray limits = new JSONArray();
            for (String[] limit : EXEMPT_LIMITS) {
                limits.put(new JSONObject().put("pay_item_id", limit[0]).put("pay_item_name", limit[1]).put("unit", " coins"));
            }
            send(ex, new JSONObject().put("penny_curr_id", current).put("penny_pay_lists", limits));
        } else if (get && path.equals(PATH + "/dynamickey")) {
            send(ex, new JSONObject().put("key", encryptKey(UUID.randomUUID().toString())));
        } else if (!get && path.equals(PATH + "/password")) {
            new JSONObject(StubServer.body(ex)).getString("data");
            wallet.passwordSet = true;
            wallet.wrongTries = 0;
            StubServer.send(ex, 200, "{}");
        } else if (get && (m = ORDER.matcher(path)).matches()) {
            // an order of another server, which its buyer pays with the wallet
            boolean paid = wallet.orders.computeIfAbsent(m.group(1), id -> false);
            if (!paid) {
                wallet.paying = m.group(1);
            }
            send(ex, new JSONObject().put("order_id", m.group(1)).put("order_no", m.group(1))
                    .put("payment_channel", "CHANNEL_EMONEY").put("success", paid).put("exempt", false)
                    .put("status_code", paid ? "0" : wallet.passwordSet ? "" : "30070001")
                    .put("msg", paid ? "paid" : wallet.passwordSet ? "unpaid" : "no payment password"));
        } else if (!get && path.equals(PATH + "/orders/actions/pay")) {
            pay(ex, wallet);
        } else if (get && path.equals(PATH + "/bills/conditions")) {
            send(ex, conditions(new JSONObject()));
        } else if (get && path.equals(PATH + "/bills")) {
            bills(ex, wallet, query);
        } else if (get && (m = BILL.matcher(path)).matches()) {
            for (JSONObject bill : wallet.bills) {
                if (bill.getString("order_id").equals(m.group(1))) {
                    send(ex, new JSONObject().put("general", new JSONObject().put("title", bill.getString("body"))
                            .put("body", bill.getString("body")).put("amount", bill.getString("amount"))
                            .put("channel", bill.getString("channel")).put("is_income", bill.getBoolean("is_income"))
                            .put("status", "1").put("status_str", "done")).put("detail_items", new JSONArray()));
                    return;
                }
            }
            StubServer.error(ex, 404, "WALLET/ORDER_NOT_FOUND", m.group(1));
        } else if (!get && path.equals(PATH + "/mobile/check")) {
            String number = new JSONObject(StubServer.body(ex)).getString("number");
            boolean taken = false;
            for (Wallet other : WALLETS.values()) {
                taken |= other != wallet && number.equals(other.mobile);
            }
            send(ex, new JSONObject().put("status", String.valueOf(!taken)).put("message", taken ? "bound to another wallet" : ""));
        } else if (!get && path.equals(PATH + "/mobile/modify")) {
            modifyMobile(ex, wallet, new JSONObject(StubServer.body(ex)));
        } else if (!get && path.equals(PATH + "/mobile/smscode")) {
            UcStub.get().sendSms(wallet.mobile);
            StubServer.send(ex, 200, "{}");
        } else if (!get && path.equals(PATH + "/password/find")) {
            // the code and login password travel encrypted for the maker's key: taken as right unread
            new JSONObject(StubServer.body(ex)).getString("data");
            StubServer.send(ex, 200, "{}");
        } else if (get && path.equals(PATH + "/thirdaccounts")) {
            // no accounts: adding one follows a password check whose answer only the maker's server can sign
            JSONArray channels = new JSONArray()
                    .put(new JSONObject().put("channel", "CHANNEL_ALIPAY").put("channel_name", "Alipay").put("channel_icon_url", ""))
                    .put(new JSONObject().put("channel", "CHANNEL_WECHAT").put("channel_name", "WeChat").put("channel_icon_url", ""));
            send(ex, new JSONObject().put("count", 0).put("items", new JSONArray())
                    .put("third_account_channels_count", channels.length()).put("third_account_channels", channels));
        } else {
            StubServer.error(ex, 404, "WALLET/NOT_FOUND", path);
        }
    }

    /** The top-up goods of the product asked for, a page of them. */
    private static void goods(HttpExchange ex, Map<String, String> query) throws IOException, JSONException {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int rows = Math.max(1, Integer.parseInt(query.getOrDefault("rows", "10")));
        JSONArray shown = new JSONArray();
        for (int i = (page - 1) * rows; "virtualMoney".equals(query.get("product_code")) && i < Math.min(GOODS.length, page * rows); i++) {
            double price = GOODS[i] * RATES.get("CHANNEL_EMONEY");
            shown.put(new JSONObject().put("id", "emoney-" + GOODS[i]).put("good_code", "emoney-" + GOODS[i])
                    .put("name", GOODS[i] + " coins").put("icon", "").put("num", GOODS[i]).put("price", price)
                    .put("price_real", price).put("unit", "coins").put("preference_desc", ""));
        }
        send(ex, new JSONObject().put("obj", "E-money").put("rows", shown));
    }

    /** A top-up order of a good, paid in cash through the payment component (an order of {@link #order}). */
    private static void topUp(HttpExchange ex, JSONObject body) throws IOException, JSONException {
        for (int coins : GOODS) {
            if (("emoney-" + coins).equals(body.getString("good_id"))) {
                String id = order(UcStub.get().userOf(ex), "Top-up " + coins + " coins",
                        String.valueOf(coins * RATES.get("CHANNEL_EMONEY")), "CHANNEL_CASH");
                send(ex, new JSONObject().put("order_id", id).put("payment_channel", body.getString("channel")));
                return;
            }
        }
        StubServer.error(ex, 404, "WALLET/GOOD_NOT_FOUND", body.getString("good_id"));
    }

    /**
     * A withdrawal of e-money to cash: its limits (1 to 2000 a time), exchange and fee (1%, at most
     * 50), and the user's balance and account (the bound mobile, in the user's real name).
     */
    private static void withdraw(HttpExchange ex, Wallet wallet, String type) throws IOException, JSONException {
        if (!"CHANNEL_EMONEY".equals(type)) {
            StubServer.error(ex, 404, "WALLET/CHANNEL_NOT_SUPPORT", type);
            return;
        }
        double rate = RATES.get("CHANNEL_EMONEY");
        String name = UcStub.get().userJson(UcStub.get().userOf(ex)).getJSONObject("org_exinfo").getString("real_name");
        send(ex, new JSONObject()
                .put("withdraw", new JSONObject().put("per_limit_min", 1).put("per_limit_max", 2000).put("today_limit", 3)
                        .put("remain_exempt_amount", 0).put("withdraw_emoney", wallet.emoney))
                .put("currency", new JSONObject().put("source_currency", " coins").put("rate", rate)
                        .put("desc", "1 coin = " + rate + " " + CURRENCIES[0][3]).put("target_cash_name", CURRENCIES[0][1])
                        .put("target_currency_prefix", CURRENCIES[0][2]).put("target_currency_unit", CURRENCIES[0][3])
                        .put("source_currency_double_able", false).put("target_currency_double_able", true))
                .put("tax_formula", new JSONObject().put("tax_power", 0.01).put("tax_num", 0).put("tax_point_formula", "1%")
                        .put("max_tax", 50).put("min_tax", 0).put("tax_dot_count", 2).put("round_mode", BigDecimal.ROUND_UP)
                        .put("tax_desc", "1% of the amount, at most 50 " + CURRENCIES[0][3]))
                .put("user", new JSONObject().put("amount", wallet.emoney).put("cash_amount", wallet.emoney * rate)
                        .put("withdraw_to", wallet.mobile).put("validate_name", name).put("account_id", wallet.mobile)
                        .put("account", wallet.mobile).put("channel", "CHANNEL_ALIPAY").put("channel_name", "Alipay")
                        .put("channel_icon_url", "")));
    }

    /** The payment component's requests; false for another path. */
    private static boolean payment(HttpExchange ex, long uid, Wallet wallet, String path) throws IOException, JSONException {
        Matcher m;
        Order order;
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        if ((m = ORDER_V2.matcher(path)).matches() || (m = ORDER_V3.matcher(path)).matches()) {
            if ((order = ORDERS.get(m.group(1))) == null) {
                StubServer.error(ex, 404, "WALLET/ORDER_NOT_FOUND", m.group(1));
            } else if (path.startsWith("/v0.3")) {
                send(ex, new JSONObject().put("create_order_uid", String.valueOf(order.buyer)).put("general", new JSONObject()
                        .put("subject", order.subject).put("amount", order.amount).put("currency", order.currency).put("pic", "")));
            } else {
                JSONObject extra = new JSONObject().put("pay_msg", order.message);
                if (order.payer != 0) {
                    extra.put("payed_uid", String.valueOf(order.payer));
                }
                send(ex, new JSONObject().put("status_code", order.payer != 0 ? "80010000" : "").put("status_data", new JSONObject()
                        .put("order_id", order.id).put("order_no", order.id).put("payment_channel", order.currency)
                        .put("success", order.payer != 0).put("exempt", false).put("extra_info", extra)));
            }
        } else if (path.equals("/v0.2/appname/wallet/c/queryCurrencies")) {
            JSONArray currencies = new JSONArray();
            for (String[] c : CURRENCIES) {
                currencies.put(new JSONObject().put("code", c[0]).put("name", c[1]).put("prefix", c[2]).put("unit", c[3]));
            }
            send(ex, new JSONObject().put("currencies", currencies));
        } else if (path.equals("/v0.1/appname/wallet/orders/actions/pay_friend")) {
            JSONObject body = new JSONObject(StubServer.body(ex));
            order = ORDERS.get(body.getString("order_id"));
            long friend = Long.parseLong(body.getString("dest_uid"));
            if (order == null || order.buyer != uid || friend == uid || !UcStub.get().isUser(friend)) {
                StubServer.error(ex, 400, "WALLET/INVALID_ARGUMENT", "not an order of the user's for another user");
            } else if (order.payer != 0) {
                send(ex, new JSONObject().put("code", "1").put("detail", new JSONObject().put("payed_uid", String.valueOf(order.payer))));
            } else {
                order.friend = friend;
                order.message = body.optString("request_msg");
                send(ex, new JSONObject().put("code", "0"));
            }
        } else if (path.equals("/v0.1/appname/wallet/payvoucher")) {
            JSONObject body = new JSONObject(StubServer.body(ex));
            order = ORDERS.get(body.getString("order_id"));
            if (order == null || order.payer != 0) {
                StubServer.error(ex, 400, "WALLET/ORDER_NOT_PAYABLE", body.getString("order_id"));
            } else {
                // the charge the pay SDK pays (its core is a stand-in that pays none)
                JSONObject charge = new JSONObject().put("OrderNo", order.id).put("Channel", body.getString("payment_channel"))
                        .put("Amount", order.amount).put("Subject", order.subject).put("Body", order.subject);
                send(ex, new JSONObject().put("errorCode", "0").put("msg", "").put("data", new JSONObject(charge.toString())
                        .put("PayParams", Base64.getEncoder().encodeToString(charge.toString().getBytes(StandardCharsets.UTF_8)))));
            }
        } else if (path.equals("/v0.2/appname/wallet/queryPayChannel")) {
            // the order asked about is the one the user pays now
            if (ORDERS.containsKey(query.getOrDefault("orderId", ""))) {
                wallet.paying = query.get("orderId");
            }
            send(ex, new JSONObject().put("payment_channel", new JSONObject()
                    .put("CHANNEL_CASH", channels("CHANNEL_ALIPAY", "Alipay", "CHANNEL_WECHAT", "WeChat"))
                    .put("CHANNEL_EMONEY", channels("CHANNEL_EMONEY", "E-money"))
                    .put("CHANNEL_POINT", channels("CHANNEL_POINT", "Points"))
                    .put("CHANNEL_GOLD", channels("CHANNEL_GOLD", "Gold"))));
        } else if ((m = POINTS.matcher(path)).matches()) {
            if (!wallet.points.containsKey(m.group(1))) {
                StubServer.error(ex, 404, "WALLET/CHANNEL_NOT_SUPPORT", m.group(1));
            } else {
                send(ex, new JSONObject().put("num", String.valueOf(wallet.points.get(m.group(1)))));
            }
        } else if (path.equals("/v0.1/appname/wallet/payPointOrder")) {
            new JSONObject(StubServer.body(ex)).getString("data");
            order = wallet.paying == null ? null : ORDERS.get(wallet.paying);
            if (order == null || order.payer != 0 || !wallet.points.containsKey(order.currency)) {
                StubServer.error(ex, 400, "WALLET/ORDER_NOT_PAYABLE", String.valueOf(wallet.paying));
                return true;
            }
            long amount = Long.parseLong(order.amount);
            boolean pay = wallet.passNext && wallet.points.get(order.currency) >= amount;
            wallet.passNext = false;
            if (pay) {
                wallet.points.merge(order.currency, -amount, Long::sum);
                order.payer = uid;
                wallet.paying = null;
            }
            send(ex, new JSONObject().put("result", pay));
        } else if ((m = PRICE.matcher(path)).matches()) {
            Double from = RATES.get(query.get("from"));
            Double target = RATES.get(query.get("target"));
            if (from == null || target == null) {
                StubServer.error(ex, 400, "WALLET/CURRENCY_NOT_SUPPORT", query.get("from") + " " + query.get("target"));
            } else {
                send(ex, new JSONObject().put("currency", query.get("target"))
                        .put("real_price", String.valueOf(Double.parseDouble(m.group(1)) * from / target)));
            }
        } else {
            return false;
        }
        return true;
    }

    /** The pay channels of one currency, each a code and its name. */
    private static JSONArray channels(String... codesAndNames) throws JSONException {
        JSONArray channels = new JSONArray();
        for (int i = 0; i < codesAndNames.length; i += 2) {
            channels.put(new JSONObject().put("channel_name", codesAndNames[i]).put("desc", codesAndNames[i + 1])
                    .put("channel_pic_enable", "").put("channel_pic_disable", ""));
        }
        return channels;
    }

    /** A payment with the wallet: refused as a wrong password unless a test let it through. */
    private static void pay(HttpExchange ex, Wallet wallet) throws IOException, JSONException {
        new JSONObject(StubServer.body(ex)).getString("data");
        JSONObject answer = new JSONObject();
        if (!wallet.passwordSet) {
            StubServer.error(ex, 400, "WALLET/PWD_MISSING", "no payment password");
            return;
        }
        if (wallet.wrongTries >= TRIES) {
            answer.put("result", false).put("pass", false).put("lock", true).put("left_times", 0)
                    .put("remain_time", LOCK_SECONDS);
        } else if (wallet.passNext && wallet.paying != null) {
            wallet.passNext = false;
            wallet.wrongTries = 0;
            wallet.orders.put(wallet.paying, true);
            wallet.bills.add(bill("payment " + wallet.paying, "CHANNEL_EMONEY", 0, false, "PAY"));
            wallet.paying = null;
            answer.put("result", true).put("pass", true).put("lock", false).put("left_times", TRIES)
                    .put("remain_time", 0);
        } else {
            wallet.wrongTries++;
            boolean lock = wallet.wrongTries >= TRIES;
            answer.put("result", false).put("pass", false).put("lock", lock)
                    .put("left_times", TRIES - wallet.wrongTries).put("remain_time", lock ? LOCK_SECONDS : 0);
        }
        send(ex, answer);
    }

    /** The bills of the month asked for, of the type and channel asked for, a page of them. */
    private static void bills(HttpExchange ex, Wallet wallet, Map<String, String> query) throws IOException, JSONException {
        String month = query.get("year") + "-" + query.get("month");
        String type = query.getOrDefault("order_type", "");
        String channel = query.getOrDefault("channel", "");
        List<JSONObject> found = new ArrayList<>();
        long income = 0;
        long expend = 0;
        for (JSONObject bill : wallet.bills) {
            if (bill.getString("month").equals(month) && (type.isEmpty() || type.equals(bill.getString("order_type")))
                    && (channel.isEmpty() || channel.equals(bill.getString("channel")))) {
                found.add(bill);
                if (bill.getBoolean("is_income")) {
                    income += Long.parseLong(bill.getString("amount"));
                } else {
                    expend += Long.parseLong(bill.getString("amount"));
                }
            }
        }
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int rows = Math.max(1, Integer.parseInt(query.getOrDefault("rows", "10")));
        JSONArray shown = new JSONArray();
        for (int i = (page - 1) * rows; i < Math.min(found.size(), page * rows); i++) {
            shown.put(found.get(i));
        }
        send(ex, conditions(new JSONObject().put("msg", "Bills").put("total", found.size()).put("rows", shown)
                .put("sum", new JSONObject()
                        .put("income", new JSONObject().put("amount", String.valueOf(income)).put("channel", "coins"))
                        .put("expend", new JSONObject().put("amount", String.valueOf(expend)).put("channel", "coins")))));
    }

    /** The filter choices of the bill list, each led by "All" (no filter). */
    private static JSONObject conditions(JSONObject result) throws JSONException {
        return result.put("channel", choices("All", "", "E-money", "CHANNEL_EMONEY"))
                .put("operate_type", choices("All", ""))
                .put("order_type", choices("All", "", "Top-up", "CHARGE", "Payment", "PAY"));
    }

    private static JSONArray choices(String... namesAndCodes) throws JSONException {
        JSONArray choices = new JSONArray();
        for (int i = 0; i < namesAndCodes.length; i += 2) {
            choices.put(new JSONObject().put("name", namesAndCodes[i]).put("code", namesAndCodes[i + 1]));
        }
        return choices;
    }

    /**
     * A one-time key as the wallet's key helper (AesHelper) reads it: AES of the key under the
     * first 16 bytes of the SHA-256 of the helper's own key text.
     */
    private static String encryptKey(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(
                    com.nd.sdp.walletpaycommon.crypto.AesHelper.buildKey(16).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(key.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, JSONObject json) throws IOException {
        StubServer.send(ex, 200, json.toString());
    }

    /** A new mobile for the wallet, with the SMS code the UC stand-in sent to it. */
    private static void modifyMobile(HttpExchange ex, Wallet wallet, JSONObject body) throws IOException, JSONException {
        String mobile = body.getString("mobile");
        if (!body.getString("sms_code").equals(UcStub.get().smsCode(mobile))) {
            StubServer.error(ex, 400, "WALLET/SMS_INVALID", "sms code not correct");
        } else {
            wallet.mobile = mobile;
            StubServer.send(ex, 200, "{}");
        }
    }
}
