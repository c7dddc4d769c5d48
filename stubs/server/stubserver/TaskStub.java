package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers of the study tasks (ele-compulsory-learning-business): the compulsory
 * learning gateway (eforcelearn2_host: each user's tasks by status tab, a task, its sub tasks, and
 * the task marked read), the task service (elemytask_host: the recommended banners, none made) and
 * the operation management service (eoms_host, or the code's own host when the tasks run as a channel
 * of the study tab, whose component configures none: a user's data synchronized after a login). Tasks
 * made at its start, given to every user: "task-1" under way and unread (two sub tasks, the first
 * linking to its course, the second locked until the first is passed), "task-2" not started, "task-3" passed. Requests come signed;
 * without a user the answer is 401.
 */
public final class TaskStub {
    static final String GATEWAY_HOST = "auxo-forcestudy2-gateway.edu.web.platform.example";
    static final String SERVICE_HOST = "elearning-task-api.platform.example";
    /** The configured operation management host, and the code's own (when its host is not configured). */
    static final String[] EOMS_HOSTS = {"eoms-api.platform.example", "eoms-api.example"};

    private static final Map<String, JSONObject> TASKS = new LinkedHashMap<>();
    private static final Map<String, JSONArray> SUB_TASKS = new HashMap<>();
    /** The tasks each user has read. */
    private static final Map<Long, Set<String>> READ = new ConcurrentHashMap<>();
    private static final Set<Long> SYNCED = ConcurrentHashMap.newKeySet();

    private static final Pattern TASK = Pattern.compile("/v1/user_tasks/([^/]+)(/sub_tasks|/actions/read)?");
    private static final Pattern SYNC = Pattern.compile("/v1/users/(\\d+)/actions/sync");

    static {
        try {
            task("task-1", "Safety training", 1, 2, "2026-12-31T18:00:00.000+0800");
            task("task-2", "Code of conduct", 0, 1, "2027-01-15T18:00:00.000+0800");
            task("task-3", "Welcome course", 3, 1, "2026-11-30T18:00:00.000+0800");
            SUB_TASKS.put("task-1", new JSONArray()
                    .put(subTask("task-1", "sub-1", "Fire safety", 1, 3, false).put("link", "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=course-1"))
                    .put(subTask("task-1", "sub-2", "Safety exam", 2, 0, true)));
            SUB_TASKS.put("task-2", new JSONArray().put(subTask("task-2", "sub-3", "Conduct rules", 1, 0, false)));
            SUB_TASKS.put("task-3", new JSONArray().put(subTask("task-3", "sub-4", "Welcome", 1, 3, false)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private TaskStub() {
    }

    public static void register(StubServer server) {
        server.host(GATEWAY_HOST, TaskStub::handle);
        server.host(SERVICE_HOST, TaskStub::handle);
        for (String host : EOMS_HOSTS) {
            server.host(host, TaskStub::handle);
        }
    }

    /** Whether the user's data was synchronized since the stand-in started. */
    public static boolean synced(long uid) {
        return SYNCED.contains(uid);
    }

    /** Whether the user has read the task. */
    public static boolean read(long uid, String taskId) {
        return READ.getOrDefault(uid, Set.of()).contains(taskId);
    }

    private static void task(String id, String name, int status, int subTasks, String endTime) throws JSONException {
        TASKS.put(id, new JSONObject().put("user_task_id", "user-" + id).put("task_id", id).put("task_name", name)
                .put("task_intro", name + ": what every member learns").put("order_require", 1)
                .put("sub_task_count", subTasks).put("status", status)
                .put("start_time", "2026-12-01T09:00:00.000+0800").put("end_time", endTime));
    }

    private static JSONObject subTask(String taskId, String id, String name, int sort, int status, boolean lock) throws JSONException {
        return new JSONObject().put("sub_task_id", id).put("task_id", taskId).put("name", name).put("type", "course")
                .put("period", 2).put("sort", sort).put("status", status).put("lock", lock).put("ended", false)
                .put("end_time", "2026-12-31T18:00:00.000+0800");
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            Matcher m;
            if ("GET".equals(method) && path.equals("/v1/user_tasks")) {
                list(ex, uid, Integer.parseInt(query.getOrDefault("status", "0")),
                        Integer.parseInt(query.getOrDefault("offset", "0")), Integer.parseInt(query.getOrDefault("limit", "20")));
            } else if ((m = TASK.matcher(path)).matches()) {
                JSONObject task = TASKS.get(m.group(1));
                if (task == null) {
                    StubServer.error(ex, 404, "TASK/NOT_FOUND", "no such task");
                } else if (m.group(2) == null && "GET".equals(method)) {
                    StubServer.send(ex, 200, of(uid, task).toString());
                } else if ("/sub_tasks".equals(m.group(2)) && "GET".equals(method)) {
                    JSONArray subTasks = new JSONArray(SUB_TASKS.get(m.group(1)).toString());
                    for (int i = 0; i < subTasks.length(); i++) {
                        subTasks.getJSONObject(i).put("user_id", uid);
                    }
                    StubServer.send(ex, 200, subTasks.toString());
                } else if ("/actions/read".equals(m.group(2)) && "PUT".equals(method)) {
                    READ.computeIfAbsent(uid, u -> ConcurrentHashMap.newKeySet()).add(m.group(1));
                    StubServer.send(ex, 200, of(uid, task).toString());
                } else {
                    StubServer.error(ex, 405, "TASK/METHOD_NOT_ALLOWED", method + " " + path);
                }
            } else if ("GET".equals(method) && path.equals("/v1/recommends/banners")) {
                StubServer.send(ex, 200, new JSONObject().put("user_id", String.valueOf(uid)).put("total", 0)
                        .put("items", new JSONArray()).toString());
            } else if ("POST".equals(method) && (m = SYNC.matcher(path)).matches()) {
                if (Long.parseLong(m.group(1)) != uid) {
                    StubServer.error(ex, 403, "EOMS/FORBIDDEN", "another user's data");
                } else {
                    SYNCED.add(uid);
                    StubServer.send(ex, 200, new JSONObject().put("user_id", uid).put("synced", true).toString());
                }
            } else {
                StubServer.error(ex, 404, "TASK/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "TASK/INVALID_ARGUMENT", e.getMessage());
        }
    }

    /** A page of the user's tasks of a tab: 0 under way (not passed), 1 completed (passed or ended). */
    private static void list(HttpExchange ex, long uid, int tab, int offset, int limit) throws IOException, JSONException {
        List<JSONObject> tasks = new ArrayList<>();
        for (JSONObject task : TASKS.values()) {
            int status = task.getInt("status");
            if ((status == 3 || status == 4) == (tab == 1)) {
                tasks.add(of(uid, task));
            }
        }
        JSONArray items = new JSONArray();
        for (int i = offset; i < Math.min(tasks.size(), offset + limit); i++) {
            items.put(tasks.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("total", tasks.size()).put("items", items).toString());
    }

    private static JSONObject of(long uid, JSONObject task) throws JSONException {
        return new JSONObject(task.toString()).put("user_id", uid)
                .put("is_read", read(uid, task.getString("task_id")) ? 1 : 0);
    }
}

