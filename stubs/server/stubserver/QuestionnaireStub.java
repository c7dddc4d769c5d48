package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the exam player's questionnaire gateway (examplayer_questionnaireGatewayHost):
 * the questionnaires, each on an exam of ExamStub, and each user's standing in them, worked out
 * from the user's sessions there: 1 while one is being answered, 2 after a submitted one (with the
 * chances left), else 0. Made at its start: "questionnaire-course" on "exam-survey" (two chances).
 */
public final class QuestionnaireStub {
    static final String HOST = "questionnaire-gateway.platform.example";
    private static final Pattern PATH = Pattern.compile("/v1/questionnaires/([^/]+)/(action_rules|details|results)");
    private static final String ID = "questionnaire-course";
    private static final String EXAM = "exam-survey";

    private QuestionnaireStub() {
    }

    public static void register(StubServer server) {
        server.host(HOST, QuestionnaireStub::handle);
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
            Matcher m = PATH.matcher(ex.getRequestURI().getPath());
            if (!m.matches() || !ID.equals(m.group(1))) {
                StubServer.error(ex, 404, "QUESTIONNAIRE/NOT_FOUND", "no such questionnaire");
            } else if (m.group(2).equals("action_rules")) {
                StubServer.send(ex, 200, new JSONObject().put("result", true).toString());
            } else if (m.group(2).equals("results")) {
                StubServer.send(ex, 200, new JSONObject().put("module_settings", new JSONArray()).toString());
            } else {
                JSONObject exam = ExamStub.exam(EXAM);
                List<JSONObject> sessions = ExamStub.sessions(uid, EXAM);
                JSONObject latest = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
                int status = latest == null ? 0 : latest.getInt("status") == 2 ? 2 : 1;
                JSONObject detail = new JSONObject().put("status", status).put("rest_times", exam.getInt("chance") - sessions.size())
                        .put("questionnaire", new JSONObject().put("id", ID).put("exam_id", EXAM).put("paper_id", exam.getString("paper_id"))
                                .put("name", exam.getString("name")).put("description", exam.getString("description"))
                                .put("chance", exam.getInt("chance")).put("enabled", true).put("user_exam_session_count", sessions.size()));
                if (latest != null) {
                    detail.put("user_questionnaire", new JSONObject().put("questionnaire_id", ID).put("session_id", latest.getString("id"))
                            .put("user_paper_answer_id", latest.getString("id")).put("user_id", uid).put("paper_id", exam.getString("paper_id")));
                }
                StubServer.send(ex, 200, detail.toString());
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "QUESTIONNAIRE/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
