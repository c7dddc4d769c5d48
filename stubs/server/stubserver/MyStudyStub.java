package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for my study's servers (ele-my-study): the my-study gateway (emylearn_host: a
 * user's studies by status and unit type, page by page, a study given up, and the user's
 * enrolments, none made here) and the my-study service (emylearnservice_host: the user's study
 * units of some statuses, and their counts by status), and my study's task list (none: the tasks
 * are TaskStub's). Each user gets, at its
 * first request, the studies made by this start: "course-android" under way (status 1, 40 %, 3.5
 * of its 8 hours), "course-leading" not started (0, 4 hours) and "course-safety" finished (2, 6 of
 * 6 hours), all open courses, and one
 * exam, "exam-safety" (begun a day ago, over in 30 days), which the exam list gives apart from the studies. From the studies it works
 * out the user's statistic (days studied: one a study begun; time: their hours; the rank among
 * the users by time), the continue-study reminder (a star a fifth of progress; the courses under
 * way to go on with) and the search of the user's resources by name (a course with its hours and
 * learners). The project's settings made
 * at its start: the Q&A and note modules on, the assessment channel ("measurement") open.
 * Requests come signed; without a user the answer is 401.
 */
public final class MyStudyStub {
    static final String GATEWAY_HOST = "auxo-my-study-gateway.edu.web.platform.example";
    static final String SERVICE_HOST = "auxo-my-study-service.edu.web.platform.example";
    /**
     * The release environment's hosts, which my study falls back to when it runs as a channel of
     * the study tab (com.nd.hy.elearning), whose configuration names no service or task host.
     */
    static final String RELEASE_SERVICE_HOST = "my-study-service.edu.example";
    static final String RELEASE_TASK_HOST = "elearning-task-api.release.example";

    private static final Map<Long, List<JSONObject>> STUDIES = new ConcurrentHashMap<>();
    private static final Map<Long, List<JSONObject>> EXAMS = new ConcurrentHashMap<>();
    private static final List<String> OPEN_CHANNELS = Arrays.asList("measurement");
    private static final Pattern STUDIES_PATH = Pattern.compile("/v2/users/(\\d+)/studies");
    private static final Pattern STUDY_UNITS_PATH = Pattern.compile("/v1/users/(\\d+)/study_units");

    private MyStudyStub() {
    }

    public static void register(StubServer server) {
        server.host(GATEWAY_HOST, MyStudyStub::handle);
        server.host(SERVICE_HOST, MyStudyStub::handle);
        server.host(RELEASE_SERVICE_HOST, MyStudyStub::handle);
        server.host(RELEASE_TASK_HOST, MyStudyStub::handle);
    }

    /** The ids of the user's studies, in their order. */
    public static synchronized List<String> studies(long uid) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (JSONObject study : of(uid)) {
            ids.add(study.getString("unit_id"));
        }
        return ids;
    }

    private static List<JSONObject> of(long uid) throws JSONException {
        List<JSONObject> studies = STUDIES.get(uid);
        if (studies == null) {
            studies = new ArrayList<>();
            studies.add(study("course-android", "Android basics", 1, 40, 3.5, 8));
            studies.add(study("course-leading", "Leading a team", 0, 0, 0, 4));
            studies.add(study("course-safety", "Safety at work", 2, 100, 6, 6));
            STUDIES.put(uid, studies);
        }
        return studies;
    }

    private static List<JSONObject> exams(long uid) throws JSONException {
        List<JSONObject> exams = EXAMS.get(uid);
        if (exams == null) {
            exams = new ArrayList<>();
            long now = System.currentTimeMillis();
            long day = 24 * 3600 * 1000L;
            JSONObject exam = study("exam-safety", "Safety exam", 1, 0, 0, 0).put("unit_type", "exam");
            exam.getJSONObject("display_info").put("start_time", ExamStub.time(now - day)).put("end_time", ExamStub.time(now + 30 * day));
            exams.add(exam);
            EXAMS.put(uid, exams);
        }
        return exams;
    }

    /** A study of the hours studied out of the course's total hours (its display extra's period). */
    private static JSONObject study(String id, String title, int status, int progress, double hours, double period) throws JSONException {
        return new JSONObject().put("unit_id", id).put("unit_type", "open-course").put("status", status)
                .put("progress", progress).put("had_period", hours)
                .put("display_info", new JSONObject().put("type", "open-course").put("title", title)
                        .put("description", title + ": a course of the study center")
                        .put("start_time", "2026-12-01T09:00:00.000+0800").put("extra", new JSONObject().put("period", period)));
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            Matcher m;
            if ("POST".equals(method) && (m = STUDIES_PATH.matcher(path)).matches()) {
                if (Long.parseLong(m.group(1)) != uid) {
                    StubServer.error(ex, 403, "MYSTUDY/FORBIDDEN", "another user's studies");
                    return;
                }
                list(ex, uid, Integer.parseInt(query.getOrDefault("status", "1")), query.getOrDefault("unit_type", ""),
                        Integer.parseInt(query.getOrDefault("size", "10")), Integer.parseInt(query.getOrDefault("page", "0")));
            } else if ("GET".equals(method) && (m = STUDY_UNITS_PATH.matcher(path)).matches()) {
                if (Long.parseLong(m.group(1)) != uid) {
                    StubServer.error(ex, 403, "MYSTUDY/FORBIDDEN", "another user's studies");
                    return;
                }
                List<Integer> statuses = new ArrayList<>();
                for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                    if (pair.startsWith("status=")) {
                        statuses.add(Integer.parseInt(pair.substring(7)));
                    }
                }
                List<JSONObject> studies = new ArrayList<>();
                for (JSONObject study : of(uid)) {
                    if (statuses.contains(study.getInt("status"))) {
                        studies.add(study);
                    }
                }
                page(ex, studies, Integer.parseInt(query.getOrDefault("size", "10")), Integer.parseInt(query.getOrDefault("page", "0")));
            } else if ("GET".equals(method) && path.equals("/v1/users/" + uid + "/study_units/exams")) {
                page(ex, exams(uid), Integer.parseInt(query.getOrDefault("size", "10")), Integer.parseInt(query.getOrDefault("page", "0")));
            } else if ("GET".equals(method) && path.equals("/v1/mine/studies/statistic")) {
                StubServer.send(ex, 200, statistic(uid).toString());
            } else if ("GET".equals(method) && path.equals("/v1/mine/continue_studies")) {
                StubServer.send(ex, 200, continueStudies(uid).toString());
            } else if ("GET".equals(method) && path.equals("/v1/mine/resources/search")) {
                search(ex, uid, query.getOrDefault("key", ""), query.getOrDefault("custom_types", ""));
            } else if ("GET".equals(method) && path.equals("/v1/project")) {
                StubServer.send(ex, 200, new JSONObject().put("module_settings", new JSONArray()
                        .put(new JSONObject().put("type", 1).put("name", "qa").put("status", 1))
                        .put(new JSONObject().put("type", 2).put("name", "note").put("status", 1))).toString());
            } else if ("GET".equals(method) && path.equals("/v1/types")) {
                String type = query.getOrDefault("type", "");
                StubServer.send(ex, 200, new JSONObject().put("type", type).put("is_open", OPEN_CHANNELS.contains(type) ? 1 : 0).toString());
            } else if ("GET".equals(method) && path.equals("/v2/user_tasks")) {
                // the compulsory tasks are TaskStub's (its own gateway); none is given here
                StubServer.send(ex, 200, new JSONObject().put("total", 0).put("items", new JSONArray()).toString());
            } else if ("GET".equals(method) && path.equals("/v1/mine/registrations")) {
                // no enrolment is made here: the user's list of them is empty
                StubServer.send(ex, 200, new JSONObject().put("total", 0).put("items", new JSONArray()).toString());
            } else if ("DELETE".equals(method) && path.equals("/v1/mine/studies/cancel_register")) {
                JSONObject study = find(uid, query.get("object_id"));
                if (study == null) {
                    StubServer.error(ex, 404, "MYSTUDY/NOT_FOUND", "no such study");
                } else {
                    of(uid).remove(study);
                    StubServer.send(ex, 200, "\"" + study.getString("unit_id") + "\"");
                }
            } else if ("GET".equals(method) && path.equals("/v1/study_units/status_count")) {
                int studying = 0;
                int finished = 0;
                // in progress (1) and finished (2), as the lists of those statuses hold them
                for (JSONObject study : of(uid)) {
                    if (study.getInt("status") == 2) {
                        finished++;
                    } else if (study.getInt("status") == 1) {
                        studying++;
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("studying_count", studying).put("finish_count", finished)
                        .put("checking_count", 0).put("enrolling_count", 0).put("require_course_count", 0)
                        .put("studying_require_course_count", 0).toString());
            } else {
                StubServer.error(ex, 404, "MYSTUDY/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException | java.text.ParseException e) {
            StubServer.error(ex, 400, "MYSTUDY/INVALID_ARGUMENT", e.getMessage());
        }
    }

    /** A page of the user's studies of a status whose unit type is among the asked ones (all when none is). */
    private static void list(HttpExchange ex, long uid, int status, String unitTypes, int size, int page) throws IOException, JSONException {
        List<String> types = Arrays.asList(unitTypes.split(","));
        List<JSONObject> studies = new ArrayList<>();
        for (JSONObject study : of(uid)) {
            if (study.getInt("status") == status && (unitTypes.isEmpty() || types.contains(study.getString("unit_type")))) {
                studies.add(study);
            }
        }
        page(ex, studies, size, page);
    }

    /** The user's totals; the rank is 1 and one more for each user who studied longer. */
    private static JSONObject statistic(long uid) throws JSONException {
        long time = studyTime(uid);
        int rank = 1;
        for (long other : STUDIES.keySet()) {
            if (other != uid && studyTime(other) > time) {
                rank++;
            }
        }
        return totals(uid).put("project_id", "1").put("rank", String.valueOf(rank)).put("total_study_time", time);
    }

    /** Studied days (a study begun) and finished courses. */
    private static JSONObject totals(long uid) throws JSONException {
        int days = 0;
        int finished = 0;
        for (JSONObject study : of(uid)) {
            days += study.getInt("progress") > 0 ? 1 : 0;
            finished += study.getInt("status") == 2 ? 1 : 0;
        }
        return new JSONObject().put("total_study_day", days).put("total_complete_course", finished);
    }

    /** The seconds of the user's studies. */
    private static long studyTime(long uid) throws JSONException {
        long seconds = 0;
        for (JSONObject study : of(uid)) {
            seconds += Math.round(study.getDouble("had_period") * 3600);
        }
        return seconds;
    }

    /**
     * The reminder: the courses under way, "no" when there is none, else "lessthen" while the user
     * studied fewer days than a week, "morethen" from then on.
     */
    private static JSONObject continueStudies(long uid) throws JSONException {
        JSONObject info = totals(uid);
        int stars = 0;
        JSONArray courses = new JSONArray();
        for (JSONObject study : of(uid)) {
            stars += study.getInt("progress") / 20;
            if (study.getInt("status") == 1) {
                courses.put(new JSONObject().put("course_id", study.getString("unit_id"))
                        .put("course_name", study.getJSONObject("display_info").getString("title")));
            }
        }
        String type = courses.length() == 0 ? "no" : info.getInt("total_study_day") < 7 ? "lessthen" : "morethen";
        JSONObject user = UcStub.get().userJson(uid);
        return info.put("display_name", user == null ? "" : user.optString("nick_name")).put("type", type)
                .put("total_receive_star", stars).put("items", courses);
    }

    /** The user's studies and exams whose title holds the key, grouped by the asked types (the exam center's, or "auxo-" and the unit type). */
    private static void search(HttpExchange ex, long uid, String key, String customTypes) throws IOException, JSONException, java.text.ParseException {
        List<JSONObject> all = new ArrayList<>(of(uid));
        all.addAll(exams(uid));
        JSONArray groups = new JSONArray();
        for (String type : customTypes.split(",")) {
            JSONArray items = new JSONArray();
            for (JSONObject study : all) {
                String title = study.getJSONObject("display_info").getString("title");
                String unitType = study.getString("unit_type");
                if (type.equals(unitType.equals("exam") ? "auxo-exam-center" : "auxo-" + unitType)
                        && title.toLowerCase().contains(key.toLowerCase())) {
                    JSONObject item = new JSONObject().put("id", study.getString("unit_id")).put("name", title).put("custom_type", type)
                            .put("description", study.getJSONObject("display_info").getString("description"));
                    if (unitType.equals("exam")) {
                        // an exam's times, and where now stands between them: 0 to come, 1 under way, 2 over
                        String begin = study.getJSONObject("display_info").getString("start_time");
                        String end = study.getJSONObject("display_info").getString("end_time");
                        long now = System.currentTimeMillis();
                        item.put("begin_time", begin).put("end_time", end)
                                .put("exam_status", now < ExamStub.parse(begin) ? 0 : now < ExamStub.parse(end) ? 1 : 2);
                    } else {
                        // a course's hours (its period, as the lists read it) and learners (its enrolments, as the e-learning search's row)
                        item.put("study_hour", study.getJSONObject("display_info").getJSONObject("extra").getDouble("period"))
                                .put("user_count", EnrollStub.count(study.getString("unit_id")));
                    }
                    items.put(item);
                }
            }
            groups.put(new JSONObject().put("custom_type", type).put("result", new JSONObject().put("count", items.length()).put("items", items)));
        }
        StubServer.send(ex, 200, groups.toString());
    }

    private static void page(HttpExchange ex, List<JSONObject> studies, int size, int page) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        for (int i = page * size; i < Math.min(studies.size(), (page + 1) * size); i++) {
            items.put(studies.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("total", studies.size()).put("items", items).toString());
    }

    private static JSONObject find(long uid, String unitId) throws JSONException {
        for (JSONObject study : of(uid)) {
            if (study.getString("unit_id").equals(unitId)) {
                return study;
            }
        }
        return null;
    }
}
