package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plain stand-in for the e-learning recommendation gateway (ele-search's erecommend_host): its
 * keyword search (GET /v1/recommends/solrs?key=&custom_types=&page=&size=) finds the courses,
 * trainings and exams the channel server's search finds (ChannelStub: those of their servers) by a
 * word of their name, and answers, for each type asked
 * (auxo-open-course, auxo-train, auxo-exam-center), its count and a page of them, each with the
 * figures the channel server's search gives it (a course's hours and learners, a training's
 * trainees and courses, an exam's begin and end times and whether it is to come, under way or
 * over). Requests without a signed-in user get 401, other paths 404.
 */
public final class RecommendStub {
    static final String HOST = "auxo-recommand-gateway.edu.web.platform.example";

    /** The channel server's unit type of each custom type. */
    private static final Map<String, String> TYPES = Map.of(
            "auxo-open-course", "open-course", "auxo-train", "auxo-train", "auxo-exam-center", "standard_exam");

    private RecommendStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, RecommendStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if (UcStub.get().userOf(ex) == 0) {
                StubServer.error(ex, 401, "RECOMMEND/AUTH_INVALID_TOKEN", "no user");
            } else if (!"GET".equals(ex.getRequestMethod()) || !"/v1/recommends/solrs".equals(ex.getRequestURI().getPath())) {
                StubServer.error(ex, 404, "RECOMMEND/NOT_FOUND", ex.getRequestURI().getPath());
            } else {
                Map<String, String> query = StubServer.query(ex.getRequestURI());
                String key = String.valueOf(query.get("key")).toLowerCase(Locale.ROOT);
                int page = Integer.parseInt(query.getOrDefault("page", "0"));
                int size = Integer.parseInt(query.getOrDefault("size", "10"));
                JSONArray results = new JSONArray();
                List<String[]> resources = ChannelStub.resources();
                for (String type : String.valueOf(query.get("custom_types")).split(",")) {
                    List<String[]> found = new ArrayList<>();
                    for (String[] item : resources) {
                        if (item[1].equals(TYPES.get(type)) && item[2].toLowerCase(Locale.ROOT).contains(key)) {
                            found.add(item);
                        }
                    }
                    JSONArray items = new JSONArray();
                    for (String[] item : found.subList(Math.min(found.size(), page * size), Math.min(found.size(), page * size + size))) {
                        // the figures the channel server's search gives the same resource (exam_status 0 to come, 1 under way, 2 over)
                        JSONObject figures = ChannelStub.resource(item, key), extra = figures.getJSONObject("extra");
                        items.put(new JSONObject().put("id", item[0]).put("custom_type", type).put("name", item[2])
                                .put("description", item[3]).put("study_hour", extra.get("period")).put("user_count", extra.get("user_count"))
                                .put("course_count", extra.optInt("require_course_count") + extra.optInt("option_course_count"))
                                .put("exam_status", figures.optInt("time_status", 1) - 1)
                                .put("begin_time", extra.opt("begin_time")).put("end_time", extra.opt("end_time")));
                    }
                    results.put(new JSONObject().put("custom_type", type)
                            .put("result", new JSONObject().put("count", found.size()).put("items", items)));
                }
                StubServer.send(ex, 200, results.toString());
            }
        } catch (JSONException | NumberFormatException | ParseException e) {
            StubServer.error(ex, 400, "RECOMMEND/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
