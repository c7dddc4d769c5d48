package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the specialty courses' servers (ele-specialty-course): the specialty course
 * gateway (especialtycourse_host: the colleges of the node tree and their specialties, each
 * specialty's plans by enrolment year, a plan as the user sees it, its courses and learning units
 * page by page and filtered by term, required or optional and credit range, the user's progress,
 * enrolling the user in a plan, the learning map's address) and the e-learning gateway
 * (elearngateway_host: a project's domain). The start makes two colleges, three specialties, a
 * plan per specialty and year with its terms and courses; enrolments are kept per user (none at
 * first). Requests come signed; without a user the per-user answers are 403, as for a guest.
 */
public final class SpecialtyStub {
    static final String GATEWAY_HOST = "auxo-specialty-course-gateway.edu.web.platform.example";
    static final String ELEARNING_GATEWAY_HOST = "elearning-gateway.edu.web.platform.example";
    static final String PLAN_PAGES = "http://specialty-course-webfront.platform.example/";

    /** Credit ranges of the course filter ("1", "2", "3"): up to 2, over 2 up to 4, over 4. */
    private static final double[][] SCORE_RANGES = {{0, 2}, {2, 4}, {4, Double.MAX_VALUE}};

    private static final List<JSONObject> COLLEGES = new ArrayList<>();
    private static final Map<String, JSONObject> PLANS = new ConcurrentHashMap<>();
    private static final Map<Long, Set<String>> ENROLLED = new ConcurrentHashMap<>();

    private static final Pattern ENROLL_INFO = Pattern.compile("/v1/specialty_plan/([^/]+)/plans_user_enroll_info");
    private static final Pattern UNITS = Pattern.compile("/v1/specialty_plans/([^/]+)/(courses|learning_units)");
    private static final Pattern PROGRESS = Pattern.compile("/v1/specialty_plan/([^/]+)/progress");
    private static final Pattern AUTO_ENROLL = Pattern.compile("/v1/specialty_plan/([^/]+)/auto_enroll");
    private static final Pattern PROJECT = Pattern.compile("/v1/projects/([^/]+)");

    static {
        try {
            COLLEGES.add(college("college-engineering", "College of Engineering",
                    specialty("specialty-software", "Software engineering", 2025, 2026),
                    specialty("specialty-networks", "Computer networks", 2026)));
            COLLEGES.add(college("college-business", "College of Business",
                    specialty("specialty-accounting", "Accounting", 2026)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private SpecialtyStub() {
    }

    public static void register(StubServer server) {
        server.host(GATEWAY_HOST, SpecialtyStub::handle);
        server.host(ELEARNING_GATEWAY_HOST, SpecialtyStub::handle);
    }

    /** Enrols the user in the plan, as its enrolment does. */
    public static void enroll(long uid, String planId) {
        ENROLLED.computeIfAbsent(uid, k -> new HashSet<>()).add(planId);
    }

    /** Whether the user is enrolled in the plan. */
    public static boolean enrolled(long uid, String planId) {
        Set<String> plans = ENROLLED.get(uid);
        return plans != null && plans.contains(planId);
    }

    private static JSONObject college(String id, String name, JSONObject... specialties) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject specialty : specialties) {
            list.put(specialty);
        }
        return new JSONObject().put("college_name_id", id).put("college_name", name).put("specialtys", list);
    }

    /** A specialty, with a plan of each of its enrolment years: two terms, four courses. */
    private static JSONObject specialty(String id, String name, int... years) throws JSONException {
        JSONArray yearList = new JSONArray();
        for (int year : years) {
            yearList.put(year);
            String planId = id + "-" + year;
            JSONArray terms = new JSONArray()
                    .put(new JSONObject().put("id", planId + "-t1").put("term_name", "Term 1").put("pass_required_score", 4).put("pass_optional_score", 1))
                    .put(new JSONObject().put("id", planId + "-t2").put("term_name", "Term 2").put("pass_required_score", 3).put("pass_optional_score", 2));
            JSONArray courses = new JSONArray()
                    .put(course(planId, 1, name + ": foundations", 1, 3, false))
                    .put(course(planId, 1, name + ": reading", 0, 1, false))
                    .put(course(planId, 2, name + ": practice", 1, 5, true))
                    .put(course(planId, 2, name + ": seminar", 0, 2, true));
            PLANS.put(planId, new JSONObject().put("specialty_plan_id", planId).put("node_id", id).put("start_year", year)
                    .put("title", name + " " + year).put("describe", name + ", enrolled from " + year).put("status", 1)
                    .put("map_enabled", false).put("course_count", 4).put("exam_count", 0).put("total_period", 24)
                    .put("pass_score", 10).put("pass_required_score", 7).put("pass_optional_score", 3)
                    .put("enroll", new JSONObject().put("enroll_type", 1)).put("terms", terms).put("courses", courses));
        }
        return new JSONObject().put("id", id).put("node_name", name).put("course_count", 4)
                .put("student_count", 0).put("start_year_list", yearList);
    }

    private static JSONObject course(String planId, int term, String name, int required, double score, boolean locked) throws JSONException {
        String id = planId + "-" + name.replaceAll("\\W+", "-").toLowerCase();
        return new JSONObject().put("id", id).put("unit_id", id).put("name", name).put("title", name)
                .put("specialty_plan_id", planId).put("term_id", planId + "-t" + term).put("is_required", required)
                .put("score", score).put("business_type", "business_course").put("unit_type", "business_course").put("locked", locked);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            Matcher m;
            if ("GET".equals(method) && path.equals("/v1/nodetree/colleges")) {
                JSONArray colleges = new JSONArray();
                for (JSONObject college : COLLEGES) {
                    colleges.put(college);
                }
                StubServer.send(ex, 200, colleges.toString());
            } else if ("GET".equals(method) && (m = PROJECT.matcher(path)).matches()) {
                StubServer.send(ex, 200, new JSONObject().put("id", m.group(1)).put("domain", "project" + m.group(1)).toString());
            } else if ("GET".equals(method) && (path.equals("/v1/map_url") || path.equals("/v2/map_url"))) {
                StubServer.send(ex, 200, new JSONObject().put("map_url", PLAN_PAGES + path.substring(1, 3)
                        + "/map?specialty_plan_id={specialty_plan_id}").toString());
            } else if ("GET".equals(method) && path.equals("/v1/h5_addresses")) {
                StubServer.send(ex, 200, new JSONObject().put("url", PLAN_PAGES).toString());
            } else if (uid == 0) {
                StubServer.error(ex, 403, "SPECIALTY/FORBIDDEN", "not signed in");
            } else if ("GET".equals(method) && (m = ENROLL_INFO.matcher(path)).matches()) {
                JSONArray infos = new JSONArray();
                for (JSONObject plan : PLANS.values()) {
                    if (plan.getString("node_id").equals(m.group(1))) {
                        String planId = plan.getString("specialty_plan_id");
                        infos.put(new JSONObject().put("node_id", m.group(1)).put("plan_id", planId)
                                .put("start_year", plan.getInt("start_year")).put("have_enrolled", enrolled(uid, planId)));
                    }
                }
                StubServer.send(ex, 200, infos.toString());
            } else if ("GET".equals(method) && path.equals("/v1/specialty_plan")) {
                JSONObject plan = plan(query);
                if (plan == null) {
                    StubServer.error(ex, 404, "SPECIALTY/PLAN_NOT_FOUND", "no such plan");
                } else {
                    StubServer.send(ex, 200, userPlan(uid, plan).toString());
                }
            } else if ("GET".equals(method) && (m = UNITS.matcher(path)).matches()) {
                JSONObject plan = PLANS.get(m.group(1));
                if (plan == null) {
                    StubServer.error(ex, 404, "SPECIALTY/PLAN_NOT_FOUND", "no such plan");
                } else {
                    page(ex, filter(plan, query), Integer.parseInt(query.getOrDefault("page", "0")),
                            Integer.parseInt(query.getOrDefault("size", "10")));
                }
            } else if ("GET".equals(method) && (m = PROGRESS.matcher(path)).matches()) {
                JSONObject plan = PLANS.get(m.group(1));
                if (plan == null) {
                    StubServer.error(ex, 404, "SPECIALTY/PLAN_NOT_FOUND", "no such plan");
                } else {
                    StubServer.send(ex, 200, new JSONObject().put("user_score", 0).put("pass_score", plan.getDouble("pass_score"))
                            .put("achieve", "").toString());
                }
            } else if ("POST".equals(method) && (m = AUTO_ENROLL.matcher(path)).matches()) {
                if (!PLANS.containsKey(m.group(1))) {
                    StubServer.error(ex, 404, "SPECIALTY/PLAN_NOT_FOUND", "no such plan");
                } else {
                    enroll(uid, m.group(1));
                    StubServer.send(ex, 200, "\"" + m.group(1) + "\"");
                }
            } else {
                StubServer.error(ex, 404, "SPECIALTY/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "SPECIALTY/INVALID_ARGUMENT", e.getMessage());
        }
    }

    /** The plan by its id, else the plan of the specialty (node) and enrolment year. */
    private static JSONObject plan(Map<String, String> query) throws JSONException {
        String planId = query.get("specialty_plan_id");
        if (planId != null && !planId.isEmpty()) {
            return PLANS.get(planId);
        }
        for (JSONObject plan : PLANS.values()) {
            if (plan.getString("node_id").equals(query.get("node_id"))
                    && String.valueOf(plan.getInt("start_year")).equals(query.get("start_year"))) {
                return plan;
            }
        }
        return null;
    }

    /** The plan with the user's enrolment and the credits of the user's passed courses (none passed here). */
    private static JSONObject userPlan(long uid, JSONObject plan) throws JSONException {
        JSONObject answer = new JSONObject(plan.toString());
        answer.remove("courses");
        int enrolled = 0;
        for (Set<String> plans : ENROLLED.values()) {
            enrolled += plans.contains(plan.getString("specialty_plan_id")) ? 1 : 0;
        }
        return answer.put("have_enrolled", enrolled(uid, plan.getString("specialty_plan_id"))).put("student_count", enrolled)
                .put("passed_course_count", 0).put("passed_exam_count", 0).put("user_required_score", 0).put("user_optional_score", 0);
    }

    /** The plan's courses of the asked term ("-1" or none: all), kind ("1" required, "0" optional) and credit range. */
    private static List<JSONObject> filter(JSONObject plan, Map<String, String> query) throws JSONException {
        String term = query.getOrDefault("term_id", "-1");
        String required = query.getOrDefault("is_required", "-1");
        String range = query.getOrDefault("score_range", "-1");
        List<JSONObject> found = new ArrayList<>();
        JSONArray courses = plan.getJSONArray("courses");
        for (int i = 0; i < courses.length(); i++) {
            JSONObject course = courses.getJSONObject(i);
            double score = course.getDouble("score");
            if (("-1".equals(term) || course.getString("term_id").equals(term))
                    && ("-1".equals(required) || String.valueOf(course.getInt("is_required")).equals(required))
                    && ("-1".equals(range) || score > SCORE_RANGES[Integer.parseInt(range) - 1][0]
                    && score <= SCORE_RANGES[Integer.parseInt(range) - 1][1])) {
                found.add(course);
            }
        }
        return found;
    }

    private static void page(HttpExchange ex, List<JSONObject> items, int page, int size) throws IOException, JSONException {
        JSONArray list = new JSONArray();
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) {
            list.put(items.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("total", items.size()).put("items", list).toString());
    }
}
