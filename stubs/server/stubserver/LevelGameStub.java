package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the barrier's level game gateway (ele_barrier_level_game_gateway): a level
 * game's levels, each answered as a session of its exam at the exam server (ExamStub), and a
 * user's result of a level (GET /v1/user_levels/results): the session as the answer server scored
 * it, the level passed as the session passed, its stars from the accuracy (3 from 90%, 2 from 70%,
 * 1 when passed), the chances left on the level's exam, and the next level, unlocked once this one
 * is passed, with its exam to start. Made at its start: the game "game-1" ("Road safety") of two
 * levels, "barrier-1" and "barrier-2", both on "exam-practice". An unknown level or session, or
 * another user's session, is answered 404; without a user the answer is 401.
 */
public final class LevelGameStub {
    static final String HOST = "levelgame-gateway.platform.example";

    static final JSONObject GAME = new JSONObject();
    private static final List<JSONObject> LEVELS = new ArrayList<>();

    private LevelGameStub() {
    }

    static void register(StubServer server) throws JSONException {
        GAME.put("id", "game-1").put("name", "Road safety").put("level_count", 2);
        LEVELS.add(new JSONObject().put("id", "barrier-1").put("exam_id", "exam-practice"));
        LEVELS.add(new JSONObject().put("id", "barrier-2").put("exam_id", "exam-practice"));
        server.host(HOST, LevelGameStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
            } else if ("GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().equals("/v1/user_levels/results")) {
                int index = indexOf(query.get("level_id"));
                JSONObject session = ExamStub.session(String.valueOf(query.get("user_exam_session_id")));
                if (index < 0 || session == null || session.getLong("user_id") != uid) {
                    StubServer.error(ex, 404, "LEVEL_GAME/NOT_FOUND", "no such level or session");
                } else {
                    StubServer.send(ex, 200, result(uid, index, session).toString());
                }
            } else {
                StubServer.error(ex, 404, "LEVEL_GAME/NOT_FOUND", "no such resource");
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "LEVEL_GAME/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static int indexOf(String levelId) throws JSONException {
        for (int i = 0; i < LEVELS.size(); i++) {
            if (LEVELS.get(i).getString("id").equals(levelId)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject result(long uid, int index, JSONObject session) throws JSONException {
        JSONObject level = LEVELS.get(index);
        boolean passed = session.optBoolean("passed");
        int accuracy = session.optInt("accuracy");
        int stars = accuracy >= 90 ? 3 : accuracy >= 70 ? 2 : passed ? 1 : 0;
        String examId = level.getString("exam_id");
        JSONObject result = new JSONObject().put("user_exam_session_vo", session).put("level_game_vo", GAME)
                .put("user_level", userLevel(uid, level, true).put("passed", passed).put("star_level", stars))
                .put("remain_chance", Math.max(0, ExamStub.exam(examId).getInt("chance") - ExamStub.sessions(uid, examId).size()));
        if (index + 1 < LEVELS.size()) {
            JSONObject next = LEVELS.get(index + 1);
            result.put("user_next_level", userLevel(uid, next, passed));
            if (passed) {
                result.put("next_level_exam_session_vo", new JSONObject().put("exam_id", next.getString("exam_id")));
            }
        }
        return result;
    }

    private static JSONObject userLevel(long uid, JSONObject level, boolean unlocked) throws JSONException {
        return new JSONObject().put("level_game_id", GAME.getString("id")).put("level_id", level.getString("id"))
                .put("user_id", uid).put("unlocked", unlocked);
    }
}
