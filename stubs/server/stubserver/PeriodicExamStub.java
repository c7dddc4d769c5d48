package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the exam player's periodic exam servers (examplayer_perodicExamGateawayHost
 * and examplayer_perodicExamApiHost): the periodic exams, each with one session on an exam of the
 * exam server (ExamStub), and each user's standing in them, worked out from the user's sessions
 * there. Made at its start: "periodic-basics" on "exam-basics" and "periodic-closed" on
 * "exam-closed" (its time over), and "periodic-online" on "exam-online", which
 * OnlineExamStub's online exam is. A user's status: 6 once the exam's time is over, 3 while a
 * session is being answered, 4 after a submitted one, else 2; the best submitted session is the
 * highest score. The preparation of a session gives its paper (ExamResourceStub); a session's
 * result comes with its exam, its paper and its marks (MarkStub).
 */
public final class PeriodicExamStub {
    static final String GATEWAY_HOST = "elearning-periodicexam-gateway.platform.example";
    static final String API_HOST = "elearning-periodicexam-api.platform.example";
    private static final Pattern RULES = Pattern.compile("/v1/periodic_exam/([^/]+)/action_rules");
    private static final Pattern DETAIL = Pattern.compile("/v1/periodic_exam_details/([^/]+)");
    private static final Pattern PREPARE = Pattern.compile("/v1/periodic_exam_sessions/([^/]+)/prepare");
    private static final Pattern CONTINUE = Pattern.compile("/v1/user_exam_sessions/([^/]+)/continue_prepare");
    private static final Pattern RESULT = Pattern.compile("/v1/periodic_exam_session_user/user_exam_session/([^/]+)/(result_and_exam|results|result_and_question_marks)");

    /** periodic exam id to its exam id */
    private static final Map<String, String> PERIODIC = new LinkedHashMap<>();

    private PeriodicExamStub() {
    }

    public static void register(StubServer server) {
        PERIODIC.put("periodic-basics", "exam-basics");
        PERIODIC.put("periodic-closed", "exam-closed");
        PERIODIC.put("periodic-online", "exam-online");
        server.host(GATEWAY_HOST, PeriodicExamStub::handle);
        server.host(API_HOST, PeriodicExamStub::handle);
    }

    private static JSONObject periodicExam(String id) throws JSONException {
        JSONObject exam = ExamStub.exam(PERIODIC.get(id));
        return new JSONObject().put("id", id).put("name", exam.getString("name")).put("description", exam.getString("description"))
                .put("pass_score", exam.getInt("pass_score")).put("total_score", exam.getInt("total_score"))
                .put("start_time", exam.getString("start_time")).put("end_time", exam.getString("end_time"))
                .put("answer_time", exam.getLong("answer_time")).put("chance", exam.getInt("chance")).put("enable", true)
                .put("question_number", ExamResourceStub.paper(exam.getString("paper_id")).getInt("question_count"));
    }

    private static JSONObject session(String id) throws JSONException {
        JSONObject exam = ExamStub.exam(PERIODIC.get(id));
        return new JSONObject().put("id", "pes-" + id).put("periodic_exam_id", id).put("exam_id", exam.getString("id"))
                .put("start_time", exam.getString("start_time")).put("end_time", exam.getString("end_time")).put("exam", exam);
    }

    static JSONObject detail(long uid, String id) throws JSONException, java.text.ParseException {
        JSONObject exam = ExamStub.exam(PERIODIC.get(id));
        List<JSONObject> sessions = ExamStub.sessions(uid, exam.getString("id"));
        JSONObject answering = null;
        JSONObject best = null;
        for (JSONObject session : sessions) {
            if (session.getInt("status") == 2) {
                best = best == null || session.getDouble("score") > best.getDouble("score") ? session : best;
            } else {
                answering = session;
            }
        }
        int status = ExamStub.status(uid, exam.getString("id"));
        JSONObject sessionUser = new JSONObject().put("user_id", uid).put("periodic_exam_session_id", "pes-" + id)
                .put("user_exam_session_count", sessions.size()).put("passed", best != null && best.getBoolean("passed"));
        if (best != null) {
            sessionUser.put("highest_score", best.getDouble("score")).put("highest_score_user_exam_session_id", best.getString("id"));
        }
        return new JSONObject().put("periodic_exam", periodicExam(id)).put("periodic_exam_session", session(id))
                .put("periodic_exam_session_user", sessionUser).put("user_exam_session", answering == null ? JSONObject.NULL : answering)
                .put("highest_score_user_exam_session", best == null ? JSONObject.NULL : best)
                .put("periodic_exam_user_status", status).put("server_time", ExamStub.time(System.currentTimeMillis()));
    }

    /**
     * Answers what a session of a periodic exam asks (its preparation, its continuation, its
     * result), for this server and the online exams' (OnlineExamStub); false for another path.
     */
    static boolean serveSession(HttpExchange ex, long uid, String path) throws IOException, JSONException {
        Matcher m;
        if ((m = PREPARE.matcher(path)).matches() && PERIODIC.containsKey(m.group(1).replaceFirst("^pes-", ""))) {
            String paperId = ExamStub.exam(PERIODIC.get(m.group(1).replaceFirst("^pes-", ""))).getString("paper_id");
            StubServer.send(ex, 200, new JSONObject().put("paper", ExamResourceStub.paper(paperId)).toString());
        } else if ((m = CONTINUE.matcher(path)).matches() && ExamStub.session(m.group(1)) != null
                && ExamStub.session(m.group(1)).getLong("user_id") == uid) {
            StubServer.send(ex, 200, new JSONObject().put("paper", ExamResourceStub.paper(ExamStub.session(m.group(1)).getString("paper_id"))).toString());
        } else if ((m = RESULT.matcher(path)).matches() && ExamStub.session(m.group(1)) != null
                && ExamStub.session(m.group(1)).getLong("user_id") == uid) {
            JSONObject session = ExamStub.session(m.group(1));
            String periodicId = null;
            for (Map.Entry<String, String> periodic : PERIODIC.entrySet()) {
                periodicId = periodic.getValue().equals(session.getString("exam_id")) ? periodic.getKey() : periodicId;
            }
            StubServer.send(ex, 200, new JSONObject().put("exam", ExamStub.exam(session.getString("exam_id")))
                    .put("periodic_exam_session", session(periodicId)).put("user_exam_session", session)
                    .put("can_analysis", true).put("total_session_number", ExamStub.sessions(uid, session.getString("exam_id")).size())
                    .put("paper", ExamResourceStub.paper(session.getString("paper_id"))).put("user_question_marks", MarkStub.marks(session.getString("id")))
                    .toString());
        } else {
            return false;
        }
        return true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        synchronized (ExamStub.class) { // one lock for the exam player's servers, which call each other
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
            Matcher m;
            if ((m = RULES.matcher(path)).matches() || (m = DETAIL.matcher(path)).matches()) {
                if (!PERIODIC.containsKey(m.group(1))) {
                    StubServer.error(ex, 404, "PERIODIC_EXAM/NOT_FOUND", "no such periodic exam");
                } else if (path.endsWith("/action_rules")) {
                    StubServer.send(ex, 200, new JSONObject().put("result", true).toString());
                } else {
                    StubServer.send(ex, 200, detail(uid, m.group(1)).toString());
                }
            } else if (serveSession(ex, uid, path)) {
                return;
            } else if (path.equals("/v1/periodic_exam_session_user/user_exam_sessions")) {
                String id = StubServer.query(ex.getRequestURI()).get("periodic_exam_id");
                JSONArray items = new JSONArray();
                if (PERIODIC.containsKey(id)) {
                    for (JSONObject session : ExamStub.sessions(uid, PERIODIC.get(id))) {
                        items.put(session);
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
            } else {
                StubServer.error(ex, 404, "PERIODIC_EXAM/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | java.text.ParseException e) {
            StubServer.error(ex, 400, "PERIODIC_EXAM/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
