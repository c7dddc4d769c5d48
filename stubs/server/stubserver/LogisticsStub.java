package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the logistics server (the shop's logistics_url, logistics.platform.example),
 * which this machine cannot have. It keeps the shipments the shop hands it when an order is shipped
 * ({@link #ship}): the carrier, the waybill and the traces, the latest first. GET
 * /v0.1/logistics/order/{order} answers an order's shipment; an order not shipped has no traces
 * (status 0). Requests without a signed-in user get 401.
 */
public final class LogisticsStub {
    static final String HOST = "logistics.platform.example";

    private static final Pattern ORDER = Pattern.compile("/v0\\.1/logistics/order/([^/]+)");
    private static final Map<String, JSONObject> SHIPMENTS = new ConcurrentHashMap<>();

    private LogisticsStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, LogisticsStub::handle);
    }

    /** The order's shipment by the carrier, collected now at the station (status 1, collected). */
    static void ship(String orderId, String carrier, String waybill, String station) throws JSONException {
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).format(new Date());
        SHIPMENTS.put(orderId, new JSONObject().put("shipper_name", carrier).put("shipper_code", carrier)
                .put("logistic_code", waybill).put("status", 1)
                .put("traces", new JSONArray().put(new JSONObject().put("accept_time", now).put("accept_station", station))));
    }

    private static void handle(HttpExchange ex) throws IOException {
        Matcher m = ORDER.matcher(ex.getRequestURI().getPath());
        if (UcStub.get().callerUid(ex) == 0) {
            StubServer.error(ex, 401, "LOGISTICS/UNAUTHORIZED", "no user");
        } else if (!m.matches()) {
            StubServer.error(ex, 404, "LOGISTICS/NOT_FOUND", "no such resource");
        } else {
            JSONObject shipment = SHIPMENTS.get(m.group(1));
            try {
                StubServer.send(ex, 200, (shipment != null ? shipment
                        : new JSONObject().put("status", 0).put("traces", new JSONArray())).toString());
            } catch (JSONException e) {
                StubServer.error(ex, 400, "LOGISTICS/INVALID_ARGUMENT", e.getMessage());
            }
        }
    }
}
