package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the exam player's PK (quiz duel) servers (examplayer_pkHost, the gateway, and
 * examplayer_pkApiHost): the duels, each on an exam of ExamStub, the access rules, and each user's
 * answers of a duel: an answer is a new session of the duel's exam (refused once the duel's
 * chances are used or its time is over), whose score gives the answer's points (one a mark).
 * A challenge of a rival is a record of the two users' answers: the challenger's new one and the
 * rival's latest submitted one (none while the rival has not answered); once both are submitted,
 * the higher score wins the duel (won 3 points, drawn 1, lost 0). A user's standing in the duel
 * (points, win and accuracy rates) is counted from the records and answers; a user's records of
 * the duel are searched by the filter the records page sends. An answer's result gives with it
 * the user's best earlier submitted answer of the duel.
 * Made at its start: "pk-basics" on "exam-pk" (three chances).
 */
public final class PkStub {
    static final String GATEWAY_HOST = "elearning-pk-gateway.platform.example";
    static final String API_HOST = "elearning-pk-api.platform.example";
    private static final Pattern DETAIL = Pattern.compile("/v2/pks/([^/]+)/details");
    private static final Pattern ANSWERS = Pattern.compile("/v1/pks/([^/]+)/answers");
    private static final Pattern RESULT = Pattern.compile("/v1/pk_answers/([^/]+)/result");
    private static final Pattern USER = Pattern.compile("/v1/pks/([^/]+)/users/(\\d+)");
    private static final Pattern CHALLENGES = Pattern.compile("/v1/pks/([^/]+)/challenges");
    private static final Pattern RECORD = Pattern.compile("/v1/pk_records/(\\d+)");
    private static final Pattern SEARCH = Pattern.compile("\\(defender eq (\\d+) or challenger eq (\\d+)\\) and pk_id eq (\\S+)");
    private static final int WON = 3;
    private static final int DRAWN = 1;
    private static final int LOST = 0;
    private static final String PK = "pk-basics";
    private static final String EXAM = "exam-pk";

    /** pk answer id to its session id */
    private static final Map<String, String> ANSWERED = new LinkedHashMap<>();
    /** the challenges: challenger and defender uids, and their pk answer ids (the defender's absent while none) */
    private static final List<JSONObject> RECORDS = new ArrayList<>();

    private PkStub() {
    }

    public static void register(StubServer server) {
        server.host(GATEWAY_HOST, PkStub::handle);
        server.host(API_HOST, PkStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        synchronized (ExamStub.class) { // one lock for the exam player's servers, which call each other
            serve(ex);
        }
    }

    private static JSONObject answer(String id) throws JSONException {
        JSONObject session = new JSONObject(ExamStub.session(ANSWERED.get(id)).toString())
                .put("paper", ExamResourceStub.paper(ExamStub.exam(EXAM).getString("paper_id")));
        return new JSONObject().put("pk_answer_id", id).put("pk_id", PK).put("status", session.getInt("status")).put("user_exam_session", session);
    }

    private static String newAnswer(long uid) throws JSONException {
        String id = "pk-answer-" + (ANSWERED.size() + 1);
        ANSWERED.put(id, ExamStub.newSession(uid, EXAM).getString("id"));
        return id;
    }

    /** The user's latest submitted answer of the duel, null for none. */
    private static String latestSubmitted(long uid) throws JSONException {
        String latest = null;
        for (Map.Entry<String, String> answer : ANSWERED.entrySet()) {
            JSONObject session = ExamStub.session(answer.getValue());
            latest = session.getLong("user_id") == uid && session.getInt("status") == 2 ? answer.getKey() : latest;
        }
        return latest;
    }

    /** The user's best submitted answer of the duel before the answer (the highest score, the earliest of equal ones), null for none. */
    private static String bestBefore(String id) throws JSONException {
        long uid = ExamStub.session(ANSWERED.get(id)).getLong("user_id");
        String best = null;
        for (Map.Entry<String, String> answer : ANSWERED.entrySet()) {
            if (answer.getKey().equals(id)) {
                break;
            }
            JSONObject session = ExamStub.session(answer.getValue());
            if (session.getLong("user_id") == uid && session.getInt("status") == 2
                    && (best == null || session.getDouble("score") > ExamStub.session(ANSWERED.get(best)).getDouble("score"))) {
                best = answer.getKey();
            }
        }
        return best;
    }

    /** A record's outcome for its challenger: 1 while an answer is missing or open, 2 won, 3 lost, 4 drawn. */
    private static int outcome(JSONObject record) throws JSONException {
        if (!record.has("defender_answer")) {
            return 1;
        }
        JSONObject mine = ExamStub.session(ANSWERED.get(record.getString("challenger_answer")));
        JSONObject theirs = ExamStub.session(ANSWERED.get(record.getString("defender_answer")));
        if (mine.getInt("status") != 2 || theirs.getInt("status") != 2) {
            return 1;
        }
        int compared = Double.compare(mine.getDouble("score"), theirs.getDouble("score"));
        return compared > 0 ? 2 : compared < 0 ? 3 : 4;
    }

    private static int points(int outcome, boolean challenger) {
        return outcome == 4 ? DRAWN : outcome == 1 ? 0 : (outcome == 2) == challenger ? WON : LOST;
    }

    private static JSONObject record(JSONObject record) throws JSONException {
        int outcome = outcome(record);
        return new JSONObject().put("pk_record_id", record.getLong("id")).put("pk_id", PK).put("name", ExamStub.exam(EXAM).getString("name"))
                .put("status", outcome).put("update_time", ExamStub.time(System.currentTimeMillis()))
                .put("challenger", UcStub.get().userJson(record.getLong("challenger")))
                .put("defender", UcStub.get().userJson(record.getLong("defender")))
                .put("challenger_pk_answer", answer(record.getString("challenger_answer")))
                .put("defender_pk_answer", record.has("defender_answer") ? answer(record.getString("defender_answer")) : JSONObject.NULL)
                .put("challenger_pk_point", points(outcome, true)).put("defender_pk_point", points(outcome, false));
    }

    /** The record of the id, if the user takes part in it; else null. */
    private static JSONObject recordOf(long uid, int id) throws JSONException {
        JSONObject record = id >= 1 && id <= RECORDS.size() ? RECORDS.get(id - 1) : null;
        return record != null && (record.getLong("challenger") == uid || record.getLong("defender") == uid) ? record : null;
    }

    /** The user's standing in the duel: the finished records' outcomes and points, and the accuracy of the submitted answers. */
    private static JSONObject standing(long uid) throws JSONException {
        int[] times = new int[5];
        int points = 0;
        for (JSONObject record : RECORDS) {
            boolean challenger = record.getLong("challenger") == uid;
            int outcome = outcome(record);
            if ((challenger || record.getLong("defender") == uid) && outcome != 1) {
                times[outcome == 4 ? 4 : (outcome == 2) == challenger ? 2 : 3]++;
                points += points(outcome, challenger);
            }
        }
        int correct = 0;
        int total = 0;
        for (JSONObject session : ExamStub.sessions(uid, EXAM)) {
            correct += session.optInt("correct_question_number");
            total += session.optInt("total_question_number");
        }
        int finished = times[2] + times[3] + times[4];
        return new JSONObject().put("win_times", times[2]).put("lose_times", times[3]).put("draw_times", times[4]).put("pk_point", points)
                .put("win_rate", finished == 0 ? 0 : (double) times[2] / finished).put("precision_rate", total == 0 ? 0 : (double) correct / total)
                .put("uc_user_display", UcStub.get().userJson(uid));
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
            if (path.equals("/v1/action_rules")) {
                // the body names the action ("pk_access") and the duel
                boolean known = new JSONObject(StubServer.body(ex)).toString().contains(PK);
                StubServer.send(ex, 200, new JSONObject().put("result", known).toString());
            } else if ((m = DETAIL.matcher(path)).matches() && PK.equals(m.group(1))) {
                JSONObject exam = ExamStub.exam(EXAM);
                List<JSONObject> sessions = ExamStub.sessions(uid, EXAM);
                JSONObject latest = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
                StubServer.send(ex, 200, new JSONObject().put("id", PK).put("rule_description", "Answer faster and better than your rival.")
                        .put("pk", new JSONObject().put("name", exam.getString("name")).put("description", exam.getString("description"))
                                .put("start_time", exam.getString("start_time")).put("end_time", exam.getString("end_time"))
                                .put("answer_time", exam.getLong("answer_time")).put("chance", exam.getInt("chance")))
                        .put("need_enroll", false).put("user_pk_times", sessions.size())
                        .put("user_exam_session", latest == null ? JSONObject.NULL : latest).toString());
            } else if ("POST".equals(ex.getRequestMethod()) && (m = ANSWERS.matcher(path)).matches() && PK.equals(m.group(1))) {
                String refusal = ExamStub.refusal(uid, EXAM);
                if (refusal != null) {
                    StubServer.error(ex, 400, refusal.replace("EXAM/", "PK/"), "refused");
                    return;
                }
                StubServer.send(ex, 200, answer(newAnswer(uid)).toString());
            } else if ((m = RESULT.matcher(path)).matches() && ANSWERED.containsKey(m.group(1))
                    && ExamStub.session(ANSWERED.get(m.group(1))).getLong("user_id") == uid) {
                JSONObject answer = answer(m.group(1));
                JSONObject session = answer.getJSONObject("user_exam_session");
                String best = bestBefore(m.group(1));
                StubServer.send(ex, 200, new JSONObject().put("status", session.getInt("status")).put("pk_answer", answer)
                        .put("pk_point", (int) session.optDouble("score", 0))
                        .putOpt("best_history_pk_answer", best == null ? null : answer(best)).toString());
            } else if ((m = USER.matcher(path)).matches() && PK.equals(m.group(1)) && UcStub.get().isUser(Long.parseLong(m.group(2)))) {
                StubServer.send(ex, 200, standing(Long.parseLong(m.group(2))).toString());
            } else if (path.equals("/v1/pk_predictions") && PK.equals(StubServer.query(ex.getRequestURI()).get("pk_id"))) {
                StubServer.send(ex, 200, new JSONObject().put("win_pk_point", WON).put("drawn_pk_point", DRAWN).put("lose_pk_point", LOST).toString());
            } else if ("POST".equals(ex.getRequestMethod()) && (m = CHALLENGES.matcher(path)).matches() && PK.equals(m.group(1))) {
                long rival = Long.parseLong(StubServer.query(ex.getRequestURI()).getOrDefault("rival_id", "0"));
                String refusal = ExamStub.refusal(uid, EXAM);
                if (rival == uid || !UcStub.get().isUser(rival)) {
                    StubServer.error(ex, 400, "PK/INVALID_RIVAL", "no such rival");
                } else if (refusal != null) {
                    StubServer.error(ex, 400, refusal.replace("EXAM/", "PK/"), "refused");
                } else {
                    JSONObject record = new JSONObject().put("id", RECORDS.size() + 1).put("challenger", uid).put("defender", rival)
                            .put("challenger_answer", newAnswer(uid)).putOpt("defender_answer", latestSubmitted(rival));
                    RECORDS.add(record);
                    StubServer.send(ex, 200, record(record).toString());
                }
            } else if (path.equals("/v1/pk_records/search")) {
                // the filter names a user, as defender or challenger, and the duel; the newest record first
                m = SEARCH.matcher(StubServer.query(ex.getRequestURI()).getOrDefault("$filter", "").trim());
                if (!m.matches() || !m.group(1).equals(m.group(2))) {
                    StubServer.error(ex, 400, "PK/INVALID_FILTER", "bad filter");
                    return;
                }
                JSONArray items = new JSONArray();
                for (int i = RECORDS.size() - 1; i >= 0; i--) {
                    JSONObject record = RECORDS.get(i);
                    if (PK.equals(m.group(3)) && (String.valueOf(record.getLong("challenger")).equals(m.group(1)) || String.valueOf(record.getLong("defender")).equals(m.group(1)))) {
                        items.put(record(record));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
            } else if ((m = RECORD.matcher(path)).matches() && recordOf(uid, Integer.parseInt(m.group(1))) != null) {
                StubServer.send(ex, 200, record(recordOf(uid, Integer.parseInt(m.group(1)))).toString());
            } else {
                StubServer.error(ex, 404, "PK/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | java.text.ParseException e) {
            StubServer.error(ex, 400, "PK/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
