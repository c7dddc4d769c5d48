package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the e-learning enrolment services (elearn-enroll's eenroll_api and
 * eenroll_gateway). Units made at its start: unit-open (enrols at once, gives vouchers),
 * unit-audit (an enrolment awaits review), unit-form (enrols through a form), unit-full (no
 * place left), course-one, course-two and course-three (enrol at once; their entry shows the
 * price of their goods, PayStub's), course-1 and course-2 (LessonStub's courses: enrol at once, 30
 * places). It keeps the users' enrolments (status 0 under review, 4 enrolled) and their
 * vouchers, which a verifier checks once (a second check answers ENROLL/VERIFY_ALREADY).
 * Requests of a user come signed; without one the entry info says "not signed in" and the rest
 * answers 401.
 */
public final class EnrollStub {
    static final String API_HOST = "elearning-enroll-api.edu.web.platform.example";
    static final String GATEWAY_HOST = "elearning-enroll-gateway.edu.web.platform.example";

    /** A unit: enrol form type, whether enrolling waits for review, its limit, voucher on. */
    private static final class Unit {
        final int formType;
        final boolean audit;
        final int limit;
        final boolean voucher;

        Unit(int formType, boolean audit, int limit, boolean voucher) {
            this.formType = formType;
            this.audit = audit;
            this.limit = limit;
            this.voucher = voucher;
        }
    }

    private static final Map<String, Unit> UNITS = new HashMap<>();
    /** Enrolments by id: unit_id, user_id, status, and the voucher's verification. */
    private static final Map<String, JSONObject> ENROLLMENTS = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1);

    private static final Pattern UNIT_PATH = Pattern.compile("/v1/learning_units/([^/]+)/(enrolls|enroll_voucher_settings)");

    static {
        UNITS.put("unit-open", new Unit(0, false, 100, true));
        UNITS.put("unit-audit", new Unit(0, true, 100, false));
        UNITS.put("unit-form", new Unit(1, false, 100, false));
        UNITS.put("unit-full", new Unit(0, false, 0, false));
        UNITS.put("course-one", new Unit(0, false, 100, false));
        UNITS.put("course-two", new Unit(0, false, 100, false));
        UNITS.put("course-three", new Unit(0, false, 100, false));
        UNITS.put("course-1", new Unit(0, false, 30, false));
        UNITS.put("course-2", new Unit(0, false, 30, false));
    }

    private EnrollStub() {
    }

    static void register(StubServer server) {
        server.host(API_HOST, EnrollStub::handle);
        server.host(GATEWAY_HOST, EnrollStub::handle);
    }

    /** The status of the user's enrolment in the unit, or -1 when there is none. */
    public static synchronized int status(String unitId, long uid) {
        JSONObject enrollment = find(unitId, uid);
        return enrollment == null ? -1 : enrollment.optInt("status");
    }

    /** The unit's places (0 for a unit it does not know: no limit). */
    static synchronized int limit(String unitId) {
        Unit unit = UNITS.get(unitId);
        return unit == null ? 0 : unit.limit;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/v1/user/enroll_entrance_info")) {
                StubServer.send(ex, 200, entrance(query.get("unit_id"), uid).toString());
            } else if (uid == 0) {
                StubServer.error(ex, 401, "ENROLL/AUTH_INVALID_TOKEN", "no user");
            } else {
                route(ex, uid, path, query);
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "ENROLL/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void route(HttpExchange ex, long uid, String path, Map<String, String> query) throws IOException, JSONException {
        boolean get = "GET".equals(ex.getRequestMethod());
        Matcher m = UNIT_PATH.matcher(path);
        if (get && m.matches()) {
            Unit unit = UNITS.get(m.group(1));
            if (unit == null) {
                StubServer.error(ex, 404, "ENROLL/UNIT_NOT_FOUND", m.group(1));
            } else if (m.group(2).equals("enrolls")) {
                StubServer.send(ex, 200, new JSONObject().put("unit_id", m.group(1)).put("enroll_form_type", unit.formType).toString());
            } else {
                StubServer.send(ex, 200, new JSONObject().put("enable", unit.voucher).toString());
            }
        } else if (!get && path.equals("/v1/user/enrollments/actions/enroll")) {
            enroll(ex, uid, query.get("unit_id"));
        } else if (get && path.equals("/v1/user/latest_enrollments")) {
            JSONObject enrollment = find(query.get("unit_id"), uid);
            StubServer.send(ex, 200, enrollment == null ? "null" : userEnroll(enrollment).toString());
        } else if (get && path.equals("/v1/user/enrollments")) {
            JSONArray list = new JSONArray();
            JSONObject enrollment = find(query.get("unit_id"), uid);
            if (enrollment != null) {
                list.put(userEnroll(enrollment));
            }
            StubServer.send(ex, 200, list.toString());
        } else if (get && path.equals("/v1/user/enrollment/vouchers")) {
            JSONObject enrollment = find(query.get("unit_id"), Long.parseLong(query.get("user_id")));
            if (enrollment == null) {
                StubServer.error(ex, 400, "ENROLL/INVALID_USER_ENROLL_VOUCHER_FULL", "the user has not enrolled");
            } else if (enrollment.optInt("status") != 4) {
                StubServer.error(ex, 400, "ENROLL/INVALID_ENROLL_VOUCHER", "no voucher");
            } else {
                StubServer.send(ex, 200, voucher(enrollment).toString());
            }
        } else if (!get && path.equals("/v1/user/enrollment/voucher/actions/verify")) {
            verify(ex, query.get("user_enroll_id"));
        } else if (!get && path.equals("/v1/user/enrollment/vouchers/search")) {
            search(ex, new JSONObject(StubServer.body(ex)));
        } else if (get && path.startsWith("/v1/projects/")) {
            StubServer.send(ex, 200, new JSONObject().put("id", path.substring("/v1/projects/".length())).put("domain", "tbdx").toString());
        } else {
            StubServer.error(ex, 404, "ENROLL/NOT_FOUND", path);
        }
    }

    /** The entry state as the enrolment button shows it (EnrollEntranceInfo's STATUS_ values). */
    private static JSONObject entrance(String unitId, long uid) throws JSONException {
        Unit unit = UNITS.get(unitId);
        int status;
        JSONObject enrollment = uid == 0 ? null : find(unitId, uid);
        if (uid == 0) {
            status = 0;
        } else if (enrollment != null && enrollment.getInt("status") == 4) {
            status = 1;
        } else if (enrollment != null && enrollment.getInt("status") == 0) {
            status = 5;
        } else if (unit != null && count(unitId) >= unit.limit) {
            status = 7;
        } else {
            status = unit != null && unit.formType == 1 ? 8 : 2;
        }
        return new JSONObject().put("status", status).put("limit", unit == null ? 0 : unit.limit)
                .put("enrolled_count", count(unitId)).putOpt("display_amount", PayStub.displayAmount(unitId));
    }

    private static void enroll(HttpExchange ex, long uid, String unitId) throws IOException, JSONException {
        if (!UNITS.containsKey(unitId)) {
            StubServer.error(ex, 404, "ENROLL/UNIT_NOT_FOUND", unitId);
            return;
        }
        JSONObject enrollment = enroll(unitId, uid);
        if (enrollment == null) {
            StubServer.error(ex, 400, "ENROLL/QUOTA_IS_FULL", "The enrolment is full");
            return;
        }
        StubServer.send(ex, 200, userEnroll(enrollment).toString());
    }

    /**
     * The user's enrolment in a known unit, made as the enrol action makes it (also one made
     * elsewhere, as on the web); null when the unit has no place left.
     */
    public static synchronized JSONObject enroll(String unitId, long uid) throws JSONException {
        JSONObject enrollment = find(unitId, uid);
        if (enrollment == null && count(unitId) < UNITS.get(unitId).limit) {
            String id = String.valueOf(IDS.getAndIncrement());
            enrollment = new JSONObject().put("id", id).put("unit_id", unitId).put("user_id", uid)
                    .put("status", UNITS.get(unitId).audit ? 0 : 4).put("verified", false);
            ENROLLMENTS.put(id, enrollment);
        }
        return enrollment;
    }

    private static void verify(HttpExchange ex, String id) throws IOException, JSONException {
        JSONObject enrollment = ENROLLMENTS.get(id);
        if (enrollment == null || enrollment.getInt("status") != 4) {
            StubServer.error(ex, 400, "ENROLL/INVALID_ENROLL_VOUCHER", "no voucher " + id);
        } else if (enrollment.getBoolean("verified")) {
            StubServer.error(ex, 400, "ENROLL/VERIFY_ALREADY", "verified already");
        } else {
            enrollment.put("verified", true);
            StubServer.send(ex, 200, new JSONObject().put("id", id).toString());
        }
    }

    /** The unit's vouchers, verified (status 1) or not (0), a page at a time. */
    private static void search(HttpExchange ex, JSONObject param) throws IOException, JSONException {
        boolean verified = param.optInt("status") == 1;
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject enrollment : ENROLLMENTS.values()) {
            if (enrollment.getString("unit_id").equals(param.optString("unit_id")) && enrollment.getInt("status") == 4
                    && enrollment.getBoolean("verified") == verified) {
                matched.add(enrollment);
            }
        }
        int size = Math.max(1, param.optInt("size", 20));
        int from = Math.min(matched.size(), param.optInt("page") * size);
        JSONArray items = new JSONArray();
        for (JSONObject enrollment : matched.subList(from, Math.min(matched.size(), from + size))) {
            items.put(voucher(enrollment));
        }
        StubServer.send(ex, 200, new JSONObject().put("total", matched.size()).put("items", items).toString());
    }

    private static JSONObject voucher(JSONObject enrollment) throws JSONException {
        long uid = enrollment.getLong("user_id");
        return new JSONObject()
                .put("uc_user_display_facade", new JSONObject().put("user_id", uid).put("user_name", "user" + uid))
                .put("user_enroll_voucher", new JSONObject().put("id", enrollment.getString("id")))
                .put("user_enroll_voucher_form", new JSONObject().put("title", "").put("form_item_value", new JSONArray()))
                .put("setting_files", new JSONArray());
    }

    private static JSONObject userEnroll(JSONObject enrollment) throws JSONException {
        return new JSONObject().put("id", enrollment.getString("id")).put("unit_id", enrollment.getString("unit_id"))
                .put("user_id", enrollment.getLong("user_id")).put("status", enrollment.getInt("status"));
    }

    private static JSONObject find(String unitId, long uid) {
        for (JSONObject enrollment : ENROLLMENTS.values()) {
            if (enrollment.optString("unit_id").equals(unitId) && enrollment.optLong("user_id") == uid) {
                return enrollment;
            }
        }
        return null;
    }

    /** The enrolments the unit holds (enrolled, not those under review). */
    static synchronized int count(String unitId) {
        int count = 0;
        for (JSONObject enrollment : ENROLLMENTS.values()) {
            if (enrollment.optString("unit_id").equals(unitId) && enrollment.optInt("status") == 4) {
                count++;
            }
        }
        return count;
    }

    static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
