package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the exam player's PK (quiz duel) servers (examplayer_pkHost, the gateway, and
 * examplayer_pkApiHost): the duels, each on an exam of ExamStub, the access rules, and each user's
 * answers of a duel: an answer is a new session of the duel's exam (refused once the duel's
 * chances are used or its time is over), whose score gives the answer's points (one a mark).
 * Made at its start: "pk-basics" on "exam-pk" (three chances).
 */
public final class PkStub {
    static final String GATEWAY_HOST = "elearning-pk-gateway.platform.example";
    static final String API_HOST = "elearning-pk-api.platform.example";
    private static final Pattern DETAIL = Pattern.compile("/v2/pks/([^/]+)/details");
    private static final Pattern ANSWERS = Pattern.compile("/v1/pks/([^/]+)/answers");
    private static final Pattern RESULT = Pattern.compile("/v1/pk_answers/([^/]+)/result");
    private static final String PK = "pk-basics";
    private static final String EXAM = "exam-pk";

    /** pk answer id to its session id */
    private static final Map<String, String> ANSWERED = new LinkedHashMap<>();

    private PkStub() {
    }

    public static void register(StubServer server) {
        server.host(GATEWAY_HOST, PkStub::handle);
        server.host(API_HOST, PkStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        synchronized (ExamStub.class) { // one lock for the exam player's servers, which call each other
            serve(ex);
        }
    }

    private static JSONObject answer(String id) throws JSONException {
        JSONObject session = new JSONObject(ExamStub.session(ANSWERED.get(id)).toString())
                .put("paper", ExamResourceStub.paper(ExamStub.exam(EXAM).getString("paper_id")));
        return new JSONObject().put("pk_answer_id", id).put("pk_id", PK).put("status", session.getInt("status")).put("user_exam_session", session);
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
            if (path.equals("/v1/action_rules")) {
                // the body names the action ("pk_access") and the duel
                boolean known = new JSONObject(StubServer.body(ex)).toString().contains(PK);
                StubServer.send(ex, 200, new JSONObject().put("result", known).toString());
            } else if ((m = DETAIL.matcher(path)).matches() && PK.equals(m.group(1))) {
                JSONObject exam = ExamStub.exam(EXAM);
                List<JSONObject> sessions = ExamStub.sessions(uid, EXAM);
                JSONObject latest = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
                StubServer.send(ex, 200, new JSONObject().put("id", PK).put("rule_description", "Answer faster and better than your rival.")
                        .put("pk", new JSONObject().put("name", exam.getString("name")).put("description", exam.getString("description"))
                                .put("start_time", exam.getString("start_time")).put("end_time", exam.getString("end_time"))
                                .put("answer_time", exam.getLong("answer_time")).put("chance", exam.getInt("chance")))
                        .put("need_enroll", false).put("user_pk_times", sessions.size())
                        .put("user_exam_session", latest == null ? JSONObject.NULL : latest).toString());
            } else if ("POST".equals(ex.getRequestMethod()) && (m = ANSWERS.matcher(path)).matches() && PK.equals(m.group(1))) {
                String refusal = ExamStub.refusal(uid, EXAM);
                if (refusal != null) {
                    StubServer.error(ex, 400, refusal.replace("EXAM/", "PK/"), "refused");
                    return;
                }
                String id = "pk-answer-" + (ANSWERED.size() + 1);
                ANSWERED.put(id, ExamStub.newSession(uid, EXAM).getString("id"));
                StubServer.send(ex, 200, answer(id).toString());
            } else if ((m = RESULT.matcher(path)).matches() && ANSWERED.containsKey(m.group(1))
                    && ExamStub.session(ANSWERED.get(m.group(1))).getLong("user_id") == uid) {
                JSONObject answer = answer(m.group(1));
                JSONObject session = answer.getJSONObject("user_exam_session");
                StubServer.send(ex, 200, new JSONObject().put("status", session.getInt("status")).put("pk_answer", answer)
                        .put("pk_point", (int) session.optDouble("score", 0)).toString());
            } else {
                StubServer.error(ex, 404, "PK/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | java.text.ParseException e) {
            StubServer.error(ex, 400, "PK/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
