package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the exam player's exam server (examplayer_examHost): the exams and the users'
 * sessions of them. Made at its start: "exam-basics" (the paper "paper-basics" of
 * ExamResourceStub, 30 minutes to answer, passed from 60 of 100, three chances, open for a year),
 * "exam-closed" (the same paper, its time over since yesterday), "exam-online", "exam-pk" and
 * "exam-ability", "exam-exercise" (as "exam-basics", for the online exam, the PK duel, the ability
 * test and the business course's exercise, whose questions answered wrong the wrong-question book
 * files under its course, "course-basics"), "exam-practice" (as "exam-basics", whose sessions the
 * servers of evaluations, barrier levels and course exercises make for their users:
 * {@link #newSession}), "exam-assessment" (as "exam-basics", the one the exam center's pages show) and
 * "exam-survey" (the survey "paper-survey", no time limit, two chances, for the questionnaire) and
 * "exam-safety" (as "exam-basics", begun a day ago, over in 30 days: my study's exam, MyStudyStub).
 * A session is made for the caller on request, with its paper answer at the answer server
 * (AnswerStub, under the session's id); it is refused once the exam's time is over or its chances
 * are used. The answer server scores a session at its submission ({@link #scored}). A search
 * lists the caller's sessions that meet its filter's conditions (refused for a filter it cannot read).
 */
public final class ExamStub {
    static final String HOST = "elearning-exam-api.platform.example";
    private static final Pattern SESSION_PATH = Pattern.compile("/v1/user_exam_sessions/([^/]+)");
    private static final Pattern CONDITION = Pattern.compile("(\\w+)\\s+(?:eq\\s+(\\S+)|in\\s+\\(([^)]*)\\))");

    private static final Map<String, JSONObject> EXAMS = new LinkedHashMap<>();
    private static final Map<String, JSONObject> SESSIONS = new LinkedHashMap<>();
    private static int nextSession;

    private ExamStub() {
    }

    public static void register(StubServer server) throws JSONException {
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        exam("exam-basics", "Basics", now - day, now + 365 * day);
        exam("exam-closed", "Basics of last term", now - 30 * day, now - day);
        exam("exam-online", "Online basics", now - day, now + 365 * day);
        exam("exam-pk", "Basics duel", now - day, now + 365 * day);
        exam("exam-ability", "Basics ability", now - day, now + 365 * day);
        exam("exam-exercise", "Basics exercise", now - day, now + 365 * day);
        EXAMS.get("exam-exercise").put("wq_tags", new JSONArray().put(new JSONObject().put("type", "course").put("value", "course-basics").put("name", "Basics course")));
        exam("exam-practice", "Basics practice", now - day, now + 365 * day);
        exam("exam-assessment", "Basics assessment", now - day, now + 365 * day);
        EXAMS.put("exam-survey", new JSONObject().put("id", "exam-survey").put("name", "Course survey").put("paper_id", "paper-survey")
                .put("answer_time", 0).put("pass_score", 0).put("total_score", 0).put("chance", 2).put("pass_model", 2)
                .put("start_time", time(now - day)).put("end_time", time(now + 365 * day)).put("description", "Two questions on the course."));
        exam("exam-safety", "Safety exam", now - day, now + 30 * day);
        server.host(HOST, ExamStub::handle);
    }

    private static void exam(String id, String name, long start, long end) throws JSONException {
        EXAMS.put(id, new JSONObject().put("id", id).put("name", name).put("paper_id", "paper-basics")
                .put("answer_time", 1800).put("pass_score", 60).put("total_score", 100).put("chance", 3).put("pass_model", 0)
                .put("start_time", time(start)).put("end_time", time(end)).put("description", "Three questions on the basics."));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(millis));
    }

    static synchronized JSONObject exam(String examId) {
        return EXAMS.get(examId);
    }

    /** The exams' ids, in the order they were made. */
    static synchronized List<String> examIds() {
        return new ArrayList<>(EXAMS.keySet());
    }

    /** The user's sessions of an exam, oldest first. */
    public static synchronized List<JSONObject> sessions(long uid, String examId) throws JSONException {
        List<JSONObject> sessions = new ArrayList<>();
        for (JSONObject session : SESSIONS.values()) {
            if (session.getLong("user_id") == uid && session.getString("exam_id").equals(examId)) {
                sessions.add(session);
            }
        }
        return sessions;
    }

    public static synchronized JSONObject session(String sessionId) {
        return SESSIONS.get(sessionId);
    }

    /** A session's result, as the answer server marked its submitted answers (its marks under its id at the marking server). */
    public static synchronized void scored(String sessionId, Map<String, Double> marks, long costSeconds) throws JSONException {
        JSONObject session = SESSIONS.get(sessionId);
        JSONObject exam = EXAMS.get(session.getString("exam_id"));
        double score = 0;
        int correct = 0;
        for (double mark : marks.values()) {
            score += mark;
            correct += mark > 0 ? 1 : 0;
        }
        session.put("status", 2).put("user_paper_mark_id", sessionId).put("score", score).put("objective_score", score).put("subjective_score", 0)
                .put("correct_question_number", correct).put("total_question_number", marks.size())
                .put("accuracy", correct * 100 / marks.size()).put("passed", score >= exam.getInt("pass_score"))
                .put("submit_time", time(System.currentTimeMillis())).put("scored_time", time(System.currentTimeMillis()))
                .put("cost_time", costSeconds).put("fix_cost_time", costSeconds);
    }

    /**
     * The user's standing in an exam: 6 once its time is over, 3 while a session is being
     * answered, 4 after a submitted one, else 2.
     */
    static synchronized int status(long uid, String examId) throws JSONException, java.text.ParseException {
        int status = System.currentTimeMillis() > parse(EXAMS.get(examId).getString("end_time")) ? 6 : 2;
        for (JSONObject session : sessions(uid, examId)) {
            status = status == 6 ? 6 : session.getInt("status") != 2 ? 3 : status == 3 ? 3 : 4;
        }
        return status;
    }

    /** Why a new session of an exam is refused to the user (an error code), null when it is not. */
    static synchronized String refusal(long uid, String examId) throws JSONException, java.text.ParseException {
        JSONObject exam = EXAMS.get(examId);
        if (exam == null) {
            return "EXAM/EXAM_NOT_FOUND";
        } else if (System.currentTimeMillis() > parse(exam.getString("end_time"))) {
            return "EXAM/EXAM_IS_END";
        } else if (sessions(uid, examId).size() >= exam.getInt("chance")) {
            return "EXAM/NO_CHANCE";
        }
        return null;
    }

    /** A new session of the user on the exam, with its paper answer at the answer server. */
    public static synchronized JSONObject newSession(long uid, String examId) throws JSONException {
        JSONObject exam = EXAMS.get(examId);
        String id = "session-" + (++nextSession);
        JSONObject session = new JSONObject().put("id", id).put("exam_id", examId)
                .put("paper_id", exam.getString("paper_id")).put("user_id", uid).put("user_paper_answer_id", id)
                .put("status", 0).put("create_time", time(System.currentTimeMillis()));
        SESSIONS.put(id, session);
        AnswerStub.create(id, uid, exam.getString("paper_id"), exam.getLong("answer_time"));
        return session;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            Matcher m;
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/v1/user_exam_sessions")) {
                String refusal = refusal(uid, query.get("exam_id"));
                if (refusal != null) {
                    StubServer.error(ex, refusal.endsWith("NOT_FOUND") ? 404 : 400, refusal, refusal.equals("EXAM/EXAM_IS_END") ? "the exam's time is over" : "refused");
                } else {
                    StubServer.send(ex, 200, newSession(uid, query.get("exam_id")).toString());
                }
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/v1/user_exam_sessions/search")) {
                // the filter's conditions joined by "and": "<field> eq <value>" or "<field> in (<value>,...)"
                List<String[]> conditions = new ArrayList<>();
                String filter = query.getOrDefault("$filter", "").trim();
                for (String condition : filter.isEmpty() ? new String[0] : filter.split("\\s+and\\s+")) {
                    Matcher c = CONDITION.matcher(condition.trim());
                    if (!c.matches()) {
                        StubServer.error(ex, 400, "EXAM/INVALID_FILTER", "bad filter: " + condition);
                        return;
                    }
                    conditions.add(new String[]{c.group(1), (c.group(2) != null ? c.group(2) : c.group(3)).replaceAll("\\s", "")});
                }
                JSONArray items = new JSONArray();
                for (JSONObject session : SESSIONS.values()) {
                    boolean matches = session.getLong("user_id") == uid;
                    for (String[] condition : conditions) {
                        matches &= java.util.Arrays.asList(condition[1].split(",")).contains(session.optString(condition[0]));
                    }
                    if (matches) {
                        items.put(session);
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
            } else if ("GET".equals(ex.getRequestMethod()) && (m = SESSION_PATH.matcher(path)).matches()) {
                JSONObject session = SESSIONS.get(m.group(1));
                if (session == null || session.getLong("user_id") != uid) {
                    StubServer.error(ex, 404, "EXAM/SESSION_NOT_FOUND", "no such session");
                } else {
                    StubServer.send(ex, 200, session.toString());
                }
            } else {
                StubServer.error(ex, 404, "EXAM/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | java.text.ParseException e) {
            StubServer.error(ex, 400, "EXAM/INVALID_ARGUMENT", e.getMessage());
        }
    }

    static long parse(String time) throws java.text.ParseException {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(time).getTime();
    }
}
