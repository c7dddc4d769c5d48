package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the exam player's resource gateway (examplayer_resourceGatewayHost): the
 * papers and questions of the exams, in the QTI form the player shows. Made at its start: the
 * paper "paper-basics" of three questions (a single choice worth 40, a multiple choice worth 30,
 * a true-or-false worth 30) and the survey "paper-survey" of two questions with no right answer.
 * A question comes whole (with its correct responses) from the action list and as its stem (without them) from the stem list. The answer server marks a paper's
 * answers with {@link #mark}.
 */
public final class ExamResourceStub {
    static final String HOST = "resource-gateway.platform.example";

    private static final Map<String, JSONObject> QUESTIONS = new LinkedHashMap<>();
    private static final Map<String, JSONObject> PAPERS = new HashMap<>();

    private ExamResourceStub() {
    }

    public static void register(StubServer server) throws JSONException {
        question("q-capital", 201, "choice", "Which city is the capital of France?", new String[] {"Paris", "Lyon", "Nice"}, "A");
        question("q-even", 202, "multiplechoice", "Which numbers are even?", new String[] {"2", "3", "4"}, "A", "C");
        question("q-sun", 203, "judge", "The sun is a star.", new String[] {"True", "False"}, "A");
        JSONArray questions = new JSONArray();
        String[] ids = {"q-capital", "q-even", "q-sun"};
        double[] scores = {40, 30, 30};
        for (int i = 0; i < ids.length; i++) {
            questions.put(new JSONObject().put("id", ids[i]).put("scores", new JSONArray().put(scores[i])));
        }
        PAPERS.put("paper-basics", new JSONObject().put("id", "paper-basics").put("question_count", ids.length)
                .put("parts", new JSONArray().put(new JSONObject().put("title", "Basics").put("paper_questions", questions))));
        question("q-clear", 241, "survey", "How clear was the course?", new String[] {"Very clear", "Clear enough", "Unclear"});
        question("q-pace", 241, "survey", "How was the pace?", new String[] {"Too fast", "Right", "Too slow"});
        PAPERS.put("paper-survey", new JSONObject().put("id", "paper-survey").put("question_count", 2)
                .put("parts", new JSONArray().put(new JSONObject().put("title", "Course survey").put("paper_questions", new JSONArray()
                        .put(new JSONObject().put("id", "q-clear").put("scores", new JSONArray().put(0)))
                        .put(new JSONObject().put("id", "q-pace").put("scores", new JSONArray().put(0)))))));
        server.host(HOST, ExamResourceStub::handle);
    }

    private static void question(String id, int type, String itemType, String prompt, String[] choices, String... corrects) throws JSONException {
        JSONArray options = new JSONArray();
        for (int i = 0; i < choices.length; i++) {
            options.put(new JSONObject().put("identifier", String.valueOf((char) ('A' + i))).put("text", choices[i]));
        }
        JSONObject content = new JSONObject().put("title", prompt)
                .put("items", new JSONArray().put(new JSONObject().put("type", itemType).put("prompt", prompt)
                        .put("response_identifier", "RESPONSE_1-1").put("choices", options)))
                .put("responses", new JSONArray().put(new JSONObject().put("identifier", "RESPONSE_1-1")
                        .put("corrects", new JSONArray(java.util.Arrays.asList(corrects)))));
        QUESTIONS.put(id, new JSONObject().put("id", id).put("type", type).put("content", content));
    }

    /** A question's type (201 a single choice, 202 a multiple choice, 203 a true-or-false, 241 a survey). */
    static int type(String questionId) throws JSONException {
        return QUESTIONS.get(questionId).getInt("type");
    }

    /** A question whole (its content with its correct responses), null for none. */
    static JSONObject question(String questionId) {
        return QUESTIONS.get(questionId);
    }

    /** The paper as the gateway lists it, null for none. */
    static JSONObject paper(String paperId) {
        return PAPERS.get(paperId);
    }

    /**
     * Marks answers to a paper's questions: per question, the score it earns (its full score when
     * the values answered are its correct responses, else 0). {@code values} maps a question id to
     * the values answered to its response.
     */
    static Map<String, Double> mark(String paperId, Map<String, List<String>> values) throws JSONException {
        Map<String, Double> marks = new LinkedHashMap<>();
        JSONArray questions = PAPERS.get(paperId).getJSONArray("parts").getJSONObject(0).getJSONArray("paper_questions");
        for (int i = 0; i < questions.length(); i++) {
            String id = questions.getJSONObject(i).getString("id");
            JSONArray corrects = QUESTIONS.get(id).getJSONObject("content").getJSONArray("responses").getJSONObject(0).getJSONArray("corrects");
            List<String> answered = values.get(id);
            boolean right = answered != null && answered.size() == corrects.length();
            for (int c = 0; right && c < corrects.length(); c++) {
                right = answered.contains(corrects.getString(c));
            }
            marks.put(id, right ? questions.getJSONObject(i).getJSONArray("scores").getDouble(0) : 0);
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
            if (UcStub.get().userOf(ex) == 0) {
                StubServer.send(ex, 401, "{\"code\":\"AUTH/UNAUTHORIZED\"}");
                return;
            }
            String path = ex.getRequestURI().getPath();
            JSONArray ids = "POST".equals(ex.getRequestMethod()) ? new JSONArray(StubServer.body(ex)) : new JSONArray();
            JSONArray items = new JSONArray();
            if (path.equals("/v2/paper/actions/list")) {
                for (int i = 0; i < ids.length(); i++) {
                    if (PAPERS.containsKey(ids.getString(i))) {
                        items.put(PAPERS.get(ids.getString(i)));
                    }
                }
            } else if (path.equals("/v2/question/actions/list") || path.equals("/v2/question/stem/actions/list")) {
                boolean stem = path.contains("/stem/");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject question = QUESTIONS.get(ids.getString(i));
                    if (question != null) {
                        question = new JSONObject(question.toString());
                        if (stem) {
                            question.getJSONObject("content").remove("responses");
                        }
                        items.put(question);
                    }
                }
            } else {
                StubServer.send(ex, 404, "{\"code\":\"RESOURCE/NOT_FOUND\"}");
                return;
            }
            StubServer.send(ex, 200, items.toString());
        } catch (JSONException e) {
            StubServer.send(ex, 400, "{\"code\":\"RESOURCE/INVALID_ARGUMENT\"}");
        }
    }
}
