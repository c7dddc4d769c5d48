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

/**
 * Plain stand-in for the exam player's wrong-question servers (examplayer_wqGatewayHost and
 * examplayer_wqApiHost): each user's wrong-question book. A question answered wrong in a submitted
 * paper is put in it by the answer server ({@link #wrong}), with the tags of its exam (an online
 * exam's id), counted again when it is answered wrong once more (taking that exam's tags too).
 * The book is searched by tags (its own and the flags mastered and marked as key), a page at a
 * time, newest first; a user's entries are also looked up by their questions, and counted by
 * their courses (the tags of a course's exercise).
 */
public final class WqStub {
    static final String GATEWAY_HOST = "wrong-question-gateway.platform.example";
    static final String API_HOST = "wrong-question-api.platform.example";

    private static final List<JSONObject> BOOK = new ArrayList<>();

    private WqStub() {
    }

    public static void register(StubServer server) {
        server.host(GATEWAY_HOST, WqStub::handle);
        server.host(API_HOST, WqStub::handle);
    }

    /** Records the questions a user answered wrong in a paper of an exam with the given tags. */
    static void wrong(long uid, Map<String, Double> marks, JSONArray tags) throws JSONException {
        for (Map.Entry<String, Double> mark : marks.entrySet()) {
            if (mark.getValue() > 0) {
                continue;
            }
            JSONObject entry = null;
            for (JSONObject kept : BOOK) {
                entry = kept.getLong("user_id") == uid && kept.getString("question_id").equals(mark.getKey()) ? kept : entry;
            }
            if (entry == null) {
                entry = new JSONObject().put("wrong_question_id", "wq-" + (BOOK.size() + 1)).put("user_id", uid)
                        .put("question_id", mark.getKey()).put("question_type", ExamResourceStub.type(mark.getKey())).put("wrong_times", 0)
                        .put("answer_times", 0).put("mastered", false).put("mark_key", false).put("tags", tags == null ? new JSONArray() : tags)
                        .put("create_time", ExamStub.time(System.currentTimeMillis()));
                BOOK.add(0, entry);
            }
            entry.put("wrong_times", entry.getInt("wrong_times") + 1).put("answer_times", entry.getInt("answer_times") + 1);
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (!tagged(entry, tags.getJSONObject(i))) {
                    entry.getJSONArray("tags").put(tags.getJSONObject(i));
                }
            }
        }
    }

    /** Whether the entry has the tag; the mastered and marked-key tags are the entry's own flags. */
    private static boolean tagged(JSONObject entry, JSONObject tag) throws JSONException {
        if ("is_mastered".equals(tag.optString("type")) || "is_mark_key".equals(tag.optString("type"))) {
            String flag = "is_mastered".equals(tag.optString("type")) ? "mastered" : "mark_key";
            return String.valueOf(entry.getBoolean(flag)).equals(tag.optString("value"));
        }
        JSONArray tags = entry.getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            if (tags.getJSONObject(i).getString("type").equals(tag.optString("type"))
                    && tags.getJSONObject(i).getString("value").equals(tag.optString("value"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's entries counted by their course tags (the courses' set), or by none (the homework's, which no exam here tags). */
    private static JSONObject stat(long uid, boolean courses) throws JSONException {
        Map<String, JSONObject> counted = new LinkedHashMap<>();
        for (JSONObject entry : BOOK) {
            JSONArray tags = entry.getJSONArray("tags");
            for (int i = 0; courses && entry.getLong("user_id") == uid && i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                if ("course".equals(tag.getString("type"))) {
                    JSONObject stat = counted.computeIfAbsent(tag.getString("value"), value -> new JSONObject());
                    stat.put("tag_type", "course").put("tag_value", tag.getString("value"))
                            .put("tag_name", tag.optString("name", tag.getString("value"))).put("number", stat.optInt("number") + 1);
                }
            }
        }
        return new JSONObject().put("course_tags", new JSONArray(counted.values())).put("subject_tags", new JSONArray())
                .put("question_types", new JSONArray()).put("reason_tags", new JSONArray());
    }

    private static void handle(HttpExchange ex) throws IOException {
        synchronized (ExamStub.class) { // one lock for the exam player's servers, which call each other
            serve(ex);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            if ("POST".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().equals("/v1/wrong_questions/users/" + uid)) {
                // the entries of the caller's book among the questions asked for
                List<String> ids = new ArrayList<>();
                JSONArray asked = new JSONArray(StubServer.body(ex));
                for (int i = 0; i < asked.length(); i++) {
                    ids.add(asked.getString(i));
                }
                JSONArray infos = new JSONArray();
                for (JSONObject entry : BOOK) {
                    if (entry.getLong("user_id") == uid && ids.contains(entry.getString("question_id"))) {
                        infos.put(new JSONObject().put("wrong_question", entry).put("user_tags", new JSONArray()));
                    }
                }
                StubServer.send(ex, 200, infos.toString());
                return;
            }
            if ("POST".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().equals("/v1/wrong_questions/stat")) {
                StubServer.send(ex, 200, stat(uid, "course".equals(StubServer.query(ex.getRequestURI()).get("component"))).toString());
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().equals("/v1/wrong_questions/search")) {
                StubServer.error(ex, 404, "WQ/NOT_FOUND", "no such resource");
                return;
            }
            JSONObject query = new JSONObject(StubServer.body(ex));
            JSONArray wanted = query.optJSONArray("question_tags");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject entry : BOOK) {
                boolean match = entry.getLong("user_id") == uid;
                for (int i = 0; match && wanted != null && i < wanted.length(); i++) {
                    match = tagged(entry, wanted.getJSONObject(i));
                }
                if (match) {
                    found.add(entry);
                }
            }
            int size = query.optInt("page_size", 20);
            int page = query.optInt("page_no", 0);
            JSONArray items = new JSONArray();
            for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
                items.put(found.get(i));
            }
            StubServer.send(ex, 200, new JSONObject().put("total", found.size()).put("items", items).toString());
        } catch (JSONException e) {
            StubServer.error(ex, 400, "WQ/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
