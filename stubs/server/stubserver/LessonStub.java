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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the business course's servers (elearning-businesscourse, hosts of
 * elearning-configs): the gateway (business_course_gateway_host: a course, its catalog, its
 * lessons' resources, what the user may do with it, the lessons' progress) and the service
 * (business_course_service_host: the course's PKs, the resource the user studied last: one he has
 * a study session of, none before) and the course centre's search (the courses, a page at a time).
 * A video resource's file is at the resource gateway, and the user's study of it (the session, the
 * position reached) at the progress server, both ResplayStub. Courses made at its start: "course-1"
 * (a teaching course open to every user, its catalogue tab on; one chapter whose lesson holds a
 * video), "course-2" (the same, its notes and Q&A tabs on too), and "course-android", "course-leading"
 * and "course-safety" (as "course-1"; the courses a user studies in MyStudyStub's study center). A
 * course it does not know is answered 404 with the platform's error code; without a user the
 * answer is 401. The gateway also holds the level games (the barrier's) bound to courses, each with
 * the study progress a user needs to start it, searched by a filter of "field eq value" terms
 * joined by "and" (the barrier sends it URL-encoded once more than its query, so it is decoded
 * again) and paged: "course-1" holds LevelGameStub's game (needing 60%) and an old one switched off.
 * The answers a user sends to a course video's quiz are kept, each question's status answered.
 * The gateway also answers the course server's course (/v1/courses/{id}) with the user's state in
 * it, from his enrolment (EnrollStub) and studies (MyStudyStub).
 */
public final class LessonStub {
    static final String GATEWAY_HOST = "business-course-gateway.platform.example";
    static final String SERVICE_HOST = "business-course-service.platform.example";

    private static final Map<String, JSONObject> COURSES = new LinkedHashMap<>();
    private static final Map<String, JSONObject> CATALOGS = new LinkedHashMap<>();
    /** Each lesson's resources; ResplayStub serves their videos. */
    static final Map<String, JSONArray> RESOURCES = new LinkedHashMap<>();
    /** The courses each user opened. */
    private static final Map<Long, Set<String>> OPENED = new ConcurrentHashMap<>();
    private static final List<JSONObject> LEVEL_GAMES = new ArrayList<>();

    private static final Pattern COURSE = Pattern.compile("/v1/business_courses/([^/]+)(/.*)?");
    private static final Pattern COURSE_STATE = Pattern.compile("/v1/courses/([^/]+)");
    private static final Pattern LESSON_RESOURCES = Pattern.compile("/lessons/([^/]+)/resources");
    private static final Pattern VIDEO = Pattern.compile("/videos/([^/]+)");
    private static final Pattern ACTIVITY = Pattern.compile("/resources/([^/]+)/activities");
    private static final Pattern LAST_STUDY = Pattern.compile("/v1/users/\\d+/business_courses/([^/]+)/last_study_resources");
    private static final Pattern VIDEO_ANSWER = Pattern.compile("/v1/courses/([^/]+)/videos/([^/]+)/words/[^/]+/question_answer");
    /** The answers to a video's quiz each user sent, per course and video ("course/video"). */
    private static final Map<Long, Map<String, List<JSONObject>>> VIDEO_ANSWERS = new ConcurrentHashMap<>();

    static {
        try {
            course("course-1", "Safe driving", "How to drive safely in town.", true, 2);
            course("course-2", "Night driving", "How to drive safely at night.", true, 1);
            course("course-android", "Android basics", "Activities, views and lists.", true, 8);
            course("course-leading", "Leading a team", "Goals, meetings and feedback.", true, 4);
            course("course-safety", "Safety at work", "Fire exits, first aid and reporting.", true, 6);
            COURSES.get("course-2").getJSONObject("biz_view_config").put("note", new JSONObject().put("status", 1))
                    .put("faq", new JSONObject().put("status", 1));
            LEVEL_GAMES.add(new JSONObject().put("id", "binding-1").put("business_course_id", "course-1")
                    .put("level_game", LevelGameStub.GAME).put("progress_condition", 60).put("enabled", true));
            LEVEL_GAMES.add(new JSONObject().put("id", "binding-2").put("business_course_id", "course-1")
                    .put("level_game", new JSONObject().put("id", "game-0").put("name", "Old quiz").put("level_count", 1))
                    .put("progress_condition", 0).put("enabled", false));
            for (String id : COURSES.keySet()) {
                JSONObject lesson = new JSONObject().put("id", id + "-lesson-1").put("name", "Lesson 1")
                        .put("sort_num", 1).put("status", 0);
                JSONObject chapter = new JSONObject().put("id", id + "-chapter-1").put("name", "Chapter 1")
                        .put("sort_num", 1).put("parent_id", id).put("lessons", new JSONArray().put(lesson));
                CATALOGS.put(id, new JSONObject().put("id", id).put("name", COURSES.get(id).getString("title"))
                        .put("sort_num", 0).put("children", new JSONArray().put(chapter)).put("lessons", new JSONArray()));
                RESOURCES.put(id + "-lesson-1", new JSONArray().put(new JSONObject().put("id", id + "-video-1")
                        .put("name", "Introduction").put("type", 0).put("status", 0).put("sort_num", 1)
                        .put("extra_data", new JSONObject())
                        .put("lesson_id", id + "-lesson-1").put("business_course_id", id)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private LessonStub() {
    }

    public static void register(StubServer server) {
        server.host(GATEWAY_HOST, LessonStub::handle);
        server.host(SERVICE_HOST, LessonStub::handle);
    }

    /** Whether each "field eq value" term of the filter holds for the level game's binding. */
    private static boolean matches(JSONObject binding, String filter) {
        for (String term : filter.split(" and ")) {
            String[] parts = term.trim().split(" eq ");
            if (parts.length != 2 || !parts[1].trim().equals(String.valueOf(binding.opt(parts[0].trim())))) {
                return false;
            }
        }
        return true;
    }

    /** The courses made at its start, in the order they were made. */
    static List<JSONObject> courses() {
        return new ArrayList<>(COURSES.values());
    }

    /** Whether the user opened the course (asked for it) since the stand-in started. */
    public static boolean opened(long uid, String courseId) {
        return OPENED.getOrDefault(uid, Set.of()).contains(courseId);
    }

    /** The answers to the course video's quiz the user sent, oldest first. */
    public static List<JSONObject> videoAnswers(long uid, String courseId, String videoId) {
        return VIDEO_ANSWERS.getOrDefault(uid, Map.of()).getOrDefault(courseId + "/" + videoId, List.of());
    }

    /** A course of its class hours (those a training and my study give it). */
    private static void course(String id, String title, String description, boolean accessed, int hours) throws JSONException {
        COURSES.put(id, new JSONObject().put("id", id).put("title", title).put("summary", description)
                .put("description", "<p>" + description + "</p>").put("course_status", 1).put("is_accessed", accessed)
                .put("status_code", accessed ? 10 : 1).put("resource_total_count", 1).put("video_count", 1)
                .put("total_period", hours).put("total_time", 10).put("pass_status", 0).put("progress_percent", 0)
                .put("business_type", "teaching_course").put("resource_downloadable", true)
                .put("biz_view_config", new JSONObject().put("catalogue", new JSONObject().put("status", 1))));
    }

    /**
     * The course as the course server gives it to the user: studied (status 20) when he is enrolled
     * in its unit at EnrollStub or it is among his studies (MyStudyStub), awaiting review (4) while
     * his enrolment is, full (3) when the unit has no place left, else open to an enrol request
     * (0, registration type 2); with the unit's places and enrolments.
     */
    private static JSONObject courseState(long uid, String id) throws JSONException {
        JSONObject course = COURSES.get(id);
        int enrolment = EnrollStub.status(id, uid);
        int limit = EnrollStub.limit(id);
        int enrolled = EnrollStub.count(id);
        int status = enrolment == 4 || MyStudyStub.studies(uid).contains(id) ? 20
                : enrolment == 0 ? 4 : limit > 0 && enrolled >= limit ? 3 : 0;
        return new JSONObject().put("id", id).put("title", course.get("title")).put("description", course.get("description"))
                .put("status_code", status).put("course_regist_type", 2).put("is_accessed", course.getBoolean("is_accessed"))
                .put("limit_access_count", limit).put("regist_num", enrolled);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            String path = ex.getRequestURI().getPath();
            Matcher m;
            if (path.equals("/v1/courses/search")) {
                Map<String, String> query = StubServer.query(ex.getRequestURI());
                int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
                JSONArray items = new JSONArray();
                for (JSONObject c : COURSES.values().stream().skip(offset).limit(limit).toArray(JSONObject[]::new)) {
                    items.put(new JSONObject().put("id", c.get("id")).put("title", c.get("title"))
                            .put("description", c.get("description")).put("total_time", c.get("total_time")));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("total", COURSES.size()).toString());
            } else if (path.equals("/v1/business_course_level_games/actions/search")) {
                Map<String, String> query = StubServer.query(ex.getRequestURI());
                String filter = java.net.URLDecoder.decode(String.valueOf(query.get("$filter")), "UTF-8");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject binding : LEVEL_GAMES) {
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
            } else if ((m = LAST_STUDY.matcher(path)).matches()) {
                if (known(ex, m.group(1))) {
                    // the course's resource the user has a study session of (ResplayStub), none before
                    JSONObject last = null;
                    for (Map.Entry<String, JSONArray> lesson : RESOURCES.entrySet()) {
                        for (int i = 0; i < lesson.getValue().length(); i++) {
                            JSONObject res = lesson.getValue().getJSONObject(i);
                            if (m.group(1).equals(res.getString("business_course_id")) && ResplayStub.sessionOf(uid, res.getString("id")) != null) {
                                last = new JSONObject().put("business_course_id", m.group(1)).put("id", res.get("id"))
                                        .put("lesson_id", lesson.getKey()).put("name", res.get("name")).put("type", res.get("type"));
                            }
                        }
                    }
                    StubServer.send(ex, 200, String.valueOf(last));
                }
            } else if ((m = VIDEO_ANSWER.matcher(path)).matches()) {
                if (known(ex, m.group(1))) {
                    JSONArray answers = new JSONArray(StubServer.body(ex));
                    JSONArray statuses = new JSONArray();
                    for (int i = 0; i < answers.length(); i++) {
                        VIDEO_ANSWERS.computeIfAbsent(uid, k -> new ConcurrentHashMap<>())
                                .computeIfAbsent(m.group(1) + "/" + m.group(2), k -> new ArrayList<>()).add(answers.getJSONObject(i));
                        statuses.put(new JSONObject().put("question_id", answers.getJSONObject(i).getString("question_id"))
                                .put("question_answer_status", 1));
                    }
                    StubServer.send(ex, 200, statuses.toString());
                }
            } else if ((m = COURSE_STATE.matcher(path)).matches()) {
                if (known(ex, m.group(1))) {
                    StubServer.send(ex, 200, courseState(uid, m.group(1)).toString());
                }
            } else if ((m = COURSE.matcher(path)).matches()) {
                String id = m.group(1);
                String rest = m.group(2) == null ? "" : m.group(2);
                if (!known(ex, id)) {
                    return;
                }
                Matcher lesson;
                if (rest.isEmpty()) {
                    OPENED.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(id);
                    StubServer.send(ex, 200, COURSES.get(id).toString());
                } else if (rest.equals("/catalogs")) {
                    StubServer.send(ex, 200, CATALOGS.get(id).toString());
                } else if ((lesson = LESSON_RESOURCES.matcher(rest)).matches()) {
                    JSONArray resources = RESOURCES.get(lesson.group(1));
                    StubServer.send(ex, 200, (resources == null ? new JSONArray() : resources).toString());
                } else if ((lesson = VIDEO.matcher(rest)).matches()) {
                    video(ex, uid, id, lesson.group(1));
                } else if ((lesson = ACTIVITY.matcher(rest)).matches()) {
                    StubServer.send(ex, 200, new JSONObject().put("id", id + ":" + lesson.group(1)).put("user_id", String.valueOf(uid))
                            .put("business_course_id", id).put("target_id", lesson.group(1))
                            .put("current_session_id", ResplayStub.sessionOf(uid, lesson.group(1))).toString());
                } else if (rest.equals("/action_rules")) {
                    boolean accessed = COURSES.get(id).getBoolean("is_accessed");
                    StubServer.send(ex, 200, new JSONObject().put("result", accessed).toString());
                } else if (rest.equals("/knowledges") || rest.equals("/pks") || rest.equals("/lesson/progresses")
                        || rest.equals("/knowledge/progresses") || rest.equals("/exams")) {
                    StubServer.send(ex, 200, new JSONArray().toString());
                } else {
                    StubServer.error(ex, 404, "ELEARNING_BUSINESS_COURSE/NOT_FOUND", "no such resource");
                }
            } else {
                StubServer.error(ex, 404, "ELEARNING_BUSINESS_COURSE/NOT_FOUND", "no such resource");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * A video resource of the course: its file at the resource gateway (ResplayStub) and the
     * position (seconds) the user reached in it at the progress server.
     */
    private static void video(HttpExchange ex, long uid, String courseId, String resourceId) throws IOException, JSONException {
        JSONObject resource = null;
        for (JSONArray resources : RESOURCES.values()) {
            for (int i = 0; i < resources.length(); i++) {
                JSONObject r = resources.getJSONObject(i);
                if (r.getString("id").equals(resourceId) && r.getInt("type") == 0 && r.getString("business_course_id").equals(courseId)) {
                    resource = r;
                }
            }
        }
        if (resource == null) {
            StubServer.error(ex, 404, "ELEARNING_BUSINESS_COURSE/VIDEO_NOT_FOUND", "no such video");
            return;
        }
        JSONObject file = new JSONObject().put("type", "1").put("quality", "0");
        JSONObject urls = new JSONObject(file.toString()).put("urls",
                new JSONArray().put("http://" + ResplayStub.GATEWAY_HOST + "/files/" + resourceId + ".mp4"));
        StubServer.send(ex, 200, new JSONObject().put("title", resource.getString("name")).put("uuid", resourceId)
                .put("type", 1).put("duration", ResplayStub.duration(resourceId)).put("current_pos", Math.max(0, ResplayStub.position(uid, resourceId)))
                .put("files", new JSONArray().put(file)).put("urls", new JSONArray().put(urls))
                .put("drawable", true).put("video_report_status", 1).put("video_report_interval", 30).toString());
    }

    private static boolean known(HttpExchange ex, String courseId) throws IOException, JSONException {
        if (COURSES.containsKey(courseId)) {
            return true;
        }
        StubServer.error(ex, 404, "ELEARNING_BUSINESS_COURSE/COURSE_NOT_FOUND", "course " + courseId + " not found");
        return false;
    }
}
