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
 * first request, the studies made by this start: "course-android" under way (status 1, 40 %),
 * "course-leading" not started (0) and "course-safety" finished (2), all open courses. Requests
 * come signed; without a user the answer is 401.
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
            studies.add(study("course-android", "Android basics", 1, 40, 3.5));
            studies.add(study("course-leading", "Leading a team", 0, 0, 0));
            studies.add(study("course-safety", "Safety at work", 2, 100, 6));
            STUDIES.put(uid, studies);
        }
        return studies;
    }

    private static JSONObject study(String id, String title, int status, int progress, double hours) throws JSONException {
        return new JSONObject().put("unit_id", id).put("unit_type", "open-course").put("status", status)
                .put("progress", progress).put("had_period", hours)
                .put("display_info", new JSONObject().put("type", "open-course").put("title", title)
                        .put("description", title + ": a course of the study center")
                        .put("start_time", "2026-12-01T09:00:00.000+0800"));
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
                for (JSONObject study : of(uid)) {
                    if (study.getInt("status") == 2) {
                        finished++;
                    } else {
                        studying++;
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("studying_count", studying).put("finish_count", finished)
                        .put("checking_count", 0).put("enrolling_count", 0).put("require_course_count", 0)
                        .put("studying_require_course_count", 0).toString());
            } else {
                StubServer.error(ex, 404, "MYSTUDY/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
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
