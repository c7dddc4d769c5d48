package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.CronExpression;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working replacement for the remind server (the remind component's
 * REMIND_CONFIG_API_BASE_URL_API, /v1.0/api), which this machine cannot have. It keeps the reminds
 * made through it, each with the alarm of its next firing for its receiver (the first match of its
 * time strategy: the start time, or for a cyclic one the next time its cron expression gives), and
 * answers the remind SDK: creating a remind (refused without a business, order number, title,
 * contents, modalities or strategy, for another sender or an unknown receiver, or for an order
 * number of the business that a remind not taken back has), a remind and the reminds a user sent or received per
 * business, changing, pausing, restarting, finishing and taking back a remind (its sender; its
 * receiver may finish it), and the alarms: those a user received that changed after a time, those
 * a user sent, finishing (its receiver) and taking back (its sender) one, and deleting one. The
 * caller is known by its UC token. No remind exists at start.
 */
public final class RemindStub {
    static final String HOST = "im-notify.platform.example";
    private static final String BASE = "/v1.0/api";

    private final AtomicLong nextId = new AtomicLong(100000);
    private final Map<String, JSONObject> reminds = new LinkedHashMap<>();
    private final Map<String, JSONObject> alarms = new LinkedHashMap<>();

    private RemindStub() {
    }

    static void register(StubServer server) {
        RemindStub stub = new RemindStub();
        server.host(HOST, stub::handle);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        long caller = UcStub.get().callerUid(ex);
        try {
            if (caller == 0) {
                StubServer.error(ex, 401, "REMIND/AUTH_INVALID_TOKEN", "invalid token");
                return;
            }
            if (!path.startsWith(BASE)) {
                StubServer.error(ex, 404, "REMIND/NOT_FOUND", "no such resource");
                return;
            }
            path = path.substring(BASE.length());
            Matcher m;
            if (path.equals("/reminds") && method.equals("POST")) {
                create(ex, caller, new JSONObject(StubServer.body(ex)));
            } else if (path.equals("/reminds/created") || path.equals("/reminds/received")) {
                page(ex, reminds, path.endsWith("created") ? "sender" : "receiver", caller, query);
            } else if (path.equals("/alarms/created")) {
                page(ex, alarms, "sender", caller, query);
            } else if (path.equals("/alarms/received")) {
                received(ex, caller, query);
            } else if ((m = match("/reminds/([^/]+)", path)) != null) {
                remind(ex, caller, m.group(1), method, method.equals("PUT") ? new JSONObject(StubServer.body(ex)) : null);
            } else if ((m = match("/reminds/([^/]+)/actions/(pause|restart|finish|rollback)", path)) != null) {
                remindAction(ex, caller, m.group(1), m.group(2));
            } else if ((m = match("/alarms/([^/]+)", path)) != null) {
                alarm(ex, caller, m.group(1), method);
            } else if ((m = match("/alarms/([^/]+)/actions/(finish|rollback)", path)) != null) {
                alarmAction(ex, caller, m.group(1), m.group(2));
            } else {
                StubServer.error(ex, 404, "REMIND/NOT_FOUND", "no such resource");
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "REMIND/INVALID_ARGUMENT", "bad json: " + e.getMessage());
        }
    }

    private void create(HttpExchange ex, long caller, JSONObject body) throws IOException, JSONException {
        String biz = body.optString("biz_code");
        String orderNo = body.optString("biz_order_no");
        long receiver = body.optLong("receiver");
        JSONArray strategies = body.optJSONArray("strategies");
        if (biz.isEmpty() || orderNo.isEmpty() || body.optString("title").trim().isEmpty()
                || empty(body.optJSONArray("contents")) || empty(body.optJSONArray("remind_type"))
                || empty(strategies)) {
            StubServer.error(ex, 400, "REMIND/INVALID_ARGUMENT", "remind incomplete");
            return;
        }
        if (body.optLong("sender") != caller) {
            StubServer.error(ex, 403, "REMIND/FORBIDDEN", "the sender is not the caller");
            return;
        }
        if (!UcStub.get().isUser(receiver)) {
            StubServer.error(ex, 400, "REMIND/RECEIVER_NOT_FOUND", "no such receiver");
            return;
        }
        for (JSONObject remind : reminds.values()) {
            if (remind.getString("biz_code").equals(biz) && remind.getString("biz_order_no").equals(orderNo)
                    && !"ROLLBACK".equals(remind.getString("status"))) {
                StubServer.error(ex, 409, "REMIND/BIZ_ORDER_NO_EXISTS", "order number used");
                return;
            }
        }
        long remindTime = nextFireTime(strategies.getJSONObject(0), System.currentTimeMillis());
        if (remindTime <= 0) {
            StubServer.error(ex, 400, "REMIND/INVALID_STRATEGY", "the strategy never fires");
            return;
        }
        long now = System.currentTimeMillis();
        String remindId = String.valueOf(nextId.incrementAndGet());
        JSONObject remind = new JSONObject(body.toString())
                .put("remind_id", remindId)
                .put("status", "CREATED")
                .put("create_time", now)
                .put("update_time", now)
                .put("remind_time", remindTime)
                .put("next_fire_time", remindTime);
        reminds.put(remindId, remind);
        String alarmId = String.valueOf(nextId.incrementAndGet());
        JSONObject alarm = new JSONObject(remind.toString()).put("alarm_id", alarmId);
        alarm.remove("biz_order_no");
        alarm.remove("next_fire_time");
        alarms.put(alarmId, alarm);
        StubServer.send(ex, 201, new JSONObject().put("remind_id", remindId).toString());
    }

    /** The first firing of a time strategy at or after the time: its start, or its cron's next match. */
    private static long nextFireTime(JSONObject strategy, long now) {
        long start = strategy.optLong("start_time");
        if (strategy.optInt("is_cyclic") != 1) {
            return start;
        }
        try {
            Date next = new CronExpression(strategy.optString("cron_expression"))
                    .getNextValidTimeAfter(new Date(Math.max(start, now)));
            long end = strategy.optLong("end_time");
            return next == null || (end > 0 && next.getTime() > end) ? 0 : next.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private void remind(HttpExchange ex, long caller, String id, String method, JSONObject change)
            throws IOException, JSONException {
        JSONObject remind = reminds.get(id);
        if (remind == null || (remind.getLong("sender") != caller && remind.getLong("receiver") != caller)) {
            StubServer.error(ex, 404, "REMIND/REMIND_NOT_FOUND", "no such remind");
        } else if (method.equals("GET")) {
            StubServer.send(ex, 200, remind.toString());
        } else if (remind.getLong("sender") != caller) {
            StubServer.error(ex, 403, "REMIND/FORBIDDEN", "not the sender");
        } else if (method.equals("DELETE")) {
            reminds.remove(id);
            for (JSONObject alarm : alarms.values()) {
                if (alarm.getString("remind_id").equals(id)) {
                    alarm.put("status", "DELETED").put("update_time", System.currentTimeMillis());
                }
            }
            StubServer.send(ex, 200, "{}");
        } else {
            for (String key : new String[] {"title", "contents", "strategies"}) {
                Object value = change.opt(key);
                if (value != null && value != JSONObject.NULL && !"".equals(value) && !(value instanceof JSONArray && empty((JSONArray) value))) {
                    remind.put(key, value);
                }
            }
            StubServer.send(ex, 200, remind.put("update_time", System.currentTimeMillis()).toString());
        }
    }

    private void remindAction(HttpExchange ex, long caller, String id, String action) throws IOException, JSONException {
        JSONObject remind = reminds.get(id);
        if (remind == null || (remind.getLong("sender") != caller && remind.getLong("receiver") != caller)) {
            StubServer.error(ex, 404, "REMIND/REMIND_NOT_FOUND", "no such remind");
            return;
        }
        if (!action.equals("finish") && remind.getLong("sender") != caller) {
            StubServer.error(ex, 403, "REMIND/FORBIDDEN", "not the sender");
            return;
        }
        String status = action.equals("pause") ? "PAUSED" : action.equals("restart") ? "RESTARTED"
                : action.equals("finish") ? "FINISHED" : "ROLLBACK";
        StubServer.send(ex, 200, remind.put("status", status).put("update_time", System.currentTimeMillis()).toString());
    }

    private void alarm(HttpExchange ex, long caller, String id, String method) throws IOException, JSONException {
        JSONObject alarm = alarms.get(id);
        if (alarm == null || "DELETED".equals(alarm.getString("status"))
                || (alarm.getLong("sender") != caller && alarm.getLong("receiver") != caller)) {
            StubServer.error(ex, 404, "REMIND/EVENT_NOT_FOUND", "no such alarm");
        } else if (method.equals("DELETE")) {
            alarm.put("status", "DELETED").put("update_time", System.currentTimeMillis());
            StubServer.send(ex, 200, "{}");
        } else {
            StubServer.send(ex, 200, alarm.toString());
        }
    }

    private void alarmAction(HttpExchange ex, long caller, String id, String action) throws IOException, JSONException {
        JSONObject alarm = alarms.get(id);
        String owner = action.equals("finish") ? "receiver" : "sender";
        if (alarm == null || "DELETED".equals(alarm.getString("status")) || alarm.getLong(owner) != caller) {
            StubServer.error(ex, 404, "REMIND/EVENT_NOT_FOUND", "no such alarm");
        } else if (!"CREATED".equals(alarm.getString("status"))) {
            StubServer.error(ex, 409, "REMIND/EVENT_HAS_FINISHED", "the alarm is over");
        } else {
            alarm.put("status", action.equals("finish") ? "FINISHED" : "ROLLBACK")
                    .put("update_time", System.currentTimeMillis());
            StubServer.send(ex, 200, new JSONObject().put("alarm_id", id).toString());
        }
    }

    /** The reminds or alarms of a business whose sender or receiver is the caller, a page. */
    private static void page(HttpExchange ex, Map<String, JSONObject> items, String role, long caller,
                             Map<String, String> query) throws IOException, JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : items.values()) {
            if (item.getLong(role) == caller && item.getString("biz_code").equals(query.get("biz_code"))
                    && !"DELETED".equals(item.getString("status"))) {
                list.add(item);
            }
        }
        send(ex, list, query);
    }

    /** The alarms the caller received that changed after update_time, oldest change first, a page. */
    private void received(HttpExchange ex, long caller, Map<String, String> query) throws IOException, JSONException {
        long after = Long.parseLong(query.getOrDefault("update_time", "0"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject alarm : alarms.values()) {
            if (alarm.getLong("receiver") == caller && alarm.getLong("update_time") > after) {
                list.add(alarm);
            }
        }
        list.sort((a, b) -> Long.compare(a.optLong("update_time"), b.optLong("update_time")));
        send(ex, list, query);
    }

    private static void send(HttpExchange ex, List<JSONObject> list, Map<String, String> query)
            throws IOException, JSONException {
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++) {
            items.put(list.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
    }

    private static boolean empty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }
}
