package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Plain stand-in for the servers of the learning activities' resource player
 * (ele-resources-activity): resplay_host (a learning activity's resource and the user's session of
 * it, with the feedback and attachments posted when it was done; a content service (CsStub)
 * session of the user's folder, for a feedback's attachment),
 * gateway_host (the resources: a video's files, a document's pages, and the files
 * themselves), progress_host (the user's sessions of a video or document, made on request, and the
 * stretches of study uploaded to them, which move the video's position on) and activity_host (the
 * same activities as the learning activity service gives them, by plugin, with the session the user
 * has of each). Resources made at its start: the
 * video "video-1" (two definitions), the business course's lesson videos (each video resource LessonStub's courses
 * name, "course-1-video-1" and the like), the document "doc-1" (three pages) and the activities
 * "resplay-video", "resplay-doc", "resplay-custom" and "resplay-checklist" (resources done outside the player),
 * "resplay-feedback" (its report asks for a written feedback and a file) and "resplay-unknown" (a
 * resource type the player does not know). Requests come signed; without a user the answer is 401.
 */
public final class ResplayStub {
    static final String RESPLAY_HOST = "elearning-resplay-api.platform.example";
    static final String GATEWAY_HOST = "resource-gateway.edu.web.platform.example";
    static final String PROGRESS_HOST = "elearning-learning-progress-api.platform.example";
    static final String ACTIVITY_HOST = "learning-activity-service.platform.example";
    /** The learning activity service's plugin of each resource type. */
    private static final String[] PLUGINS = {"video", "document", "custom"};

    private static final Map<String, JSONObject> ACTIVITIES = new HashMap<>();
    private static final Map<String, JSONObject> VIDEOS = new HashMap<>();
    private static final Map<String, JSONObject> DOCUMENTS = new HashMap<>();
    /** Progress sessions by id: user, resource, position reached and the stretches uploaded. */
    private static final Map<String, JSONObject> SESSIONS = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1);

    private static final Pattern RESPLAY = Pattern.compile("/v1/resplays/([^/]+)(/actions/get_session)?");
    private static final Pattern PROGRESS = Pattern.compile("/v1/sessions/([^/]+)/(videos|documents)");
    private static final Pattern DONE = Pattern.compile("/v1/sessions/resplay-([^/]+)");
    private static final Pattern LEARNING_ACTIVITY = Pattern.compile("/v1/activities/([^/]+)(/data)?");
    private static final Pattern NEW_SESSION = Pattern.compile("/v1/session/(videos|documents)");

    static {
        try {
            String files = "http://" + GATEWAY_HOST + "/files/";
            VIDEOS.put("video-1", new JSONObject().put("title", "Video one").put("duration", 120)
                    .put("urls", new JSONArray()
                            .put(new JSONObject().put("urls", new JSONArray().put(files + "video-1-hd.mp4")))
                            .put(new JSONObject().put("urls", new JSONArray().put(files + "video-1-low.mp4"))))
                    .put("files", new JSONArray()
                            .put(new JSONObject().put("quality", 3).put("audio_index", -1))
                            .put(new JSONObject().put("quality", 0).put("audio_index", -1))));
            for (JSONArray resources : LessonStub.RESOURCES.values()) {
                for (int i = 0; i < resources.length(); i++) {
                    JSONObject video = resources.getJSONObject(i);
                    if (video.getInt("type") == 0) {
                        VIDEOS.put(video.getString("id"), new JSONObject().put("title", video.getString("name")).put("duration", 60)
                                .put("urls", new JSONArray().put(new JSONObject().put("urls", new JSONArray().put(files + video.getString("id") + ".mp4"))))
                                .put("files", new JSONArray().put(new JSONObject().put("quality", 0).put("audio_index", -1))));
                    }
                }
            }
            JSONArray pages = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                pages.put("doc-1-page-" + i + ".png");
            }
            DOCUMENTS.put("doc-1", new JSONObject().put("title", "Document one")
                    .put("hosts", new JSONArray().put(files))
                    .put("files", new JSONArray().put(new JSONObject().put("type", "image").put("file_urls", pages))));
            activity("resplay-video", 0, "video-1", "Video one", 120);
            activity("resplay-doc", 1, "doc-1", "Document one", 0);
            activity("resplay-custom", 2, "custom-1", "Write a summary", 0);
            activity("resplay-checklist", 2, "custom-3", "Read the checklist", 0);
            activity("resplay-feedback", 2, "custom-2", "Write a report", 0);
            ACTIVITIES.get("resplay-feedback").put("feedback", 1);
            activity("resplay-unknown", 7, "other-1", "A resource of another kind", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private ResplayStub() {
    }

    private static void activity(String id, int type, String resId, String name, long duration) throws JSONException {
        ACTIVITIES.put(id, new JSONObject().put("type", type).put("res_id", resId).put("name", name)
                .put("duration", duration).put("context_id", "context-" + id).put("feedback", 0));
    }

    static void register(StubServer server) {
        server.host(RESPLAY_HOST, ResplayStub::handle);
        server.host(GATEWAY_HOST, ResplayStub::handle);
        server.host(PROGRESS_HOST, ResplayStub::handle);
        server.host(ACTIVITY_HOST, ResplayStub::handle);
    }

    /** The position (seconds) the user reached in the video, or -1 when the user has no session of it. */
    public static synchronized long position(long uid, String videoId) {
        JSONObject session = find(uid, videoId);
        return session == null ? -1 : session.optLong("player_pos");
    }

    /** The stretches of study the user uploaded of the video. */
    public static synchronized int stretches(long uid, String videoId) {
        JSONObject session = find(uid, videoId);
        return session == null ? 0 : session.optJSONArray("stretches").length();
    }

    /** The id of the user's progress session of the resource, null when the user has none. */
    static synchronized String sessionOf(long uid, String resourceId) {
        JSONObject session = find(uid, resourceId);
        return session == null ? null : session.optString("id");
    }

    /** The user's progress session of the resource, null when the user has none. */
    private static JSONObject find(long uid, String resourceId) {
        for (JSONObject session : SESSIONS.values()) {
            if (session.optLong("user") == uid && resourceId.equals(session.optString("resource"))) {
                return session;
            }
        }
        return null;
    }

    /** A video's length in seconds. */
    static synchronized int duration(String videoId) {
        return VIDEOS.get(videoId).optInt("duration");
    }

    /** Whether the user has done the resource (a custom activity reported complete). */
    public static synchronized boolean done(long uid, String resourceId) {
        for (JSONObject session : SESSIONS.values()) {
            if (session.optLong("user") == uid && resourceId.equals(session.optString("resource"))) {
                return session.optInt("status") == 2;
            }
        }
        return false;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
                return;
            }
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            Matcher m;
            if ((m = RESPLAY.matcher(path)).matches()) {
                JSONObject activity = ACTIVITIES.get(m.group(1));
                if (activity == null) {
                    StubServer.error(ex, 404, "RESPLAY/NOT_FOUND", "no such learning activity");
                } else if (m.group(2) == null) {
                    StubServer.send(ex, 200, activity.toString());
                } else {
                    JSONObject session = session(uid, activity.getString("res_id"));
                    StubServer.send(ex, 200, new JSONObject().put("session_id", "resplay-" + session.getString("id"))
                            .put("progress_session_id", session.getString("id")).put("status", session.getInt("status"))
                            .put("content", session.optString("content")).put("attachments", session.optJSONArray("attachments")).toString());
                }
            } else if (path.equals("/v1/cs/upload_sessions") && "GET".equals(ex.getRequestMethod())) {
                String dir = "/resplay/" + uid;
                StubServer.send(ex, 200, new JSONObject().put("session", CsStub.session(dir)).put("path", dir).toString());
            } else if ((m = LEARNING_ACTIVITY.matcher(path)).matches()) {
                learningActivity(ex, uid, m.group(1), m.group(2) != null);
            } else if ((m = NEW_SESSION.matcher(path)).matches() && "POST".equals(ex.getRequestMethod())) {
                Map<String, String> query = StubServer.query(ex.getRequestURI());
                String resource = query.get("videos".equals(m.group(1)) ? "video_id" : "document_id");
                if (resource == null || ("videos".equals(m.group(1)) ? VIDEOS : DOCUMENTS).get(resource) == null) {
                    StubServer.error(ex, 404, "PROGRESS/RESOURCE_NOT_FOUND", "no such resource");
                } else {
                    send(ex, session(uid, resource));
                }
            } else if ((m = DONE.matcher(path)).matches() && "POST".equals(ex.getRequestMethod())) {
                JSONObject session = SESSIONS.get(m.group(1));
                if (session == null || session.getLong("user") != uid) {
                    StubServer.error(ex, 404, "RESPLAY/SESSION_NOT_FOUND", "no such session");
                } else {
                    JSONObject posted = new JSONObject(StubServer.body(ex));
                    session.put("status", 2).put("content", posted.optString("content")).put("attachments", posted.optJSONArray("attachments"));
                    StubServer.send(ex, 200, "\"ok\"");
                }
            } else if (path.startsWith("/v2/videos/")) {
                found(ex, VIDEOS.get(path.substring("/v2/videos/".length())));
            } else if (path.startsWith("/v2/documents/")) {
                found(ex, DOCUMENTS.get(path.substring("/v2/documents/".length())));
            } else if ((m = PROGRESS.matcher(path)).matches()) {
                JSONObject session = SESSIONS.get(m.group(1));
                if (session == null || session.getLong("user") != uid) {
                    StubServer.error(ex, 404, "PROGRESS/SESSION_NOT_FOUND", "no such session");
                } else if ("GET".equals(ex.getRequestMethod())) {
                    send(ex, session);
                } else {
                    upload(ex, session);
                }
            } else {
                StubServer.error(ex, 404, "RESPLAY/NOT_FOUND", "no such resource");
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "RESPLAY/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }

    /**
     * A learning activity of the activity service (the same activities, by plugin), or the user's
     * data of it: the progress session the user has of its resource, if any.
     */
    private static void learningActivity(HttpExchange ex, long uid, String id, boolean userData) throws IOException, JSONException {
        JSONObject activity = ACTIVITIES.get(id);
        if (activity == null) {
            StubServer.error(ex, 404, "ACTIVITY/NOT_FOUND", "no such learning activity");
        } else if (!userData) {
            int type = activity.getInt("type");
            StubServer.send(ex, 200, new JSONObject().put("activity_id", id).put("activity_target_id", activity.getString("res_id"))
                    .put("plugin", type < PLUGINS.length ? PLUGINS[type] : "other").put("activity_length", activity.getLong("duration"))
                    .toString());
        } else {
            String sessionId = "";
            for (JSONObject session : SESSIONS.values()) {
                if (session.getLong("user") == uid && activity.getString("res_id").equals(session.getString("resource"))) {
                    sessionId = session.getString("id");
                }
            }
            StubServer.send(ex, 200, new JSONObject().put("activity_id", id).put("user_id", uid)
                    .put("extra_data", new JSONObject().put("session_id", sessionId)).toString());
        }
    }

    private static JSONObject session(long uid, String resourceId) throws JSONException {
        JSONObject found = find(uid, resourceId);
        if (found != null) {
            return found;
        }
        String id = "session-" + IDS.getAndIncrement();
        JSONObject session = new JSONObject().put("id", id).put("user", uid).put("resource", resourceId)
                .put("player_pos", 0).put("stretches", new JSONArray()).put("status", 0);
        SESSIONS.put(id, session);
        return session;
    }

    /** The user's session as the progress server gives it: its id and the position reached. */
    private static void send(HttpExchange ex, JSONObject session) throws IOException, JSONException {
        StubServer.send(ex, 200, new JSONObject().put("id", session.getString("id"))
                .put("player_pos", session.getLong("player_pos")).toString());
    }

    /**
     * Stretches of study ({ps, pe, ts, te}); each must run forwards. The position moves to the
     * furthest end; the answer is the session.
     */
    private static void upload(HttpExchange ex, JSONObject session) throws IOException, JSONException {
        JSONArray stretches = new JSONArray(StubServer.body(ex));
        List<JSONObject> accepted = new ArrayList<>();
        for (int i = 0; i < stretches.length(); i++) {
            JSONObject stretch = stretches.getJSONObject(i);
            if (stretch.getInt("pe") < stretch.getInt("ps") || stretch.getInt("te") < stretch.getInt("ts")) {
                StubServer.error(ex, 400, "PROGRESS/INVALID_ARGUMENT", "a stretch runs backwards");
                return;
            }
            accepted.add(stretch);
        }
        for (JSONObject stretch : accepted) {
            session.getJSONArray("stretches").put(stretch);
            session.put("player_pos", Math.max(session.getLong("player_pos"), stretch.getLong("pe")));
        }
        send(ex, session);
    }

    private static void found(HttpExchange ex, JSONObject resource) throws IOException {
        if (resource == null) {
            StubServer.error(ex, 404, "RESOURCE/NOT_FOUND", "no such resource");
        } else {
            StubServer.send(ex, 200, resource.toString());
        }
    }

    /** A video's bytes (made here, not a playable recording) or a page drawn with its number. */
    private static void file(HttpExchange ex, String name) throws IOException {
        if (name.endsWith(".mp4")) {
            byte[] data = new byte[4096];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (name.hashCode() + i);
            }
            StubServer.send(ex, 200, "video/mp4", data);
        } else if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(Color.WHITE);
            graphics.fillRect(0, 0, 300, 400);
            graphics.setColor(Color.BLACK);
            graphics.drawString(name, 20, 200);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            StubServer.send(ex, 200, "image/png", out.toByteArray());
        } else {
            StubServer.error(ex, 404, "RESOURCE/NOT_FOUND", "no such file");
        }
    }
}
