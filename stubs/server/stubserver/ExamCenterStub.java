package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the exam center gateway (eassessment_host of com.nd.elearning.exam-center):
 * the exams of the exam server (ExamStub) as the signed-in user stands in them, read from that
 * server's exams and the user's sessions there. An exam's status for the user: 1 before its
 * start, 64 after its end or once its chances are used, 8 while a session is being answered,
 * 32 after a scored one with chances left, else 4; its chances are those left. Preparing an exam
 * makes a session at the exam server, refused as that server refuses it. An exam it does not know
 * is answered 404; without a user the answer is 401.
 */
public final class ExamCenterStub {
    static final String HOST = "auxo-exam-center-gateway.edu.web.platform.example";

    private static final Pattern EXAM = Pattern.compile("/v1/exams/([^/]+)(/prepare|/sessions/([^/]+))?");
    private static final Pattern SETTINGS = Pattern.compile("/v1/projects/(\\d+)/module_settings");

    private ExamCenterStub() {
    }

    public static void register(StubServer server) {
        server.host(HOST, ExamCenterStub::handle);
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
            Matcher m;
            if (path.equals("/v1/server_time")) {
                StubServer.send(ex, 200, new JSONObject().put("server_time", ExamStub.time(System.currentTimeMillis())).toString());
            } else if ((m = SETTINGS.matcher(path)).matches()) {
                JSONArray items = new JSONArray().put(new JSONObject().put("type", "share").put("status", 1));
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if (path.equals("/v1/exams/search") || path.equals("/v1/exams")) {
                StubServer.send(ex, 200, page(uid, query, false).toString());
            } else if (path.equals("/v1/users/me/exams")) {
                StubServer.send(ex, 200, page(uid, query, true).toString());
            } else if ((m = EXAM.matcher(path)).matches()) {
                String examId = m.group(1);
                if (ExamStub.exam(examId) == null) {
                    StubServer.error(ex, 404, "EXAM/EXAM_NOT_FOUND", "exam " + examId + " not found");
                } else if ("/prepare".equals(m.group(2)) && "POST".equals(ex.getRequestMethod())) {
                    prepare(ex, uid, examId);
                } else if (m.group(3) != null) {
                    JSONObject session = ExamStub.session(m.group(3));
                    if (session == null || session.getLong("user_id") != uid || !session.getString("exam_id").equals(examId)) {
                        StubServer.error(ex, 404, "EXAM/SESSION_NOT_FOUND", "no such session");
                    } else {
                        StubServer.send(ex, 200, userExam(session).toString());
                    }
                } else if (m.group(2) == null) {
                    StubServer.send(ex, 200, detail(uid, examId).toString());
                } else {
                    StubServer.error(ex, 404, "EXAM/NOT_FOUND", "no such resource");
                }
            } else {
                StubServer.error(ex, 404, "EXAM/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | java.text.ParseException e) {
            StubServer.error(ex, 400, "EXAM/INVALID_ARGUMENT", e.getMessage());
        }
    }

    static void prepare(HttpExchange ex, long uid, String examId) throws IOException, JSONException, java.text.ParseException {
        String refusal = ExamStub.refusal(uid, examId);
        if (refusal != null) {
            StubServer.error(ex, 400, refusal, refusal.equals("EXAM/EXAM_IS_END") ? "The exam is over" : "No chances left");
            return;
        }
        StubServer.send(ex, 200, userExam(ExamStub.newSession(uid, examId)).toString());
    }

    /** The exam as the user stands in it. */
    static JSONObject detail(long uid, String examId) throws JSONException, java.text.ParseException {
        JSONObject exam = ExamStub.exam(examId);
        List<JSONObject> sessions = ExamStub.sessions(uid, examId);
        long now = System.currentTimeMillis();
        int chancesLeft = Math.max(0, exam.getInt("chance") - sessions.size());
        JSONObject last = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
        int status;
        if (now < ExamStub.parse(exam.getString("start_time"))) {
            status = 1;
        } else if (last != null && last.getInt("status") != 2 && now <= ExamStub.parse(exam.getString("end_time"))) {
            status = 8;
        } else if (now > ExamStub.parse(exam.getString("end_time")) || chancesLeft == 0) {
            status = 64;
        } else {
            status = last == null ? 4 : 32;
        }
        JSONObject best = null;
        for (JSONObject session : sessions) {
            if (session.getInt("status") == 2 && (best == null || session.getDouble("score") > best.getDouble("score"))) {
                best = session;
            }
        }
        JSONObject paper = ExamResourceStub.paper(exam.getString("paper_id"));
        JSONObject detail = new JSONObject().put("exam_id", examId).put("name", exam.getString("name"))
                .put("status", status).put("exam_chance", chancesLeft)
                .put("question_count", paper == null ? 0 : paper.getInt("question_count"))
                .put("total_score", exam.getInt("total_score")).put("passing_score", exam.getInt("pass_score"))
                .put("duration", exam.getLong("answer_time")).put("begin_time", exam.getString("start_time"))
                .put("end_time", exam.getString("end_time")).put("description", exam.getString("description"))
                .put("type", "exam").put("sub_type", 0).put("enroll_type", 0)
                .put("history_able", true).put("analysis_allowed", true).put("ranking_able", false);
        if (last != null) {
            detail.put("session_id", last.getString("id")).put("user_data", userData(last));
        }
        if (best != null) {
            detail.put("max_user_data", userData(best));
        }
        return detail;
    }

    /** A session as the exam center gives it: its exam, status (8 answering, 32 scored) and data. */
    static JSONObject userExam(JSONObject session) throws JSONException {
        return new JSONObject().put("exam_id", session.getString("exam_id")).put("session_id", session.getString("id"))
                .put("status", session.getInt("status") == 2 ? 32 : 8).put("user_data", userData(session));
    }

    private static JSONObject userData(JSONObject session) throws JSONException {
        JSONObject data = new JSONObject().put("session_id", session.getString("id")).put("start_time", session.getString("create_time"));
        if (session.getInt("status") == 2) {
            data.put("score", session.getDouble("score")).put("object_score", session.getDouble("objective_score"))
                    .put("subject_score", session.getDouble("subjective_score")).put("paper_question_type", 1)
                    .put("cost_times", session.getLong("cost_time")).put("finish_time", session.getString("submit_time"))
                    .put("mark_time", session.getString("scored_time"))
                    .put("question_count", session.getInt("total_question_number"))
                    .put("correct_count", session.getInt("correct_question_number"))
                    .put("correct_rate", session.getDouble("accuracy"));
        } else if (session.has("finish_time")) {
            data.put("finish_time", session.getString("finish_time"));
        }
        return data;
    }

    /**
     * A page of the exams (all, or those the user has sessions in), by page_no and page_size; the
     * list's status_type keeps those in progress (1), not started (2) or ended (3).
     */
    private static JSONObject page(long uid, Map<String, String> query, boolean mine) throws JSONException, java.text.ParseException {
        int pageNo = Integer.parseInt(query.getOrDefault("page_no", "0"));
        int pageSize = Integer.parseInt(query.getOrDefault("page_size", "20"));
        String statusType = query.get("status_type");
        long now = System.currentTimeMillis();
        JSONArray all = new JSONArray();
        for (String examId : ExamStub.examIds()) {
            JSONObject exam = ExamStub.exam(examId);
            long start = ExamStub.parse(exam.getString("start_time"));
            long end = ExamStub.parse(exam.getString("end_time"));
            String timeStatus = now < start ? "2" : now > end ? "3" : "1";
            if ((mine && ExamStub.sessions(uid, examId).isEmpty()) || (statusType != null && !statusType.equals(timeStatus))) {
                continue;
            }
            all.put(new JSONObject().put("exam_id", examId).put("title", exam.getString("name")).put("name", exam.getString("name"))
                    .put("begin_time", exam.getString("start_time")).put("end_time", exam.getString("end_time"))
                    .put("duration", exam.getLong("answer_time")).put("status", now > end ? "70" : now < start ? "50" : "60")
                    .put("type", "exam").put("sub_type", 0));
        }
        JSONArray items = new JSONArray();
        for (int i = pageNo * pageSize; i < Math.min(all.length(), (pageNo + 1) * pageSize); i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put("total", all.length()).put("items", items);
    }
}
