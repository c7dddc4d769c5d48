package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the training servers of the training component (com.nd.elearning.train): the
 * gateway (train2_host: a training, what the user may do with it, its courses and exams, its
 * trainees, the user's progress and picks, the enrolment) and the api (train2_api_host: quitting a
 * training). Trainings made at its start: "train-1" (open to every user, no sign-up: a user is
 * enrolled by starting to study; one required course, the business course "course-1" of
 * LessonStub, and one optional course), "train-2" (open to zhangsan only: the access rule
 * refuses anyone else with a prompt) and "train-3" (its optional courses picked by each user; two
 * exams of the exam server, ExamStub, the second open once a required hour is studied). A training's
 * exams are listed as the user stands in them, from that server's exams and the user's sessions. A
 * training it does not know is answered 404; without a user the answer is 401.
 */
public final class TrainStub {
    static final String GATEWAY_HOST = "elearning-train-gateway.edu.web.platform.example";
    static final String API_HOST = "elearning-train-api.edu.web.platform.example";

    private static final Map<String, JSONObject> TRAINS = new LinkedHashMap<>();
    private static final Map<String, JSONArray> COURSES = new LinkedHashMap<>();
    /** The users a training is open to; a training missing here is open to every user. */
    private static final Map<String, Set<String>> OPEN_TO = new ConcurrentHashMap<>();
    /** The users enrolled in each training. */
    private static final Map<String, Set<Long>> TRAINEES = new ConcurrentHashMap<>();
    /** The optional courses each user picked in each training ("train:uid"). */
    private static final Map<String, List<String>> PICKS = new ConcurrentHashMap<>();
    /** Each training's exams: the exam server's exam and the hours to study before it opens. */
    private static final Map<String, JSONArray> EXAMS = new ConcurrentHashMap<>();

    private static final Pattern TRAIN = Pattern.compile("/v1/trains/([^/]+)(/.*)?");
    private static final Pattern QUIT = Pattern.compile("/v1/trains/([^/]+)/trainees/(\\d+)/quit");
    private static final Pattern SETTINGS = Pattern.compile("/v1/projects/(\\d+)/module_settings");

    static {
        try {
            train("train-1", "Workplace safety", "Safe habits for every day at work.");
            COURSES.put("train-1", new JSONArray()
                    .put(course("train-1", "course-1", "Safe driving", 1, true, 2))
                    .put(course("train-1", "train-1-course-2", "First aid", 0, false, 1)));
            train("train-2", "Managers' training", "Leading a team.");
            COURSES.put("train-2", new JSONArray().put(course("train-2", "train-2-course-1", "Leading a team", 0, true, 3)));
            OPEN_TO.put("train-2", Set.of("zhangsan"));
            train("train-3", "Team leadership", "Leading, feedback and meetings.");
            TRAINS.get("train-3").put("select_course_config", 1);
            COURSES.put("train-3", new JSONArray().put(course("train-3", "train-3-course-1", "Leading a team", 0, true, 1))
                    .put(course("train-3", "train-3-course-2", "Giving feedback", 0, false, 1))
                    .put(course("train-3", "train-3-course-3", "Running meetings", 0, false, 2)));
            EXAMS.put("train-3", new JSONArray().put(new JSONObject().put("exam_id", "exam-assessment"))
                    .put(new JSONObject().put("exam_id", "exam-basics")
                            .put("exam_access_rule", new JSONObject().put("require_hour", 1).put("option_hour", 0))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private TrainStub() {
    }

    public static void register(StubServer server) {
        server.host(GATEWAY_HOST, TrainStub::handle);
        server.host(API_HOST, TrainStub::handle);
    }

    /** The trainings made at its start, in the order they were made. */
    static List<JSONObject> trains() {
        return new ArrayList<>(TRAINS.values());
    }

    /** Whether the user is enrolled in the training. */
    public static boolean enrolled(long uid, String trainId) {
        return TRAINEES.getOrDefault(trainId, Set.of()).contains(uid);
    }

    /** The optional courses the user picked in the training. */
    public static List<String> picks(String trainId, long uid) {
        return PICKS.getOrDefault(trainId + ":" + uid, List.of());
    }

    private static void train(String id, String title, String description) throws JSONException {
        TRAINS.put(id, new JSONObject().put("id", id).put("project_id", 1).put("title", title).put("description", description)
                .put("cover_url", "").put("regist_type", 0).put("unlock_criteria", 0).put("select_course_config", 0)
                .put("period_display_type", 0).put("enabled", true).put("regist_num_limit", 0)
                .put("study_start_time", time(new Date())).put("regist_start_time", time(new Date()))
                .put("appraise_stat_info", new JSONObject().put("avg_star", 0).put("total", 0)));
    }

    private static JSONObject course(String trainId, String id, String title, int source, boolean require, double hour) throws JSONException {
        return new JSONObject().put("id", trainId + ":" + id).put("train_id", trainId).put("course_id", id).put("title", title)
                .put("source", source).put("course_type", require ? 0 : 1).put("hour", hour);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Matcher m;
            if (path.equals("/v1/server_time")) {
                StubServer.send(ex, 200, new JSONObject().put("server_time", time(new Date())).toString());
            } else if ((m = SETTINGS.matcher(path)).matches()) {
                JSONArray items = new JSONArray().put(new JSONObject().put("type", "share").put("status", 1))
                        .put(new JSONObject().put("type", "collection").put("status", 1));
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if ((m = QUIT.matcher(path)).matches() && method.equals("DELETE")) {
                quit(ex, uid, m.group(1), Long.parseLong(m.group(2)));
            } else if ((m = TRAIN.matcher(path)).matches()) {
                String id = m.group(1);
                if (!TRAINS.containsKey(id)) {
                    StubServer.error(ex, 404, "TRAIN/TRAIN_NOT_FOUND", "training " + id + " not found");
                    return;
                }
                route(ex, uid, id, m.group(2) == null ? "" : m.group(2), method);
            } else {
                StubServer.error(ex, 404, "TRAIN/NOT_FOUND", "no such resource");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void route(HttpExchange ex, long uid, String id, String rest, String method) throws IOException, JSONException {
        switch (rest) {
            case "/action_rules":
                if (openTo(id, uid)) {
                    StubServer.send(ex, 200, new JSONObject().put("result", true).toString());
                } else {
                    StubServer.send(ex, 200, new JSONObject().put("result", false).put("action", new JSONObject()
                            .put("code", "prompt").put("message", "This training is not open to you")).toString());
                }
                return;
            case "/enroll":
                if (!openTo(id, uid)) {
                    StubServer.error(ex, 403, "TRAIN/TRAIN_NOT_OPEN", "This training is not open to you");
                    return;
                }
                TRAINEES.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(uid);
                StubServer.send(ex, 200, "\"" + id + "\"");
                return;
            case "":
                StubServer.send(ex, 200, intro(id, uid).toString());
                return;
            case "/progress":
                StubServer.send(ex, 200, progress(id, uid).toString());
                return;
            case "/unlock_info":
                StubServer.send(ex, 200, new JSONObject().put("unlock_status", 1).put("pre_train_status", 1).toString());
                return;
            case "/pre_trains":
                StubServer.send(ex, 200, new JSONArray().toString());
                return;
            case "/exams":
                StubServer.send(ex, 200, exams(id, uid).toString());
                return;
            case "/exams/pages":
                examPage(ex, id, uid);
                return;
            case "/courses":
            case "/user_courses":
                StubServer.send(ex, 200, COURSES.get(id).toString());
                return;
            case "/selected_courses":
                if (method.equals("PUT")) {
                    pick(ex, uid, id, new JSONArray(StubServer.body(ex)));
                } else {
                    StubServer.send(ex, 200, picked(id, uid).toString());
                }
                return;
            case "/trainees/pages":
                trainees(ex, id);
                return;
            default:
                StubServer.error(ex, 404, "TRAIN/NOT_FOUND", "no such resource");
        }
    }

    private static boolean openTo(String trainId, long uid) {
        Set<String> users = OPEN_TO.get(trainId);
        if (users == null) {
            return true;
        }
        for (String user : users) {
            if (UcStub.get().uid(user) == uid) {
                return true;
            }
        }
        return false;
    }

    /** The training as the user sees it: its hours from its courses, its trainees, the user's standing. */
    static JSONObject intro(String id, long uid) throws JSONException {
        JSONObject intro = new JSONObject(TRAINS.get(id).toString());
        double requireHour = 0;
        double optionHour = 0;
        int requireCount = 0;
        JSONArray courses = COURSES.get(id);
        for (int i = 0; i < courses.length(); i++) {
            JSONObject c = courses.getJSONObject(i);
            if (c.getInt("course_type") == 0) {
                requireHour += c.getDouble("hour");
                requireCount++;
            } else {
                optionHour += c.getDouble("hour");
            }
        }
        boolean enrolled = enrolled(uid, id);
        return intro.put("require_hour", requireHour).put("option_hour", optionHour).put("course_hour", requireHour + optionHour)
                .put("demand_require_hour", requireHour).put("demand_option_hour", optionHour)
                .put("demand_course_hour", requireHour + optionHour)
                .put("require_course_count", requireCount).put("option_course_count", courses.length() - requireCount)
                .put("user_count", TRAINEES.getOrDefault(id, Set.of()).size()).put("regist_num", TRAINEES.getOrDefault(id, Set.of()).size())
                .put("is_accessed", enrolled).put("user_train_learn_status", 1001)
                .put("biz_view_config", new JSONObject()
                        .put("course", new JSONObject().put("status", 1).put("biz_param", new JSONObject().put("size", courses.length())))
                        .put("exam", new JSONObject().put("status", EXAMS.containsKey(id) ? 1 : 0)
                                .put("biz_param", new JSONObject().put("size", EXAMS.getOrDefault(id, new JSONArray()).length()))));
    }

    /**
     * The training's exams as the user stands in them: the exam's time (0 not begun, 1 under way,
     * 2 over), the user's last session (-1 none, 8 being answered, 32 scored), the sessions taken,
     * the best score and whether it passed, and the hours to study before it opens.
     */
    private static JSONArray exams(String id, long uid) throws JSONException {
        JSONArray exams = new JSONArray();
        JSONArray list = EXAMS.getOrDefault(id, new JSONArray());
        long now = System.currentTimeMillis();
        for (int i = 0; i < list.length(); i++) {
            String examId = list.getJSONObject(i).getString("exam_id");
            JSONObject exam = ExamStub.exam(examId);
            List<JSONObject> sessions = ExamStub.sessions(uid, examId);
            JSONObject item = new JSONObject(list.getJSONObject(i).toString()).put("train_id", id).put("title", exam.getString("name"))
                    .put("begin_time", exam.getString("start_time")).put("end_time", exam.getString("end_time"))
                    .put("duration", exam.getLong("answer_time")).put("total_score", exam.getInt("total_score"))
                    .put("passing_score", exam.getInt("pass_score")).put("exam_chance", exam.getInt("chance"))
                    .put("exam_times", sessions.size()).put("exam_source_type", 0);
            try {
                item.put("exam_status", now < ExamStub.parse(exam.getString("start_time")) ? 0
                        : now > ExamStub.parse(exam.getString("end_time")) ? 2 : 1);
            } catch (java.text.ParseException e) {
                throw new JSONException(e.getMessage());
            }
            JSONObject last = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
            item.put("last_user_exam_status", last == null ? -1 : last.getInt("status") == 2 ? 32 : 8);
            JSONObject best = null;
            for (JSONObject session : sessions) {
                if (session.getInt("status") == 2 && (best == null || session.getDouble("score") > best.getDouble("score"))) {
                    best = session;
                }
            }
            if (best != null) {
                item.put("best_score", best.getDouble("score")).put("best_pass_status", best.getBoolean("passed"));
            }
            exams.put(item);
        }
        return exams;
    }

    private static void examPage(HttpExchange ex, String id, long uid) throws IOException, JSONException {
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        int pageNo = Integer.parseInt(query.getOrDefault("page_no", "0"));
        int size = Integer.parseInt(query.getOrDefault("page_size", "20"));
        JSONArray exams = exams(id, uid);
        JSONArray items = new JSONArray();
        for (int i = pageNo * size; i < Math.min(exams.length(), (pageNo + 1) * size); i++) {
            items.put(exams.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("total", exams.length()).put("items", items).toString());
    }

    /** The user's standing: enrolled or not (-1), no hour done yet, the training's first course to study. */
    private static JSONObject progress(String id, long uid) throws JSONException {
        JSONObject intro = intro(id, uid);
        JSONObject first = COURSES.get(id).getJSONObject(0);
        return new JSONObject().put("regist_status", enrolled(uid, id) ? 2 : -1)
                .put("require_hour", intro.get("require_hour")).put("option_hour", intro.get("option_hour"))
                .put("course_hour", intro.get("course_hour")).put("demand_require_hour", intro.get("demand_require_hour"))
                .put("demand_option_hour", intro.get("demand_option_hour")).put("demand_course_hour", intro.get("demand_course_hour"))
                .put("finish_require_hour", 0).put("finish_option_hour", 0).put("finish_demand_course_hour", 0).put("progress", 0)
                .put("last_study_course_id", first.getString("course_id")).put("last_study_course_name", first.getString("title"))
                .put("last_study_course_id_source", first.getInt("source"))
                .put("user_train_study_status", intro.getInt("user_train_learn_status"));
    }

    /** The required courses and the optional ones the user picked. */
    private static JSONArray picked(String id, long uid) throws JSONException {
        List<String> picks = PICKS.getOrDefault(id + ":" + uid, List.of());
        JSONArray courses = COURSES.get(id);
        JSONArray picked = new JSONArray();
        for (int i = 0; i < courses.length(); i++) {
            JSONObject c = courses.getJSONObject(i);
            if (c.getInt("course_type") == 0 || picks.contains(c.getString("course_id"))) {
                picked.put(c);
            }
        }
        return picked;
    }

    private static void pick(HttpExchange ex, long uid, String id, JSONArray courseIds) throws IOException, JSONException {
        List<String> known = new ArrayList<>();
        JSONArray courses = COURSES.get(id);
        for (int i = 0; i < courses.length(); i++) {
            known.add(courses.getJSONObject(i).getString("course_id"));
        }
        List<String> picks = new ArrayList<>();
        for (int i = 0; i < courseIds.length(); i++) {
            if (!known.contains(courseIds.getString(i))) {
                StubServer.error(ex, 400, "TRAIN/COURSE_NOT_IN_TRAIN", "course " + courseIds.getString(i) + " is not in the training");
                return;
            }
            picks.add(courseIds.getString(i));
        }
        PICKS.put(id + ":" + uid, picks);
        StubServer.send(ex, 200, "\"" + id + "\"");
    }

    private static void trainees(HttpExchange ex, String id) throws IOException, JSONException {
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        int pageNo = Integer.parseInt(query.getOrDefault("page_no", "0"));
        int size = Integer.parseInt(query.getOrDefault("page_size", "20"));
        List<Long> trainees = new ArrayList<>(TRAINEES.getOrDefault(id, Set.of()));
        JSONArray items = new JSONArray();
        for (Long trainee : trainees.subList(Math.min(pageNo * size, trainees.size()), Math.min((pageNo + 1) * size, trainees.size()))) {
            JSONObject user = UcStub.get().userJson(trainee);
            items.put(new JSONObject().put("uc_user_display", new JSONObject().put("display_name", user.optString("nick_name"))
                    .put("org_exinfo", user.optJSONObject("org_exinfo"))));
        }
        StubServer.send(ex, 200, new JSONObject().put("total", trainees.size()).put("items", items).toString());
    }

    /** A user leaves a training; only the user may, and only a trainee can. */
    private static void quit(HttpExchange ex, long uid, String id, long userId) throws IOException {
        if (userId != uid) {
            StubServer.error(ex, 403, "TRAIN/QUIT_LEARNING_FORBIDDEN", "only the user may leave a training");
        } else if (!TRAINEES.getOrDefault(id, Set.of()).remove(uid)) {
            StubServer.error(ex, 400, "TRAIN/QUIT_LEARNING_NOT_TRAINEE", "not a trainee of " + id);
        } else {
            ex.sendResponseHeaders(204, -1);
        }
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(date);
    }
}
