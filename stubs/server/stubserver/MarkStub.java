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
 * ({@link #marked}), each with its status (2 right, 3 wrong); a user reads the marks of a session of their own, all of them or one
 * question's.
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
            MARKS.add(new JSONObject().put("id", "mark-" + (MARKS.size() + 1)).put("session_id", sessionId).put("user_id", uid)
                    .put("paper_id", paperId).put("question_id", mark.getKey()).put("score", mark.getValue())
                    .put("user_paper_mark_id", sessionId).put("status", mark.getValue() > 0 ? 2 : 3).put("create_time", ExamStub.time(System.currentTimeMillis())));
        }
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
            // the search's filter is "session_id eq <id>"; one question's mark is asked by its session and id
            String session = path.endsWith("/search") ? query.getOrDefault("$filter", "").replaceFirst(".*eq\\s+", "").trim() : query.get("session_id");
            JSONArray items = new JSONArray();
            for (JSONObject mark : MARKS) {
                if (mark.getString("session_id").equals(session) && mark.getLong("user_id") == uid
                        && (path.endsWith("/search") || mark.getString("question_id").equals(query.get("question_id")))) {
                    items.put(mark);
                }
            }
            if (path.equals("/v1/user_question_marks/search")) {
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
            } else if (path.equals("/v1/user_question_marks") && items.length() == 1) {
                StubServer.send(ex, 200, items.getJSONObject(0).toString());
            } else {
                StubServer.error(ex, 404, "MARK/NOT_FOUND", "no such mark");
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "MARK/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
