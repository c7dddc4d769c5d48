package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the course exercises' servers (e-exercise-course: exercise_api_host and
 * exercise_gateway_host): a course's tags (its catalogue's chapters, its knowledge points, the
 * course itself for the smart exercise), each holding some of the questions of ExamResourceStub's
 * "paper-basics", and the users' exercises of them. An exercise is a session of ExamStub's
 * "exam-practice" (answered at AnswerStub as the exam player does); a tag without questions gets
 * none. A tag's statistic counts, for the user, its questions answered in the exercises of the
 * course submitted so far and those whose latest mark earned a score, and names the user's last
 * exercise of the tag; an exercise's result counts its questions answered, right, wrong and left,
 * with the next tag of its kind, and the smart result also each knowledge point's questions.
 * Made at its start: "course-1" with "Chapter 1" (all three questions), "Chapter 2" (none), and
 * the knowledge points "Road signs" (q-capital, q-even) and "Right of way" (q-sun).
 */
public final class ExerciseStub {
    static final String API_HOST = "elearning-course-exercise-api.platform.example";
    static final String GATEWAY_HOST = "elearning-course-exercise-gateway.platform.example";
    private static final Pattern COURSE = Pattern.compile("/v1/courses/([^/]+)/(catalogs|knowledges)");
    private static final List<String> ALL = Arrays.asList("q-capital", "q-even", "q-sun");

    /** per course: tag type to its tags, in order (id, name, questions) */
    private static final Map<String, Map<String, List<Object[]>>> TAGS = new LinkedHashMap<>();
    /** the exercises made: session id to {user, course, tag type, tag value} */
    private static final Map<String, Object[]> EXERCISES = new LinkedHashMap<>();

    static {
        Map<String, List<Object[]>> tags = new LinkedHashMap<>();
        tags.put("course", Arrays.<Object[]>asList(new Object[]{"course-1", "Safe driving", ALL}));
        tags.put("catalogue", Arrays.asList(new Object[]{"course-1-chapter-1", "Chapter 1", ALL},
                new Object[]{"course-1-chapter-2", "Chapter 2", new ArrayList<String>()}));
        tags.put("knowledge_points", Arrays.asList(new Object[]{"knowledge-signs", "Road signs", Arrays.asList("q-capital", "q-even")},
                new Object[]{"knowledge-way", "Right of way", Arrays.asList("q-sun")}));
        TAGS.put("course-1", tags);
    }

    private ExerciseStub() {
    }

    public static void register(StubServer server) {
        server.host(API_HOST, ExerciseStub::handle);
        server.host(GATEWAY_HOST, ExerciseStub::handle);
    }

    @SuppressWarnings("unchecked")
    private static List<String> questions(String courseId, String tagType, String tagValue) {
        for (Object[] tag : TAGS.getOrDefault(courseId, Map.of()).getOrDefault(tagType, List.of())) {
            if (tag[0].equals(tagValue)) {
                return (List<String>) tag[2];
            }
        }
        return null;
    }

    /** The user's submitted exercises of the course, oldest first: per question answered, whether its mark earned a score. */
    private static Map<String, Boolean> latestMarks(long uid, String courseId) throws JSONException {
        Map<String, Boolean> right = new LinkedHashMap<>();
        for (Map.Entry<String, Object[]> exercise : EXERCISES.entrySet()) {
            if (exercise.getValue()[0].equals(uid) && exercise.getValue()[1].equals(courseId)) {
                right.putAll(marks(exercise.getKey()));
            }
        }
        return right;
    }

    /** A session's questions answered, each with whether it earned a score (none before its submission). */
    private static Map<String, Boolean> marks(String sessionId) throws JSONException {
        Map<String, Boolean> right = new LinkedHashMap<>();
        JSONArray marks = MarkStub.marks(sessionId);
        java.util.Set<String> answered = AnswerStub.answers(sessionId).keySet();
        for (int i = 0; i < marks.length(); i++) {
            if (answered.contains(marks.getJSONObject(i).getString("question_id"))) {
                right.put(marks.getJSONObject(i).getString("question_id"), marks.getJSONObject(i).getDouble("score") > 0);
            }
        }
        return right;
    }

    private static JSONObject stat(long uid, String courseId, String tagType, String tagValue, String name) throws JSONException {
        List<String> questions = questions(courseId, tagType, tagValue);
        Map<String, Boolean> marks = latestMarks(uid, courseId);
        int done = 0;
        int right = 0;
        for (String question : questions) {
            done += marks.containsKey(question) ? 1 : 0;
            right += Boolean.TRUE.equals(marks.get(question)) ? 1 : 0;
        }
        JSONObject stat = new JSONObject().put("id", tagValue).put(tagType.equals("catalogue") ? "name" : "title", name)
                .put("question_count", questions.size()).put("done_question_count", done)
                .put("right_question_count", right).put("wrong_question_count", done - right);
        for (Map.Entry<String, Object[]> exercise : EXERCISES.entrySet()) {
            if (Arrays.asList(uid, courseId, tagType, tagValue).equals(Arrays.asList(exercise.getValue()))) {
                stat.put("last_exercise_info", new JSONObject().put("session_id", exercise.getKey())
                        .put("status", ExamStub.session(exercise.getKey()).getInt("status")));
            }
        }
        return stat;
    }

    /** An exercise's counts: its questions, those answered, right, wrong and left. */
    private static JSONObject result(String sessionId) throws JSONException {
        Map<String, Boolean> marks = marks(sessionId);
        int correct = 0;
        for (boolean right : marks.values()) {
            correct += right ? 1 : 0;
        }
        return new JSONObject().put("session_id", sessionId).put("total_question", ALL.size())
                .put("done_question", marks.size()).put("correct_question", correct).put("wrong_question", marks.size() - correct)
                .put("undo_question", ALL.size() - marks.size()).put("all_correct", correct == ALL.size());
    }

    private static void handle(HttpExchange ex) throws IOException {
        synchronized (ExamStub.class) { // one lock with the exam player's servers, whose sessions these are
            serve(ex);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            Object[] exercise = EXERCISES.get(query.getOrDefault("session_id", ""));
            Matcher m;
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/v1/user_exam_sessions")) {
                JSONObject param = new JSONObject(StubServer.body(ex));
                String courseId = param.getString("course_id");
                List<String> questions = questions(courseId, param.getString("tag_type"), param.getString("tag_value"));
                if (questions == null || questions.isEmpty()) {
                    StubServer.error(ex, 400, "EXERCISE/QUESTION_NOT_ENOUGH", "no questions to exercise");
                    return;
                }
                String sessionId = ExamStub.newSession(uid, "exam-practice").getString("id");
                EXERCISES.put(sessionId, new Object[]{uid, courseId, param.getString("tag_type"), param.getString("tag_value")});
                StubServer.send(ex, 200, new JSONObject().put("exam_id", "exam-practice").put("session_id", sessionId).toString());
            } else if (path.equals("/v1/user_course_tag_stat") && questions(query.get("course_id"), query.get("tag_type"), query.get("tag_value")) != null) {
                StubServer.send(ex, 200, stat(uid, query.get("course_id"), query.get("tag_type"), query.get("tag_value"), "").toString());
            } else if ((m = COURSE.matcher(path)).matches() && TAGS.containsKey(m.group(1))) {
                String tagType = m.group(2).equals("catalogs") ? "catalogue" : "knowledge_points";
                JSONArray tags = new JSONArray();
                for (Object[] tag : TAGS.get(m.group(1)).get(tagType)) {
                    tags.put(stat(uid, m.group(1), tagType, (String) tag[0], (String) tag[1]));
                }
                StubServer.send(ex, 200, tagType.equals("knowledge_points") ? tags.toString()
                        : stat(uid, m.group(1), "course", m.group(1), "").put("children", tags).toString());
            } else if (path.startsWith("/v1/user_exercise_result") && (exercise == null || !exercise[0].equals(uid))) {
                StubServer.error(ex, 404, "EXERCISE/SESSION_NOT_FOUND", "no such exercise");
            } else if (path.equals("/v1/user_exercise_result")) {
                JSONObject answer = new JSONObject().put("user_exam_session", result(query.get("session_id")));
                List<Object[]> tags = TAGS.get(exercise[1]).get(exercise[2]);
                for (int i = 0; i + 1 < tags.size(); i++) {
                    if (tags.get(i)[0].equals(exercise[3])) {
                        answer.put("next_course_tag", new JSONObject().put("tag_type", exercise[2])
                                .put("tag_value", tags.get(i + 1)[0]).put("tag_name", tags.get(i + 1)[1]));
                    }
                }
                StubServer.send(ex, 200, answer.toString());
            } else if (path.equals("/v1/user_exercise_result/smart")) {
                Map<String, Boolean> marks = marks(query.get("session_id"));
                JSONArray stats = new JSONArray();
                for (Object[] tag : TAGS.get(exercise[1]).get("knowledge_points")) {
                    int wrong = 0;
                    int total = 0;
                    for (Object question : (List<?>) tag[2]) {
                        total++;
                        wrong += Boolean.TRUE.equals(marks.get(question)) ? 0 : 1;
                    }
                    stats.put(new JSONObject().put("title", tag[1]).put("total_question", total)
                            .put("wrong_question", wrong).put("correct_rate", (total - wrong) / (double) total));
                }
                StubServer.send(ex, 200, new JSONObject().put("user_exam_session", result(query.get("session_id")))
                        .put("question_knowledge_stats", stats).toString());
            } else {
                StubServer.error(ex, 404, "EXERCISE/NOT_FOUND", "no such resource");
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "EXERCISE/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
