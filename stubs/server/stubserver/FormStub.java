package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the custom form service (custom-form's custom_form_host): form definitions by code,
 * made at its start ("signup": a head, a required name of at most 20 characters, and a gender
 * chosen from two), and the data users save for them. A save keeps the form's own fields only and
 * is refused when a required one is empty; a saved data is read and replaced by its owner only.
 * Requests come signed; without a user the answer is 401.
 */
public final class FormStub {
    static final String HOST = "diyform-api.platform.example";

    private static final Map<String, JSONObject> FORMS = new ConcurrentHashMap<>();
    /** Saved data by id, each with its owner and form. */
    private static final Map<String, JSONObject> DATAS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private static final Pattern FORM = Pattern.compile("/v1/forms/([^/]+)(/datas(?:/([^/]+))?)?");

    static {
        try {
            FORMS.put("signup", new JSONObject().put("title", "Sign up").put("button", "Send")
                    .put("layout_settings", new JSONObject().put("biz_fields", new JSONArray()
                            .put(new JSONObject().put("type", "head").put("text", "About you").put("color", "#FFE3F2FD"))
                            .put(new JSONObject().put("type", "text").put("name", "name").put("label", "Name")
                                    .put("placeholder", "Your name").put("required", true)
                                    .put("validators", new JSONObject()
                                            .put("notEmpty", new JSONObject().put("message", "Name is required"))
                                            .put("stringLength", new JSONObject().put("min", 1).put("max", 20)
                                                    .put("message", "At most 20 characters"))))
                            .put(new JSONObject().put("type", "radio").put("name", "gender").put("label", "Gender").put("style", 1)
                                    .put("select_data", new JSONObject().put("datas", new JSONArray()
                                            .put(new JSONObject().put("label", "Female").put("value", "f"))
                                            .put(new JSONObject().put("label", "Male").put("value", "m"))))))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private FormStub() {
    }

    public static void register(StubServer server) {
        server.host(HOST, FormStub::handle);
    }

    /** The data the user saved for the form, oldest first (without owner and form). */
    public static List<JSONObject> datas(long uid, String form) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 1; i <= IDS.get(); i++) {
            JSONObject data = DATAS.get("data-" + i);
            if (data != null && data.optLong("_owner") == uid && form.equals(data.optString("_form"))) {
                list.add(strip(data));
            }
        }
        return list;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            String method = ex.getRequestMethod();
            Matcher m = FORM.matcher(ex.getRequestURI().getPath());
            JSONObject form = m.matches() ? FORMS.get(m.group(1)) : null;
            if (form == null) {
                error(ex, 404, "FORM/NOT_FOUND", "no such form");
            } else if (m.group(2) == null && "GET".equals(method)) {
                StubServer.send(ex, 200, form.toString());
            } else if (m.group(3) == null && "POST".equals(method)) {
                JSONObject data = save(ex, form, uid, m.group(1));
                if (data != null) {
                    String id = "data-" + IDS.incrementAndGet();
                    DATAS.put(id, data);
                    StubServer.send(ex, 201, new JSONObject().put("id", id).toString());
                }
            } else if (m.group(3) != null) {
                JSONObject saved = DATAS.get(m.group(3));
                if (saved == null || saved.optLong("_owner") != uid || !m.group(1).equals(saved.optString("_form"))) {
                    error(ex, 404, "FORM/DATA_NOT_FOUND", "no such data");
                } else if ("GET".equals(method)) {
                    StubServer.send(ex, 200, strip(saved).toString());
                } else if ("PUT".equals(method)) {
                    JSONObject data = save(ex, form, uid, m.group(1));
                    if (data != null) {
                        DATAS.put(m.group(3), data);
                        StubServer.send(ex, 204, "");
                    }
                } else {
                    error(ex, 405, "FORM/METHOD_NOT_ALLOWED", method);
                }
            } else {
                error(ex, 405, "FORM/METHOD_NOT_ALLOWED", method);
            }
        } catch (JSONException e) {
            error(ex, 400, "FORM/INVALID_ARGUMENT", e.getMessage());
        }
    }

    /** The body's values of the form's named fields; null (answered) when a required one is empty. */
    private static JSONObject save(HttpExchange ex, JSONObject form, long uid, String code) throws IOException, JSONException {
        JSONObject body = new JSONObject(StubServer.body(ex));
        JSONObject data = new JSONObject().put("_owner", uid).put("_form", code);
        JSONArray fields = form.getJSONObject("layout_settings").getJSONArray("biz_fields");
        for (int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            String name = field.optString("name", "");
            if (name.isEmpty()) {
                continue;
            }
            Object value = body.opt(name);
            boolean empty = value == null || value == JSONObject.NULL || "".equals(value)
                    || (value instanceof JSONArray && ((JSONArray) value).length() == 0);
            if (empty && field.optBoolean("required")) {
                error(ex, 400, "FORM/REQUIRED", field.optString("label", name) + " is required");
                return null;
            }
            if (!empty) {
                data.put(name, value);
            }
        }
        return data;
    }

    private static JSONObject strip(JSONObject data) throws JSONException {
        JSONObject copy = new JSONObject();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.startsWith("_")) {
                copy.put(key, data.opt(key));
            }
        }
        return copy;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        try {
            StubServer.send(ex, status, new JSONObject().put("code", code).put("msg", message).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
