package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the barrier's business course gateway (ele_barrier_business_course_gateway):
 * the level games bound to business courses, each with the study progress a user needs to start
 * it, searched by a filter of "field eq value" terms joined by "and" (the code sends the filter
 * URL-encoded once more than its query, so it is decoded again), paged by offset and limit, with
 * the total of the matches. Made at its start: course "course-1" holds the level game of
 * LevelGameStub (needing 60% of the course) and an old game that is switched off. Without a user
 * the answer is 401.
 */
public final class BarrierCourseStub {
    static final String HOST = "business-course-gateway.platform.example";

    private static final List<JSONObject> BINDINGS = new ArrayList<>();

    private BarrierCourseStub() {
    }

    static void register(StubServer server) throws JSONException {
        BINDINGS.add(new JSONObject().put("id", "binding-1").put("business_course_id", "course-1")
                .put("level_game", LevelGameStub.GAME).put("progress_condition", 60).put("enabled", true));
        BINDINGS.add(new JSONObject().put("id", "binding-2").put("business_course_id", "course-1")
                .put("level_game", new JSONObject().put("id", "game-0").put("name", "Old quiz").put("level_count", 1))
                .put("progress_condition", 0).put("enabled", false));
        server.host(HOST, BarrierCourseStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            if (UcStub.get().userOf(ex) == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
            } else if ("GET".equals(ex.getRequestMethod())
                    && ex.getRequestURI().getPath().equals("/v1/business_course_level_games/actions/search")) {
                String filter = URLDecoder.decode(String.valueOf(query.get("$filter")), "UTF-8");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject binding : BINDINGS) {
                    if (matches(binding, filter)) {
                        found.add(binding);
                    }
                }
                int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
                int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
                JSONArray items = new JSONArray();
                for (int i = offset; i < found.size() && i < offset + limit; i++) {
                    items.put(found.get(i));
                }
                StubServer.send(ex, 200, new JSONObject().put("total", found.size()).put("items", items).toString());
            } else {
                StubServer.error(ex, 404, "BARRIER/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "BARRIER/INVALID_ARGUMENT", e.getMessage());
        }
    }

    /** Whether each "field eq value" term of the filter holds for the binding. */
    private static boolean matches(JSONObject binding, String filter) {
        for (String term : filter.split(" and ")) {
            String[] parts = term.trim().split(" eq ");
            if (parts.length != 2 || !parts[1].trim().equals(String.valueOf(binding.opt(parts[0].trim())))) {
                return false;
            }
        }
        return true;
    }
}
