package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the course exercise servers (e-exercise-course's exercise_api_host and
 * exercise_gateway_host), which this machine cannot have. Its start makes the question banks of
 * one course, "course-algebra": chapter "ch-1" holds 25 questions, chapter "ch-2" none. The caller
 * is known by its UC token (401 without one).
 * GET /v1/user_course_tag_stat answers a user's numbers for a course's tag (its questions, and of
 * the user's sessions on it the questions done, right and wrong, and the last session);
 * POST /v1/user_exam_sessions starts an exercise session on a tag (400 EXERCISE/NO_QUESTION for a
 * tag without questions or a count it cannot fill) and answers its exam and session ids.
 */
public final class ExerciseStub {
    static final String API_HOST = "elearning-course-exercise-api.platform.example";
    static final String GATEWAY_HOST = "elearning-course-exercise-gateway.platform.example";

    private static final Map<String, Integer> QUESTIONS = new LinkedHashMap<>();
    private static final List<JSONObject> SESSIONS = new ArrayList<>();
    private static int nextId = 1;

    static {
        QUESTIONS.put("course-algebra/ch-1", 25);
        QUESTIONS.put("course-algebra/ch-2", 0);
    }

    private ExerciseStub() {
    }

    static void register(StubServer server) {
        server.host(API_HOST, ExerciseStub::handle);
        server.host(GATEWAY_HOST, ExerciseStub::handle);
    }

    /** The exercise sessions a user started, oldest first. */
    public static synchronized List<JSONObject> sessions(long uid) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject session : SESSIONS) {
            if (session.optLong("user_id") == uid) {
                mine.add(session);
            }
        }
        return mine;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        long caller = UcStub.get().callerUid(ex);
        try {
            if (caller == 0) {
                error(ex, 401, "EXERCISE/UNAUTHORIZED", "no user");
            } else if ("GET".equals(method) && path.equals("/v1/user_course_tag_stat")) {
                stat(ex, caller, query.get("course_id"), query.get("tag_type"), query.get("tag_value"));
            } else if ("POST".equals(method) && path.equals("/v1/user_exam_sessions")) {
                start(ex, caller, new JSONObject(StubServer.body(ex)));
            } else {
                error(ex, 404, "EXERCISE/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            error(ex, 400, "EXERCISE/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void stat(HttpExchange ex, long caller, String courseId, String tagType, String tagValue)
            throws IOException, JSONException {
        int done = 0;
        JSONObject last = null;
        for (JSONObject session : sessions(caller)) {
            if (session.optString("course_id").equals(courseId) && session.optString("tag_value").equals(tagValue)) {
                done += session.getInt("question_count");
                last = new JSONObject().put("session_id", session.getString("session_id")).put("status", 1);
            }
        }
        int questions = QUESTIONS.getOrDefault(courseId + "/" + tagValue, 0);
        JSONObject stat = new JSONObject().put("question_count", questions).put("done_question_count", Math.min(done, questions))
                .put("right_question_count", 0).put("wrong_question_count", 0);
        if (last != null) {
            stat.put("last_exercise_info", last);
        }
        StubServer.send(ex, 200, stat.toString());
    }

    private static void start(HttpExchange ex, long caller, JSONObject param) throws IOException, JSONException {
        int questions = QUESTIONS.getOrDefault(param.optString("course_id") + "/" + param.optString("tag_value"), 0);
        int count = param.optInt("question_count");
        if (questions == 0 || count <= 0 || count > questions) {
            error(ex, 400, "EXERCISE/NO_QUESTION", "no questions to exercise on");
            return;
        }
        int id = nextId++;
        JSONObject session = new JSONObject(param.toString()).put("user_id", caller)
                .put("exam_id", "exam-" + id).put("session_id", "session-" + id);
        SESSIONS.add(session);
        StubServer.send(ex, 201, new JSONObject().put("exam_id", session.getString("exam_id"))
                .put("session_id", session.getString("session_id")).toString());
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        StubServer.send(ex, status, new JSONObject(Map.of("code", code, "message", String.valueOf(message))).toString());
    }
}
