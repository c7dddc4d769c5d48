package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the e-exam's exam server (com.nd.hy.e-exam's eexam_host): the exams of the
 * exam server (ExamStub) as the signed-in user stands in them (ExamCenterStub's detail), the
 * server's date, the user's sessions of an exam newest first (its history), and its ranking: each
 * user's best scored session, by score and then the shorter time, with the user's place in it (by
 * the best score, or a session's own). Preparing the exam gives the user's session being answered,
 * else a new one, refused as the exam server (ExamStub) refuses it; starting a session of the user
 * sets its start and finish time (the exam's answer time on from the start, at most the exam's end);
 * a session's upload target is a content service (CsStub) session of its own directory. A
 * session's questions are its paper's (ExamResourceStub) in the e-exam's form (the stem and the
 * options' texts); its answers are kept per question (the letters of the options taken, the latest
 * wins), read back for the questions asked, and marked at its hand-in against the paper's correct
 * responses, which scores the session (ExamStub). A session not the user's, or handed in, is refused.
 */
public final class EExamStub {
    static final String HOST = "auxo-exam-service.edu.web.platform.example";

    private static final Pattern EXAM = Pattern.compile("/v1/m/exams/([^/]+)/(mine|sessions/history|rankings|users/(\\d+)/ranking|sessions/([^/]+)/ranking|sessions/prepare|sessions/([^/]+)/(start|upload|questions|answers|submit))");

    private EExamStub() {
    }

    public static void register(StubServer server) {
        server.host(HOST, EExamStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            Matcher m = EXAM.matcher(path);
            if (path.equals("/v1/m/other/date")) {
                StubServer.send(ex, 200, new JSONObject().put("date", ExamStub.time(System.currentTimeMillis())).toString());
            } else if (!m.matches()) {
                StubServer.error(ex, 404, "EXAM/NOT_FOUND", "no such resource");
            } else if (ExamStub.exam(m.group(1)) == null) {
                StubServer.error(ex, 404, "EXAM/EXAM_NOT_FOUND", "exam " + m.group(1) + " not found");
            } else if (m.group(2).equals("sessions/prepare") && "POST".equals(ex.getRequestMethod())) {
                prepare(ex, uid, m.group(1));
            } else if (m.group(5) != null) {
                session(ex, uid, m.group(1), ExamStub.session(m.group(5)), m.group(6));
            } else if (m.group(2).equals("mine")) {
                StubServer.send(ex, 200, ExamCenterStub.detail(uid, m.group(1)).toString());
            } else if (m.group(2).equals("sessions/history")) {
                List<JSONObject> sessions = ExamStub.sessions(uid, m.group(1));
                Collections.reverse(sessions);
                JSONArray items = new JSONArray();
                for (JSONObject session : page(sessions, query)) {
                    items.put(ExamCenterStub.userExam(session));
                }
                StubServer.send(ex, 200, new JSONObject().put("count", sessions.size()).put("items", items).toString());
            } else if (m.group(2).equals("rankings")) {
                List<JSONObject> ranking = ranking(m.group(1));
                JSONArray items = new JSONArray();
                for (JSONObject best : page(ranking, query)) {
                    items.put(place(ranking, best, best));
                }
                StubServer.send(ex, 200, new JSONObject().put("count", ranking.size()).put("items", items).toString());
            } else {
                List<JSONObject> ranking = ranking(m.group(1));
                JSONObject session = m.group(3) != null ? best(ranking, Long.parseLong(m.group(3))) : ExamStub.session(m.group(4));
                if (session == null || session.getInt("status") != 2 || !session.getString("exam_id").equals(m.group(1))) {
                    StubServer.send(ex, 200, "null");
                } else {
                    JSONObject best = best(ranking, session.getLong("user_id"));
                    StubServer.send(ex, 200, place(ranking, session, best).toString());
                }
            }
        } catch (JSONException | java.text.ParseException | NumberFormatException e) {
            StubServer.error(ex, 400, "EXAM/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void prepare(HttpExchange ex, long uid, String examId) throws IOException, JSONException, java.text.ParseException {
        for (JSONObject session : ExamStub.sessions(uid, examId)) {
            if (session.getInt("status") != 2) {
                StubServer.send(ex, 200, ExamCenterStub.userExam(session).toString());
                return;
            }
        }
        ExamCenterStub.prepare(ex, uid, examId);
    }

    /** A session's action: start (POST), its upload target, its questions, its answers saved (PUT) or read (POST, of the questions asked) or its hand-in (POST). */
    private static void session(HttpExchange ex, long uid, String examId, JSONObject session, String action)
            throws IOException, JSONException, java.text.ParseException {
        synchronized (ExamStub.class) { // one lock for the exam player's servers, which call each other
            if (refused(ex, uid, examId, session)) {
                return;
            }
            String method = ex.getRequestMethod();
            if (action.equals("start") && "POST".equals(method)) {
                start(ex, session);
            } else if (action.equals("upload")) {
                upload(ex, examId, session);
            } else if (action.equals("questions")) {
                JSONArray questions = new JSONArray();
                for (String questionId : questionIds(session)) {
                    JSONObject question = ExamResourceStub.question(questionId);
                    JSONObject content = question.getJSONObject("content");
                    JSONArray options = new JSONArray();
                    JSONArray choices = content.getJSONArray("items").getJSONObject(0).getJSONArray("choices");
                    for (int i = 0; i < choices.length(); i++) {
                        options.put(choices.getJSONObject(i).getString("text"));
                    }
                    questions.put(new JSONObject().put("question_id", questionId).put("type", question.getInt("type"))
                            .put("content", content.getString("title")).put("options", options));
                }
                StubServer.send(ex, 200, questions.toString());
            } else if (action.equals("answers") && "PUT".equals(method)) {
                save(ex, session);
            } else if (action.equals("answers") && "POST".equals(method)) {
                JSONArray asked = new JSONArray(StubServer.body(ex));
                JSONObject kept = kept(session);
                JSONArray answers = new JSONArray();
                for (int i = 0; i < asked.length(); i++) {
                    JSONArray letters = kept.optJSONArray(asked.getJSONObject(i).getString("question_id"));
                    if (letters != null) {
                        answers.put(new JSONObject().put("id", asked.getJSONObject(i).getString("question_id"))
                                .put("ss", new JSONArray().put(letters.join("").replace("\"", ""))));
                    }
                }
                StubServer.send(ex, 200, answers.toString());
            } else if (action.equals("submit") && "POST".equals(method)) {
                submit(ex, session);
            } else {
                StubServer.error(ex, 404, "EXAM/NOT_FOUND", "no such resource");
            }
        }
    }

    private static List<String> questionIds(JSONObject session) throws JSONException {
        List<String> ids = new ArrayList<>();
        JSONArray questions = ExamResourceStub.paper(session.getString("paper_id")).getJSONArray("parts").getJSONObject(0).getJSONArray("paper_questions");
        for (int i = 0; i < questions.length(); i++) {
            ids.add(questions.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    /** The answers the session keeps, per question (none yet: an empty set). */
    private static JSONObject kept(JSONObject session) throws JSONException {
        return session.has("answers") ? session.getJSONObject("answers") : new JSONObject();
    }

    /**
     * Keeps the answers sent (per question of the session's paper, the latest wins; another
     * question is refused): each the letters of the options taken, in its sub answers ("ss").
     */
    private static void save(HttpExchange ex, JSONObject session) throws IOException, JSONException {
        JSONArray answers = new JSONArray(StubServer.body(ex));
        List<String> questionIds = questionIds(session);
        for (int i = 0; i < answers.length(); i++) {
            if (!questionIds.contains(answers.getJSONObject(i).getString("id"))) {
                StubServer.error(ex, 400, "EXAM/QUESTION_NOT_FOUND", "no question " + answers.getJSONObject(i).getString("id") + " in the session");
                return;
            }
        }
        JSONObject kept = kept(session);
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            JSONArray letters = new JSONArray();
            JSONArray subs = answer.optJSONArray("ss");
            for (int s = 0; subs != null && s < subs.length(); s++) {
                for (char letter : subs.optString(s).toCharArray()) {
                    letters.put(String.valueOf(letter));
                }
            }
            kept.put(answer.getString("id"), letters);
        }
        session.put("answers", kept);
        StubServer.send(ex, 200, String.valueOf(kept.length()));
    }

    /** Hands the session in: its answers marked against the paper's correct responses, the session scored. */
    private static void submit(HttpExchange ex, JSONObject session) throws IOException, JSONException, java.text.ParseException {
        Map<String, List<String>> values = new LinkedHashMap<>();
        JSONObject kept = kept(session);
        for (String questionId : questionIds(session)) {
            JSONArray letters = kept.optJSONArray(questionId);
            if (letters != null && letters.length() > 0) {
                List<String> answered = new ArrayList<>();
                for (int i = 0; i < letters.length(); i++) {
                    answered.add(letters.getString(i));
                }
                values.put(questionId, answered);
            }
        }
        Map<String, Double> marks = ExamResourceStub.mark(session.getString("paper_id"), values);
        long start = session.has("start_time") ? ExamStub.parse(session.getString("start_time")) : System.currentTimeMillis();
        ExamStub.scored(session.getString("id"), marks, (System.currentTimeMillis() - start) / 1000);
        session.put("answer_question_number", values.size());
        StubServer.send(ex, 200, ExamCenterStub.userExam(session).toString());
    }

    /** Where the photos of an answered session of the user go: a content service session of the session's own directory. */
    private static void upload(HttpExchange ex, String examId, JSONObject session) throws IOException, JSONException {
        String dir = "/e-exam/" + examId + "/" + session.getString("id");
        StubServer.send(ex, 200, new JSONObject().put("session", CsStub.session(dir)).put("path", dir).toString());
    }

    /** Refuses (and says so) a session that is not the user's in the exam, or is submitted. */
    private static boolean refused(HttpExchange ex, long uid, String examId, JSONObject session) throws IOException, JSONException {
        if (session == null || session.getLong("user_id") != uid || !session.getString("exam_id").equals(examId)) {
            StubServer.error(ex, 404, "EXAM/SESSION_NOT_FOUND", "no such session");
        } else if (session.getInt("status") == 2) {
            StubServer.error(ex, 400, "EXAM/SESSION_IS_SUBMITTED", "The session is submitted");
        } else {
            return false;
        }
        return true;
    }

    private static void start(HttpExchange ex, JSONObject session) throws IOException, JSONException, java.text.ParseException {
        JSONObject exam = ExamStub.exam(session.getString("exam_id"));
        long now = System.currentTimeMillis();
        if (!session.has("start_time")) {
            session.put("start_time", ExamStub.time(now));
            if (exam.getLong("answer_time") > 0) {
                long finish = Math.min(now + exam.getLong("answer_time") * 1000, ExamStub.parse(exam.getString("end_time")));
                session.put("finish_time", ExamStub.time(finish));
            }
        }
        StubServer.send(ex, 200, ExamCenterStub.userExam(session).toString());
    }

    /** Each user's best scored session of the exam, best first (the shorter time first at a tie). */
    private static List<JSONObject> ranking(String examId) throws JSONException {
        List<JSONObject> ranking = new ArrayList<>();
        for (long uid : UcStub.get().uids()) {
            JSONObject best = null;
            for (JSONObject session : ExamStub.sessions(uid, examId)) {
                if (session.getInt("status") == 2 && (best == null || better(session, best))) {
                    best = session;
                }
            }
            if (best != null) {
                ranking.add(best);
            }
        }
        ranking.sort((a, b) -> better(a, b) ? -1 : better(b, a) ? 1 : 0);
        return ranking;
    }

    private static boolean better(JSONObject a, JSONObject b) {
        double scoreA = a.optDouble("score");
        double scoreB = b.optDouble("score");
        return scoreA > scoreB || (scoreA == scoreB && a.optLong("cost_time") < b.optLong("cost_time"));
    }

    private static JSONObject best(List<JSONObject> ranking, long uid) throws JSONException {
        for (JSONObject best : ranking) {
            if (best.getLong("user_id") == uid) {
                return best;
            }
        }
        return null;
    }

    /** A session's place: the ranking of the user's best, the session's own score and time, the best score. */
    private static JSONObject place(List<JSONObject> ranking, JSONObject session, JSONObject best) throws JSONException {
        long uid = session.getLong("user_id");
        JSONObject user = UcStub.get().userJson(uid);
        return new JSONObject().put("ranking", best == null ? 0 : ranking.indexOf(best) + 1).put("user_id", String.valueOf(uid))
                .put("user_name", user == null ? "" : user.getJSONObject("org_exinfo").optString("real_name")).put("score", session.getDouble("score"))
                .put("best_score", best == null ? 0 : best.getDouble("score")).put("cost_times", session.getLong("cost_time"));
    }

    private static List<JSONObject> page(List<JSONObject> all, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        return all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
    }
}
