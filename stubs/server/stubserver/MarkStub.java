package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the exam player's marking server (examplayer_markApiHost): the marks of the
 * questions of each submitted paper, which the answer server gives at the submission
 * ({@link #marked}), each with its status (2 right, 3 wrong). A user reads a question's mark of a
 * session of their own, marked, before the submission, from the answer last sent for it
 * (AnswerStub) against the question's correct responses (ExamResourceStub); the marks of a paper
 * are searched by its session or paper mark id (a rival's too, as a duel shows them).
 */
public final class MarkStub {
    static final String HOST = "elearning-mark-api.platform.example";

    private static final List<JSONObject> MARKS = new ArrayList<>();

    private MarkStub() {
    }

    public static void register(StubServer server) {
        server.host(HOST, MarkStub::handle);
    }

    /** The marks of a session's questions (question id to the score it earned). */
    static void marked(String sessionId, long uid, String paperId, Map<String, Double> marks) throws JSONException {
        for (Map.Entry<String, Double> mark : marks.entrySet()) {
            MARKS.add(mark(sessionId, uid, paperId, mark.getKey(), mark.getValue()));
        }
    }

    private static JSONObject mark(String sessionId, long uid, String paperId, String questionId, double score) throws JSONException {
        return new JSONObject().put("id", "mark-" + (MARKS.size() + 1)).put("session_id", sessionId).put("user_id", uid)
                .put("paper_id", paperId).put("question_id", questionId).put("score", score)
                .put("user_paper_mark_id", sessionId).put("status", score > 0 ? 2 : 3).put("create_time", ExamStub.time(System.currentTimeMillis()));
    }

    /** The marks of a session's questions. */
    static JSONArray marks(String sessionId) throws JSONException {
        JSONArray marks = new JSONArray();
        for (JSONObject mark : MARKS) {
            if (mark.getString("session_id").equals(sessionId)) {
                marks.put(mark);
            }
        }
        return marks;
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
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            if (path.equals("/v1/user_question_marks/search")) {
                // the filter is "session_id eq <id>" or "user_paper_mark_id eq <id>"
                String[] filter = query.getOrDefault("$filter", "").split("\\s+eq\\s+", 2);
                JSONArray items = new JSONArray();
                for (JSONObject mark : MARKS) {
                    if (filter.length == 2 && mark.optString(filter[0].trim()).equals(filter[1].trim())) {
                        items.put(mark);
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
                return;
            }
            String session = query.get("session_id");
            String question = query.get("question_id");
            JSONObject found = null;
            for (JSONObject mark : MARKS) {
                found = mark.getString("session_id").equals(session) && mark.getString("question_id").equals(question) ? mark : found;
            }
            JSONObject examSession = session == null ? null : ExamStub.session(session);
            if (found == null && examSession != null && AnswerStub.answers(session).containsKey(question)) {
                // not submitted yet: the answer last sent for the question, marked now
                Map<String, Double> marks = ExamResourceStub.mark(examSession.getString("paper_id"), AnswerStub.answers(session));
                found = mark(session, examSession.getLong("user_id"), examSession.getString("paper_id"), question, marks.get(question));
            }
            if (path.equals("/v1/user_question_marks") && found != null && found.getLong("user_id") == uid) {
                StubServer.send(ex, 200, found.toString());
            } else {
                StubServer.error(ex, 404, "MARK/NOT_FOUND", "no such mark");
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "MARK/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
