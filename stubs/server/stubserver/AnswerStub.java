package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the exam player's answer server (examplayer_answerApiHost): the server time,
 * and the users' paper answers, which the exam server makes with each session (under its id).
 * A paper answer is started (status 1, its end the start plus the answer time, if it has one), takes the user's
 * answers to its questions (kept per question, the latest wins) and is submitted (status 2): then
 * its answers are marked against the paper's correct responses (ExamResourceStub), the session
 * scored (ExamStub), the marks kept (MarkStub) and the questions answered wrong put in the user's wrong-question book (WqStub). Answers or a submission before its start, answers after
 * its end, answers or a second submission after the submission, and another user's paper are
 * refused, with the answer server's codes.
 */
public final class AnswerStub {
    static final String HOST = "elearning-answer-api.platform.example";
    private static final Pattern PAPER_ANSWER = Pattern.compile("/v1/user_paper_answers/([^/]+)(/start|/answers|/submit)?");

    private static final Map<String, JSONObject> PAPER_ANSWERS = new LinkedHashMap<>();
    /** per paper answer: question id to the answer body last put */
    private static final Map<String, Map<String, JSONObject>> ANSWERS = new LinkedHashMap<>();

    private AnswerStub() {
    }

    public static void register(StubServer server) {
        server.host(HOST, AnswerStub::handle);
    }

    static void create(String id, long uid, String paperId, long answerTime) throws JSONException {
        PAPER_ANSWERS.put(id, new JSONObject().put("id", id).put("session_id", id).put("user_id", uid).put("paper_id", paperId)
                .put("answer_time", answerTime).put("status", 0).put("create_time", ExamStub.time(System.currentTimeMillis())));
        ANSWERS.put(id, new LinkedHashMap<>());
    }

    /** The answers kept for a paper answer (question id to the values of its response). */
    public static Map<String, List<String>> answers(String id) throws JSONException {
        synchronized (ExamStub.class) {
            return answersOf(id);
        }
    }

    private static Map<String, List<String>> answersOf(String id) throws JSONException {
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (Map.Entry<String, JSONObject> answer : ANSWERS.get(id).entrySet()) {
            values.put(answer.getKey(), values(answer.getValue()));
        }
        return values;
    }

    /** The values of an answer body: its subs' answers, each the QTI form {"RESPONSE_x": {"value": [...]}}. */
    private static List<String> values(JSONObject body) throws JSONException {
        List<String> values = new ArrayList<>();
        JSONArray subs = body.optJSONArray("subs");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            String answer = subs.getJSONObject(i).optString("answer", "");
            if (answer.isEmpty()) {
                continue;
            }
            JSONObject responses = new JSONObject(answer);
            for (Iterator<String> keys = responses.keys(); keys.hasNext(); ) {
                JSONArray value = responses.getJSONObject(keys.next()).optJSONArray("value");
                for (int v = 0; value != null && v < value.length(); v++) {
                    values.add(value.getString(v));
                }
            }
        }
        return values;
    }

    private static void handle(HttpExchange ex) throws IOException {
        synchronized (ExamStub.class) { // one lock for the exam player's servers, which call each other
            serve(ex);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/v1/server/time")) {
                StubServer.send(ex, 200, new JSONObject().put("time", ExamStub.time(System.currentTimeMillis())).toString());
                return;
            }
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            Matcher m = PAPER_ANSWER.matcher(path);
            if (path.equals("/v1/user_question_answers/search")) {
                // the filter is "session_id eq <id>"
                String id = StubServer.query(ex.getRequestURI()).getOrDefault("$filter", "").replaceFirst(".*eq\\s+", "").trim();
                JSONArray items = new JSONArray();
                JSONObject paperAnswer = PAPER_ANSWERS.get(id);
                if (paperAnswer != null && paperAnswer.getLong("user_id") == uid) {
                    for (JSONObject answer : ANSWERS.get(id).values()) {
                        items.put(answer);
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
                return;
            }
            JSONObject paperAnswer = m.matches() ? PAPER_ANSWERS.get(m.group(1)) : null;
            if (paperAnswer == null || paperAnswer.getLong("user_id") != uid) {
                StubServer.error(ex, 400, "ELEARNING-ANSWER-API/SESSION_INVALID", "no such paper answer");
                return;
            }
            String id = m.group(1);
            String action = m.group(2) == null ? "" : m.group(2);
            long now = System.currentTimeMillis();
            if ("GET".equals(ex.getRequestMethod()) && action.isEmpty()) {
                StubServer.send(ex, 200, paperAnswer.toString());
            } else if (action.equals("/start")) {
                if (paperAnswer.getInt("status") == 0) {
                    paperAnswer.put("status", 1).put("start_time", ExamStub.time(now));
                    if (paperAnswer.getLong("answer_time") > 0) {
                        paperAnswer.put("end_time", ExamStub.time(now + paperAnswer.getLong("answer_time") * 1000));
                    }
                }
                StubServer.send(ex, 200, paperAnswer.toString());
            } else if (paperAnswer.getInt("status") == 0) {
                StubServer.error(ex, 400, "ELEARNING-ANSWER-API/UNSTART", "the paper is not started");
            } else if (paperAnswer.getInt("status") == 2
                    || paperAnswer.has("end_time") && now > ExamStub.parse(paperAnswer.getString("end_time")) && action.equals("/answers")) {
                StubServer.error(ex, 400, "ELEARNING-ANSWER-API/FINISHED", "the answering is finished");
            } else if (action.equals("/answers")) {
                JSONArray bodies = new JSONArray(StubServer.body(ex));
                JSONArray infos = new JSONArray();
                for (int i = 0; i < bodies.length(); i++) {
                    JSONObject body = bodies.getJSONObject(i).put("update_time", ExamStub.time(now));
                    ANSWERS.get(id).put(body.getString("question_id"), body);
                    infos.put(body);
                }
                paperAnswer.put("done_count", ANSWERS.get(id).size()).put("latest_answer_time", ExamStub.time(now));
                StubServer.send(ex, 200, infos.toString());
            } else if (action.equals("/submit")) {
                Map<String, Double> marks = ExamResourceStub.mark(paperAnswer.getString("paper_id"), answersOf(id));
                long cost = paperAnswer.has("start_time") ? (now - ExamStub.parse(paperAnswer.getString("start_time"))) / 1000 : 0;
                paperAnswer.put("status", 2).put("submit_time", ExamStub.time(now));
                ExamStub.scored(id, marks, cost);
                ExamStub.session(id).put("answer_question_number", ANSWERS.get(id).size());
                MarkStub.marked(id, uid, paperAnswer.getString("paper_id"), marks);
                WqStub.wrong(uid, marks, ExamStub.exam(ExamStub.session(id).getString("exam_id")).optJSONArray("wq_tags"));
                StubServer.send(ex, 200, paperAnswer.toString());
            } else {
                StubServer.error(ex, 404, "ANSWER/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | java.text.ParseException e) {
            StubServer.error(ex, 400, "ANSWER/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
