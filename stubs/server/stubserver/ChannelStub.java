package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the study tab's channel server (echannel_host, api.p.portal.example): for
 * each project its start makes, the channels its study tab shows (GET
 * /v1/projects/{id}/channels) and the study types of its course discovery page (GET
 * /v1/projects/{id}/study_types). Project 1 lists the course channel, and its course discovery the
 * user's study center (my study's channel).
 * Its search (the e-learning search, ele-search): the resources their servers hold (the courses of
 * LessonStub, the trainings of TrainStub and the exams of ExamStub, each under a channel; an exam
 * with its time status and times) found by a keyword in their title, the keyword marked
 * <em>...</em> as the search server marks it, a course with its hours and learners and a training
 * with its courses and trainees as their servers hold them: a page of them, of the unit types asked
 * (POST /v1/search/actions/query), their count by type (POST /v1/search/actions/group) and the
 * first ones of each channel (POST /v2/channels/resources/actions/find).
 * Requests without a signed-in user get 401, unknown projects 404.
 */
public final class ChannelStub {
    static final String HOST = "api.p.portal.example";

    private static final Pattern PROJECT = Pattern.compile("/v1/projects/(\\d+)/(channels|study_types)");
    private static final Map<Long, JSONArray> CHANNELS = new ConcurrentHashMap<>();
    private static final Map<Long, JSONArray> STUDY_TYPES = new ConcurrentHashMap<>();

    private ChannelStub() {
    }

    static void register(StubServer server) throws JSONException {
        CHANNELS.put(1L, new JSONArray().put(item("studymain", "Courses", "ecourse", 0)));
        STUDY_TYPES.put(1L, new JSONArray().put(item("mystudy", "My study", "emylearn", 0)));
        server.host(HOST, ChannelStub::handle);
    }

    private static JSONObject item(String type, String title, String channel, int showType) throws JSONException {
        return new JSONObject().put("type", type).put("title", title).put("channel", channel)
                .put("channel_params", "default").put("show_type", showType);
    }

    /** the resources the search finds, as their servers hold them: unit_id, type, title, description, channel (an exam's begin and end times) */
    static List<String[]> resources() throws JSONException {
        List<String[]> resources = new ArrayList<>();
        for (JSONObject c : LessonStub.courses()) {
            resources.add(new String[] {c.getString("id"), "open-course", c.getString("title"), c.getString("summary"), "Courses"});
        }
        for (JSONObject t : TrainStub.trains()) {
            resources.add(new String[] {t.getString("id"), "auxo-train", t.getString("title"), t.getString("description"), "Trainings"});
        }
        for (String id : ExamStub.examIds()) {
            JSONObject e = ExamStub.exam(id);
            resources.add(new String[] {id, "standard_exam", e.getString("name"), e.getString("description"), "Exams",
                    e.getString("start_time"), e.getString("end_time")});
        }
        return resources;
    }

    private static final List<String> SEARCH = Arrays.asList(
            "/v1/search/actions/query", "/v1/search/actions/group", "/v2/channels/resources/actions/find");

    private static String search(String path, JSONObject query) throws JSONException, ParseException {
        String keyword = query.optString(path.startsWith("/v2") ? "resource_name" : "keyword").toLowerCase(Locale.ROOT);
        JSONArray types = query.optJSONArray("unit_types");
        List<String[]> found = new ArrayList<>();
        for (String[] r : resources()) {
            if (!keyword.isEmpty() && r[2].toLowerCase(Locale.ROOT).contains(keyword)
                    && (types == null || types.toString().contains("\"" + r[1] + "\""))) {
                found.add(r);
            }
        }
        if (path.endsWith("group")) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String[] r : found) {
                counts.merge(r[1], 1, Integer::sum);
            }
            JSONArray groups = new JSONArray();
            for (Map.Entry<String, Integer> c : counts.entrySet()) {
                groups.put(new JSONObject().put("type", c.getKey()).put("unit_type", new JSONArray().put(c.getKey())).put("total", c.getValue()));
            }
            return groups.toString();
        }
        if (path.endsWith("query")) {
            int size = query.optInt("size", 20);
            int from = Math.min(found.size(), query.optInt("page") * size);
            JSONArray items = new JSONArray();
            for (String[] r : found.subList(from, Math.min(found.size(), from + size))) {
                items.put(resource(r, keyword).put("unit_id", r[0]));
            }
            return new JSONObject().put("total", found.size()).put("items", items).toString();
        }
        Map<String, JSONArray> channels = new LinkedHashMap<>();
        for (String[] r : found) {
            channels.computeIfAbsent(r[4], k -> new JSONArray()).put(resource(r, keyword).put("resource_id", r[0]));
        }
        JSONArray result = new JSONArray();
        int size = query.optInt("page_size", 5);
        for (Map.Entry<String, JSONArray> c : channels.entrySet()) {
            JSONArray page = new JSONArray();
            for (int i = 0; i < Math.min(size, c.getValue().length()); i++) {
                page.put(c.getValue().get(i));
            }
            result.put(new JSONObject().put("channel_id", c.getKey()).put("channel_name", c.getKey())
                    .put("item", new JSONObject().put("total", c.getValue().length()).put("items", page)));
        }
        return result.toString();
    }

    static JSONObject resource(String[] r, String keyword) throws JSONException, ParseException {
        int at = r[2].toLowerCase(Locale.ROOT).indexOf(keyword);
        String title = r[2].substring(0, at) + "<em>" + r[2].substring(at, at + keyword.length()) + "</em>" + r[2].substring(at + keyword.length());
        JSONObject resource = new JSONObject().put("type", r[1]).put("title", title).put("description", r[3])
                .put("extra", new JSONObject().put("user_count", 0).put("period", 0));
        if ("open-course".equals(r[1])) {
            // a course's hours and learners (its enrolments, as the course server's course gives them)
            for (JSONObject c : LessonStub.courses()) {
                if (c.getString("id").equals(r[0])) {
                    resource.getJSONObject("extra").put("period", c.get("total_period")).put("user_count", EnrollStub.count(r[0]));
                }
            }
        } else if ("auxo-train".equals(r[1])) {
            // a training's trainees and its required and optional courses, as the training server gives them
            JSONObject t = TrainStub.intro(r[0], 0);
            resource.getJSONObject("extra").put("user_count", t.get("user_count"))
                    .put("require_course_count", t.get("require_course_count")).put("option_course_count", t.get("option_course_count"));
        }
        if (r.length > 5) {
            // an exam's time status: 1 before its begin time, 3 after its end time, else 2
            long now = System.currentTimeMillis();
            resource.put("time_status", now < ExamStub.parse(r[5]) ? 1 : now > ExamStub.parse(r[6]) ? 3 : 2)
                    .getJSONObject("extra").put("begin_time", r[5]).put("end_time", r[6]);
        }
        return resource;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Matcher m = PROJECT.matcher(ex.getRequestURI().getPath());
            String path = ex.getRequestURI().getPath();
            if (UcStub.get().userOf(ex) == 0) {
                StubServer.send(ex, 401, "{\"code\":\"CHANNEL/AUTH_INVALID_TOKEN\",\"message\":\"no user\"}");
            } else if ("POST".equals(ex.getRequestMethod()) && SEARCH.contains(path)) {
                StubServer.send(ex, 200, search(path, new JSONObject(StubServer.body(ex))));
            } else if (!"GET".equals(ex.getRequestMethod()) || !m.matches() || !CHANNELS.containsKey(Long.parseLong(m.group(1)))) {
                StubServer.send(ex, 404, "{\"code\":\"CHANNEL/NOT_FOUND\",\"message\":\"" + ex.getRequestURI().getPath() + "\"}");
            } else {
                long project = Long.parseLong(m.group(1));
                JSONArray items = "channels".equals(m.group(2)) ? CHANNELS.get(project) : STUDY_TYPES.get(project);
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("migration", 0).toString());
            }
        } catch (JSONException | ParseException e) {
            StubServer.send(ex, 500, "{\"code\":\"CHANNEL/INTERNAL\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }
}
