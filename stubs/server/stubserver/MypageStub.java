package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the page service (mypage), which this machine cannot have. It keeps the pages
 * published to it by name (their JSON: page_title, categories of items) and answers
 * GET /v0.1/pages/{name}?biz_type=..&scope_type=..&scope_id=..&cache_key=.. with the page, or 404
 * for a page nobody published. Nothing is published at start.
 * It also keeps the product's ad slots, by category, location and scope: GET
 * /v0.1/advertisements/{location}?category=..&scope_type=..&scope_id=.. answers the slot's items,
 * size, paging interval, close flag and a cache deadline ten minutes on, or 404 for a slot it lacks.
 * Its start makes the shop's slot (SHOP/shop, three items) and the Buddha shop's (OBS/obs, one),
 * in scope 0/0.
 */
public final class MypageStub {
    static final String HOST = "mypage.platform.example";

    private static final Pattern PAGE = Pattern.compile("/v0\\.1/pages/([^/?]+)");

    private static final Pattern AD = Pattern.compile("/v0\\.1/advertisements/([^/?]+)");

    private static final Map<String, String> PAGES = new ConcurrentHashMap<>();

    /** Ad slots by "category/location/scope_type/scope_id". */
    private static final Map<String, JSONObject> ADS = new ConcurrentHashMap<>();

    static {
        try {
            putAd("SHOP", "shop", 5, 1, "https://shop.example/new", "cmp://com.nd.social.socialshop/goodsList", "");
            putAd("OBS", "obs", 0, 0, "cmp://com.nd.social.socialshop/buddhaGoodsList");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private MypageStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, MypageStub::handle);
    }

    /** Publishes the page (its JSON) under the name; later reads get it. */
    public static void publish(String name, String pageJson) {
        PAGES.put(name, pageJson);
    }

    public static void clear() {
        PAGES.clear();
    }

    /** An ad slot in scope 0/0: one item per target, a web url or a cmp address (or none). */
    private static void putAd(String category, String location, int interval, int closeFlag, String... targets)
            throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; i < targets.length; i++) {
            items.put(new JSONObject().put("dentry_id", location + "-ad-" + (i + 1))
                    .put(targets[i].startsWith("cmp://") ? "cmp" : "url", targets[i]));
        }
        ADS.put(category + "/" + location + "/0/0", new JSONObject().put("items", items).put("width", 720)
                .put("height", 240).put("time_interval", interval).put("close_flag", closeFlag));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher ad = AD.matcher(exchange.getRequestURI().getPath());
        if (ad.matches() && "GET".equals(exchange.getRequestMethod())) {
            Map<String, String> q = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JSONObject slot = ADS.get(q.get("category") + "/" + ad.group(1) + "/" + q.get("scope_type") + "/" + q.get("scope_id"));
            if (slot == null) {
                StubServer.send(exchange, 404, "{\"code\":\"MYPAGE/AD_NOT_FOUND\",\"message\":\"no such ad slot\"}");
                return;
            }
            try {
                String deadline = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
                        .format(new Date(System.currentTimeMillis() + 600_000L));
                StubServer.send(exchange, 200, new JSONObject(slot.toString()).put("cached_deadline", deadline).toString());
            } catch (JSONException e) {
                StubServer.send(exchange, 500, "{\"code\":\"MYPAGE/INTERNAL\"}");
            }
            return;
        }
        Matcher m = PAGE.matcher(exchange.getRequestURI().getPath());
        String page = m.matches() && "GET".equals(exchange.getRequestMethod()) ? PAGES.get(m.group(1)) : null;
        if (page == null) {
            StubServer.send(exchange, 404, "{\"code\":\"MYPAGE/PAGE_NOT_FOUND\",\"message\":\"no such page\"}");
        } else {
            StubServer.send(exchange, 200, page);
        }
    }
}
