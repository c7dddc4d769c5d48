package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the trade service's receipt addresses (address_api_host,
 * trade.platform.example, paths /v0.1/{business}/address): each signed-in user's addresses,
 * kept apart per business (e.g. "lottery"), are created (POST), listed (GET), read, replaced
 * (PUT), made the default (PATCH {"is_default": true}; one default a user and business, the first
 * address is the default) and deleted. The default is served at /address/default. Nothing exists
 * at start; requests without a signed-in user get 401, others' or unknown addresses 404.
 */
public final class TradeStub {
    static final String HOST = "trade.platform.example";

    private static final Pattern PATH = Pattern.compile("/v0\\.1/([^/]+)/address(?:/([^/]+))?");
    /** "uid/business" -> the addresses, oldest first. */
    private static final Map<String, List<JSONObject>> ADDRESSES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();

    private TradeStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, TradeStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            Matcher m = PATH.matcher(ex.getRequestURI().getPath());
            if (uid == 0) {
                StubServer.error(ex, 401, "TRADE/AUTH_INVALID_TOKEN", "no user");
            } else if (!m.matches()) {
                StubServer.error(ex, 404, "TRADE/NOT_FOUND", ex.getRequestURI().getPath());
            } else {
                synchronized (TradeStub.class) {
                    route(ex, ex.getRequestMethod(), owned(uid, m.group(1)), m.group(2), uid);
                }
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "TRADE/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static List<JSONObject> owned(long uid, String business) {
        List<JSONObject> list = ADDRESSES.get(uid + "/" + business);
        if (list == null) {
            list = new ArrayList<>();
            ADDRESSES.put(uid + "/" + business, list);
        }
        return list;
    }

    private static void route(HttpExchange ex, String method, List<JSONObject> list, String id, long uid)
            throws IOException, JSONException {
        if (id == null && "POST".equals(method)) {
            JSONObject address = new JSONObject(StubServer.body(ex));
            address.put("id", String.valueOf(IDS.incrementAndGet())).put("user_id", String.valueOf(uid))
                    .put("is_default", list.isEmpty());
            list.add(address);
            StubServer.send(ex, 201, address.toString());
        } else if (id == null && "GET".equals(method)) {
            StubServer.send(ex, 200, items(list).toString());
        } else if ("default".equals(id) && "GET".equals(method)) {
            List<JSONObject> defaults = new ArrayList<>();
            for (JSONObject address : list) {
                if (address.optBoolean("is_default")) {
                    defaults.add(address);
                }
            }
            StubServer.send(ex, 200, items(defaults).toString());
        } else {
            JSONObject address = find(list, id);
            if (address == null) {
                StubServer.error(ex, 404, "TRADE/ADDRESS_NOT_FOUND", "no address " + id);
            } else if ("GET".equals(method)) {
                StubServer.send(ex, 200, address.toString());
            } else if ("PUT".equals(method)) {
                JSONObject update = new JSONObject(StubServer.body(ex));
                for (String key : new String[] {"consignee", "mobile", "address", "area_code1", "area_code2",
                        "area_code3", "area_name1", "area_name2", "area_name3"}) {
                    if (update.has(key)) {
                        address.put(key, update.get(key));
                    }
                }
                StubServer.send(ex, 200, address.toString());
            } else if ("PATCH".equals(method) && new JSONObject(StubServer.body(ex)).optBoolean("is_default")) {
                for (JSONObject other : list) {
                    other.put("is_default", other == address);
                }
                StubServer.send(ex, 200, address.toString());
            } else if ("DELETE".equals(method)) {
                list.remove(address);
                if (address.optBoolean("is_default") && !list.isEmpty()) {
                    list.get(0).put("is_default", true);
                }
                StubServer.send(ex, 200, address.toString());
            } else {
                StubServer.error(ex, 400, "TRADE/INVALID_ARGUMENT", method + " " + id);
            }
        }
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject address : list) {
            if (address.optString("id").equals(id)) {
                return address;
            }
        }
        return null;
    }

    private static JSONObject items(List<JSONObject> list) throws JSONException {
        return new JSONObject().put("items", new JSONArray(list)).put("count", list.size());
    }
}
