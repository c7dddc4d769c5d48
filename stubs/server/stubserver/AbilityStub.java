package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the exam player's ability test servers (examplayer_abilityGatewayHost and
 * examplayer_abilityApiHost): the ability tests, each on an exam of ExamStub, and each user's
 * standing in them, worked out from the user's sessions there (as ExamStub.status), their
 * preparation (the paper) and a session's result, whose report is a page of this server showing
 * the session's score; a user's record (the tests with submitted sessions) and an overview (the
 * tests, and those the caller finished). Made at its start: "ability-basics" on "exam-ability".
 */
public final class AbilityStub {
    static final String GATEWAY_HOST = "ability-exam-gateway.platform.example";
    static final String API_HOST = "ability-exam-api.platform.example";
    private static final Pattern TEST = Pattern.compile("/v1/(ability_exams|ability_exam_details)/([^/]+)(/action_rules|/prepare)?");
    private static final Pattern SESSION = Pattern.compile("/v1/(user_exam_sessions|user_exam_session)/([^/]+)/(continue_prepare|results)");
    private static final Pattern REPORT = Pattern.compile("/v1/reports/([^/]+)");
    private static final String ID = "ability-basics";
    private static final String EXAM = "exam-ability";

    private AbilityStub() {
    }

    public static void register(StubServer server) {
        server.host(GATEWAY_HOST, AbilityStub::handle);
        server.host(API_HOST, AbilityStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        synchronized (ExamStub.class) { // one lock for the exam player's servers, which call each other
            serve(ex);
        }
    }

    /** The user's submitted sessions of the test, oldest first. */
    private static List<JSONObject> submitted(long uid) throws JSONException {
        List<JSONObject> submitted = new ArrayList<>();
        for (JSONObject session : ExamStub.sessions(uid, EXAM)) {
            if (session.getInt("status") == 2) {
                submitted.add(session);
            }
        }
        return submitted;
    }

    private static JSONObject test() throws JSONException {
        return new JSONObject().put("id", ID).put("exam", ExamStub.exam(EXAM));
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Matcher report = REPORT.matcher(path);
            if (report.matches() && ExamStub.session(report.group(1)) != null) {
                // the report page is opened in a web view, by its link (the session's id)
                JSONObject session = ExamStub.session(report.group(1));
                String page = "<html><body><h1>" + ExamStub.exam(EXAM).getString("name") + "</h1><p>"
                        + session.optDouble("score", 0) + " / " + ExamStub.exam(EXAM).getInt("total_score") + "</p></body></html>";
                StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                return;
            }
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            Matcher m = TEST.matcher(path);
            Matcher s = SESSION.matcher(path);
            if (m.matches() && ID.equals(m.group(2)) && "/action_rules".equals(m.group(3))) {
                StubServer.send(ex, 200, new JSONObject().put("result", true).toString());
            } else if (m.matches() && ID.equals(m.group(2)) && "/prepare".equals(m.group(3))) {
                StubServer.send(ex, 200, new JSONObject().put("paper", ExamResourceStub.paper(ExamStub.exam(EXAM).getString("paper_id"))).toString());
            } else if (m.matches() && ID.equals(m.group(2)) && m.group(1).equals("ability_exam_details")) {
                List<JSONObject> sessions = ExamStub.sessions(uid, EXAM);
                int status = ExamStub.status(uid, EXAM);
                JSONObject user = new JSONObject().put("ability_exam_id", ID).put("user_id", uid).put("session_count", sessions.size());
                if (!sessions.isEmpty()) {
                    user.put("latest_session_id", sessions.get(sessions.size() - 1).getString("id"));
                }
                StubServer.send(ex, 200, new JSONObject().put("ability_exam", test()).put("ability_exam_user", user)
                        .put("ability_exam_user_session", status == 3 ? sessions.get(sessions.size() - 1) : JSONObject.NULL)
                        .put("ability_exam_user_status", status).put("need_enroll", false)
                        .put("server_time", ExamStub.time(System.currentTimeMillis())).toString());
            } else if (s.matches() && ExamStub.session(s.group(2)) != null && ExamStub.session(s.group(2)).getLong("user_id") == uid) {
                if (s.group(3).equals("continue_prepare")) {
                    StubServer.send(ex, 200, new JSONObject().put("paper", ExamResourceStub.paper(ExamStub.exam(EXAM).getString("paper_id"))).toString());
                } else {
                    StubServer.send(ex, 200, new JSONObject().put("ability_exam", test())
                            .put("user_report_link", "https://" + GATEWAY_HOST + "/v1/reports/" + s.group(2)).toString());
                }
            } else if (path.equals("/v1/user_ability_exam")) {
                // the tests the user of the query has submitted sessions of: their count and the latest
                List<JSONObject> submitted = submitted(Long.parseLong(StubServer.query(ex.getRequestURI()).getOrDefault("user_id", "0")));
                JSONArray items = new JSONArray();
                if (!submitted.isEmpty()) {
                    JSONObject latest = submitted.get(submitted.size() - 1);
                    items.put(new JSONObject().put("ability_exam_id", ID).put("name", ExamStub.exam(EXAM).getString("name"))
                            .put("latest_session_id", latest.getString("id")).put("latest_submit_time", latest.getString("submit_time"))
                            .put("session_count", submitted.size()).put("exam", ExamStub.exam(EXAM)));
                }
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
            } else if (path.equals("/v1/overview")) {
                // the tests, and those the caller has finished (shown by name)
                JSONArray finished = new JSONArray();
                if (!submitted(uid).isEmpty()) {
                    finished.put(ExamStub.exam(EXAM).getString("name"));
                }
                StubServer.send(ex, 200, new JSONObject().put("total", 1).put("finish_count", finished.length()).put("display_list", finished).toString());
            } else {
                StubServer.error(ex, 404, "ABILITY/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | java.text.ParseException e) {
            StubServer.error(ex, 400, "ABILITY/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
