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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the e-learning note servers (ele-note's ele_note_api_host and
 * ele_note_gate_way_host), which this machine cannot have. Notes are kept in order of writing; the
 * caller is known by its UC token (401 without one).
 * Note service: POST /v1/notes writes a note of the caller (400 for a blank content);
 * PUT and DELETE /v1/notes/{id} change or delete one of the caller's own (403 for another's, 404
 * for none); POST and DELETE /v1/notes/{id}/praises praise a note or take the praise back;
 * POST /v1/notes/{id}/excerpts copies another's note into the caller's; POST
 * /v1/notes/{id}/reports reports it.
 * Gateway: GET /v1/notes/mine (of one target_id or all), /v1/notes/{id}, /v1/notes/search (the
 * open notes and the caller's, by target and keyword), /v1/notes/users (who wrote open notes of a
 * target), /v1/note_books/mine (the caller's notes by target, each target a note book),
 * /v1/note_books/{id}/notes and /children, /v1/users/me; lists are pages (page_index from 0,
 * page_size) answered as {"count", "items"}, newest first.
 */
public final class NoteStub {
    static final String API_HOST = "elearning-note-api.edu.web.platform.example";
    static final String GATEWAY_HOST = "elearning-note-gateway.platform.example";

    private static final Map<String, JSONObject> NOTES = new LinkedHashMap<>();
    private static final Map<String, Set<Long>> PRAISERS = new LinkedHashMap<>();
    private static final Map<String, Set<Long>> REPORTERS = new LinkedHashMap<>();
    private static int nextId = 1;

    private NoteStub() {
    }

    /** The notes a user wrote, oldest first. */
    public static synchronized List<JSONObject> notesOf(long uid) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject note : NOTES.values()) {
            if (note.optLong("user_id") == uid) {
                mine.add(note);
            }
        }
        return mine;
    }

    static void register(StubServer server) {
        server.host(API_HOST, NoteStub::handle);
        server.host(GATEWAY_HOST, NoteStub::handle);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        long caller = UcStub.get().callerUid(ex);
        Matcher m;
        try {
            if (caller == 0) {
                StubServer.error(ex, 401, "NOTE/UNAUTHORIZED", "no user");
            } else if ("POST".equals(method) && path.equals("/v1/notes")) {
                create(ex, caller, new JSONObject(StubServer.body(ex)));
            } else if ("GET".equals(method) && path.equals("/v1/notes/mine")) {
                page(ex, query, notes(caller, query.get("target_id"), null, false));
            } else if ("GET".equals(method) && path.equals("/v1/notes/search")) {
                page(ex, query, notes(caller, query.get("target_id"), query.get("keyword"), true));
            } else if ("GET".equals(method) && path.equals("/v1/notes/users")) {
                Set<Long> users = new LinkedHashSet<>();
                for (JSONObject note : notes(caller, query.get("target_id"), null, true)) {
                    users.add(note.getLong("user_id"));
                }
                JSONArray ids = new JSONArray();
                for (Long uid : users) {
                    ids.put(String.valueOf(uid));
                }
                StubServer.send(ex, 200, new JSONObject().put("user_id_list", ids).toString());
            } else if ("GET".equals(method) && path.equals("/v1/users/me")) {
                StubServer.send(ex, 200, user(caller).toString());
            } else if ("GET".equals(method) && path.equals("/v1/note_books/mine")) {
                page(ex, query, books(caller));
            } else if ((m = match("/v1/note_books/([^/]+)/notes", path)) != null && "GET".equals(method)) {
                page(ex, query, notes(caller, m.group(1), null, false));
            } else if ((m = match("/v1/note_books/([^/]+)/children", path)) != null && "GET".equals(method)) {
                StubServer.send(ex, 200, new JSONObject().put("children", new JSONArray()).toString());
            } else if ((m = match("/v1/notes/([^/]+)(/(praises|excerpts|reports))?", path)) != null) {
                JSONObject note = NOTES.get(m.group(1));
                String action = m.group(3);
                if (note == null) {
                    StubServer.error(ex, 404, "NOTE/NOTE_NOT_FOUND", "no such note");
                } else if (action == null) {
                    own(ex, caller, method, note, query);
                } else if ("praises".equals(action)) {
                    Set<Long> praisers = PRAISERS.get(note.getString("id"));
                    if ("POST".equals(method)) {
                        praisers.add(caller);
                    } else {
                        praisers.remove(caller);
                    }
                    note.put("praise_count", praisers.size());
                    StubServer.send(ex, 200, new JSONObject().put("note_id", note.getString("id")).put("user_id", caller).toString());
                } else if ("excerpts".equals(action)) {
                    JSONObject copy = new JSONObject(note.toString()).put("excerpt_note_id", note.getString("id"));
                    StubServer.send(ex, 201, store(copy, caller).toString());
                } else {
                    REPORTERS.get(note.getString("id")).add(caller);
                    note.put("report_count", REPORTERS.get(note.getString("id")).size());
                    StubServer.send(ex, 201, "{}");
                }
            } else {
                StubServer.error(ex, 404, "NOTE/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "NOTE/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void create(HttpExchange ex, long caller, JSONObject note) throws IOException, JSONException {
        if (note.optString("content").trim().isEmpty()) {
            StubServer.error(ex, 400, "NOTE/CONTENT_BLANK", "a note needs its content");
            return;
        }
        StubServer.send(ex, 201, store(note, caller).toString());
    }

    private static JSONObject store(JSONObject note, long caller) throws JSONException {
        String id = "note-" + nextId++;
        String now = now();
        note.put("id", id).put("user_id", caller).put("project_id", 0).put("praise_count", 0).put("report_count", 0)
                .put("create_time", now).put("update_time", now);
        if (!note.has("is_open")) {
            note.put("is_open", true);
        }
        NOTES.put(id, note);
        PRAISERS.put(id, new LinkedHashSet<>());
        REPORTERS.put(id, new LinkedHashSet<>());
        return note;
    }

    /** GET any note the caller may read; PUT and DELETE the caller's own only. */
    private static void own(HttpExchange ex, long caller, String method, JSONObject note, Map<String, String> query)
            throws IOException, JSONException {
        boolean mine = note.getLong("user_id") == caller;
        if ("GET".equals(method)) {
            if (mine || note.optBoolean("is_open")) {
                StubServer.send(ex, 200, view(note, caller).toString());
            } else {
                StubServer.error(ex, 403, "NOTE/FORBIDDEN", "a closed note of another user");
            }
        } else if (!mine) {
            StubServer.error(ex, 403, "NOTE/FORBIDDEN", "not the caller's note");
        } else if ("DELETE".equals(method)) {
            NOTES.remove(note.getString("id"));
            StubServer.send(ex, 204, "");
        } else if ("PUT".equals(method)) {
            JSONObject change = new JSONObject(StubServer.body(ex));
            if (change.has("content") && change.optString("content").trim().isEmpty()) {
                StubServer.error(ex, 400, "NOTE/CONTENT_BLANK", "a note needs its content");
                return;
            }
            for (String key : new String[] {"content", "is_open", "target_id", "target_name", "biz_url"}) {
                if (change.has(key)) {
                    note.put(key, change.get(key));
                }
            }
            note.put("update_time", now());
            StubServer.send(ex, 200, note.toString());
        } else {
            StubServer.error(ex, 405, "NOTE/METHOD_NOT_ALLOWED", method);
        }
    }

    /** The caller's notes (or, for shared ones, every open note and the caller's), newest first. */
    private static List<JSONObject> notes(long caller, String targetId, String keyword, boolean shared) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject note : NOTES.values()) {
            boolean readable = note.getLong("user_id") == caller || (shared && note.optBoolean("is_open"));
            if (readable && (targetId == null || targetId.isEmpty() || targetId.equals(note.optString("target_id")))
                    && (keyword == null || note.optString("content").contains(keyword))) {
                found.add(0, view(note, caller));
            }
        }
        return found;
    }

    /** The caller's note books: one per target the caller wrote notes of, with their number. */
    private static List<JSONObject> books(long caller) throws JSONException {
        Map<String, JSONObject> books = new LinkedHashMap<>();
        for (JSONObject note : notes(caller, null, null, false)) {
            String target = note.optString("target_id");
            JSONObject book = books.get(target);
            if (book == null) {
                book = new JSONObject().put("id", target).put("name", note.optString("target_name"))
                        .put("has_child", false).put("note_number", 0).put("update_time", note.optString("update_time"));
                books.put(target, book);
            }
            book.put("note_number", book.getInt("note_number") + 1);
        }
        return new ArrayList<>(books.values());
    }

    private static JSONObject view(JSONObject note, long caller) throws JSONException {
        String id = note.getString("id");
        return new JSONObject(note.toString())
                .put("has_praised", PRAISERS.get(id).contains(caller))
                .put("has_reported", REPORTERS.get(id).contains(caller))
                .put("user_info", user(note.getLong("user_id")));
    }

    private static JSONObject user(long uid) throws JSONException {
        JSONObject user = UcStub.get().userJson(uid);
        JSONObject org = user == null ? new JSONObject() : user.optJSONObject("org_exinfo");
        return new JSONObject().put("user_id", uid)
                .put("display_name", user == null ? String.valueOf(uid) : user.optString("nick_name"))
                .put("org_exinfo", org == null ? new JSONObject() : org);
    }

    private static void page(HttpExchange ex, Map<String, String> query, List<JSONObject> all) throws IOException, JSONException {
        int index = Integer.parseInt(query.getOrDefault("page_index", "0"));
        int size = Integer.parseInt(query.getOrDefault("page_size", "20"));
        JSONArray items = new JSONArray();
        for (int i = index * size; i < all.size() && i < (index + 1) * size; i++) {
            items.put(all.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("count", all.size()).put("items", items).toString());
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
