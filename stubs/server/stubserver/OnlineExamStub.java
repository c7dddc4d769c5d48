package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the exam player's online exam gateway (examplayer_onlineExamGatewayHost):
 * the online exams, each a periodic exam of PeriodicExamStub shown with its own name, whose
 * standing, sessions, preparation and results are that periodic exam's. Made at its start:
 * "online-basics" on "periodic-online". No enrolment is asked for.
 */
public final class OnlineExamStub {
    static final String HOST = "elearning-onlineexam-gateway.platform.example";
    private static final Pattern RULES = Pattern.compile("/v1/online_exams/([^/]+)/action_rules");
    private static final Pattern DETAIL = Pattern.compile("/v2/online_exam_details/([^/]+)");
    private static final String ONLINE = "online-basics";
    private static final String PERIODIC = "periodic-online";

    private OnlineExamStub() {
    }

    public static void register(StubServer server) throws JSONException {
        // the questions answered wrong in it are found in the wrong-question book by its id
        ExamStub.exam("exam-online").put("wq_tags", new JSONArray().put(new JSONObject().put("type", "online_exam").put("value", ONLINE)));
        server.host(HOST, OnlineExamStub::handle);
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
            if (((m = RULES.matcher(path)).matches() || (m = DETAIL.matcher(path)).matches()) && !ONLINE.equals(m.group(1))) {
                StubServer.error(ex, 404, "ONLINE_EXAM/NOT_FOUND", "no such online exam");
            } else if (path.endsWith("/action_rules")) {
                StubServer.send(ex, 200, new JSONObject().put("result", true).toString());
            } else if (m.matches()) {
                JSONObject detail = PeriodicExamStub.detail(uid, PERIODIC);
                JSONObject exam = detail.getJSONObject("periodic_exam");
                detail.put("online_exam", new JSONObject().put("id", ONLINE).put("periodic_exam_id", PERIODIC)
                        .put("name", exam.getString("name")).put("description", exam.getString("description")))
                        .put("need_enroll", false).put("show_wrong_question", true);
                StubServer.send(ex, 200, detail.toString());
            } else if (PeriodicExamStub.serveSession(ex, uid, path)) {
                return;
            } else if (path.equals("/v1/periodic_exam_session_user/user_exam_sessions")) {
                JSONArray items = new JSONArray();
                if (ONLINE.equals(StubServer.query(ex.getRequestURI()).get("online_exam_id"))) {
                    for (JSONObject session : ExamStub.sessions(uid, "exam-online")) {
                        items.put(session);
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
            } else {
                StubServer.error(ex, 404, "ONLINE_EXAM/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | java.text.ParseException e) {
            StubServer.error(ex, 400, "ONLINE_EXAM/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
