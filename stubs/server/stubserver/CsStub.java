package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the content service (CS): sessions, multipart upload, download (plain or direct) by dentry id or
 * path, the public (static/) read of a file by its path, dentry lookup/list/search/delete, quick upload by MD5, a cover of the file at a path (filePath), and the
 * avatar session service that grants a user a session for its avatar directory. Content is kept in memory for the
 * life of the JVM. Every path is read after the version segment (/v0.1/...), on the content, CDN
 * and sample hosts that the configuration names. A request is authorized by a session of this
 * server, or by a token (token, policy, date) that a business service granted through
 * {@link #grant} for the request's service. Errors are {"code","message"} with the HTTP status
 * (403 CS/SESSION_EXPIRED for a session this server did not issue, 403 CS/TOKEN_EXPIRED for a
 * token it did not grant or that expired, 404 CS/DENTRY_NOT_FOUND).
 */
public final class CsStub {
    static final String[] HOSTS = {"cs.portal.example", "cdncs.portal.example", "cl-cs.portal.example",
            "fz-cs.portal.example", "content.example", "csample.example", "sdpcs.example"};

    /** the avatar session service's host and the avatar instance, as the configuration names them */
    static final String AVATAR_SESSION_HOST = "cscommon.web.platform.example";
    static final String AVATAR_INSTANCE = "cscommon";

    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> dentries = new ConcurrentHashMap<>();
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    /** tokens granted by business services: token to {service, path, policy, expire} */
    private static final Map<String, JSONObject> TOKENS = new ConcurrentHashMap<>();
    private static final long TOKEN_LIFE = 30 * 60 * 1000L;
    private static CsStub instance;

    public static void register(StubServer server) {
        CsStub cs = new CsStub();
        instance = cs;
        for (String host : HOSTS) {
            server.host(host, cs::handle);
        }
        server.host(AVATAR_SESSION_HOST, cs::avatarSession);
    }

    /** The avatar session service (CSSessionUrl): a session for the caller's avatar directory of the avatar instance. */
    private void avatarSession(HttpExchange ex) throws IOException {
        long uid = UcStub.get().callerUid(ex);
        try {
            if (!ex.getRequestURI().getPath().endsWith("/csession/avatar")) {
                StubServer.error(ex, 404, "CS/NOT_FOUND", ex.getRequestURI().getPath());
            } else if (uid == 0) {
                StubServer.error(ex, 401, "UC/AUTH_INVALID_TOKEN", "invalid token");
            } else {
                String dir = "/" + AVATAR_INSTANCE + "/avatar/" + uid;
                StubServer.send(ex, 200, new JSONObject().put("session", session(dir)).put("path", dir).toString());
            }
        } catch (JSONException e) {
            StubServer.error(ex, 500, "CS/INTERNAL", e.getMessage());
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (JSONException e) {
            StubServer.error(ex, 400, "CS/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private void route(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/v[0-9.]+/", "");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        if ("POST".equals(method) && path.equals("sessions")) {
            String body = StubServer.body(ex);
            String dir = body.isEmpty() ? "/" : new JSONObject(body).optString("path", "/");
            String session = session(dir);
            StubServer.send(ex, 200, new JSONObject().put("session", session).put("path", dir).toString());
        } else if ("POST".equals(method) && path.equals("upload")) {
            if (checkSession(ex, q)) {
                upload(ex);
            }
        } else if ("GET".equals(method) && (path.equals("download") || path.equals("download/actions/direct"))) {
            download(ex, q);
        } else if ("GET".equals(method) && path.startsWith("static/")) {
            // a public file read by its path (static/<path>), as the users' avatars are shown
            download(ex, java.util.Collections.singletonMap("path", path.substring("static".length())));
        } else if ("POST".equals(method) && path.equals("dentries/actions/quick")) {
            if (checkSession(ex, q)) {
                quick(ex);
            }
        } else if ("GET".equals(method) && (path.equals("dentries") || path.equals("dentries/actions/search"))) {
            if (checkSession(ex, q)) {
                list(ex, q);
            }
        } else if (path.startsWith("dentries/")) {
            JSONObject d = dentries.get(path.substring("dentries/".length()));
            if (d == null) {
                StubServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such dentry");
            } else if (d.getInt("scope") != 1 && !checkSession(ex, q)) {
                return;
            } else if ("DELETE".equals(method)) {
                dentries.remove(d.getString("dentry_id"));
                StubServer.send(ex, 200, d.toString());
            } else {
                StubServer.send(ex, 200, d.toString());
            }
        } else {
            StubServer.error(ex, 404, "CS/NOT_FOUND", method + " " + path);
        }
    }

    /** A new upload session for the directory, as a service whose files the content service keeps asks for one. */
    static String session(String dir) {
        String session = UUID.randomUUID().toString();
        instance.sessions.put(session, dir);
        return session;
    }

    /**
     * A token for the content of {@code service} at {@code path}, as a business service grants its
     * users ({token, policy, date_time, expire_at}).
     */
    public static JSONObject grant(String service, String path) throws JSONException {
        String token = UUID.randomUUID().toString();
        long expire = System.currentTimeMillis() + TOKEN_LIFE;
        String policy = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(
                new JSONObject().put("service", service).put("path", path).put("expire", expire).toString()
                        .getBytes(StandardCharsets.UTF_8));
        TOKENS.put(token, new JSONObject().put("service", service).put("path", path).put("policy", policy)
                .put("expire", expire));
        String date = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US)
                .format(new java.util.Date());
        return new JSONObject().put("token", token).put("policy", policy).put("date_time", date)
                .put("expire_at", String.valueOf(expire));
    }

    /** A public file put at the path, as its owner uploads one; its dentry. */
    static JSONObject put(String path, String name, byte[] data) throws JSONException {
        return instance.newDentry(path, name, null, 1, instance.store(data), data.length);
    }

    /** The dentry of that id, as a business service looks up a file its users name; null when none. */
    static JSONObject dentry(String id) {
        return instance.dentries.get(id);
    }

    private boolean checkSession(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        if (q.containsKey("token")) {
            JSONObject granted = TOKENS.get(q.get("token"));
            if (granted == null || granted.getLong("expire") < System.currentTimeMillis()
                    || !granted.getString("policy").equals(q.get("policy"))
                    || !granted.getString("service").equals(q.get("serviceName"))) {
                StubServer.error(ex, 403, "CS/TOKEN_EXPIRED", "token is not valid: " + q.get("token"));
                return false;
            }
            return true;
        }
        String session = q.get("session");
        if (session == null || !sessions.containsKey(session)) {
            StubServer.error(ex, 403, "CS/SESSION_EXPIRED", "session is not valid: " + session);
            return false;
        }
        return true;
    }

    private void upload(HttpExchange ex) throws IOException, JSONException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            StubServer.error(ex, 400, "CS/INVALID_ARGUMENT", "multipart/form-data expected");
            return;
        }
        Map<String, byte[]> parts = multipart(StubServer.bytes(ex.getRequestBody()),
                type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        byte[] file = parts.get("file");
        if (file == null || !parts.containsKey("path") || !parts.containsKey("name")) {
            StubServer.error(ex, 400, "CS/INVALID_ARGUMENT", "file, path and name are required");
            return;
        }
        if (parts.containsKey("filePath")) {
            // a cover by path: the dentry at that path goes
            String full = text(parts, "filePath");
            dentries.values().removeIf(d -> full.equals(d.optString("path") + "/" + d.optString("name")));
        }
        JSONObject d = newDentry(text(parts, "path"), text(parts, "name"), text(parts, "otherName"),
                parts.containsKey("scope") ? Integer.parseInt(text(parts, "scope")) : 0, store(file), file.length);
        StubServer.send(ex, 200, d.toString());
    }

    private void quick(HttpExchange ex) throws IOException, JSONException {
        JSONObject req = new JSONObject(StubServer.body(ex));
        String md5 = req.optString("md5");
        if (!contents.containsKey(md5)) {
            StubServer.error(ex, 400, "CS/INODE_NOT_FOUND", "no content with md5 " + md5);
            return;
        }
        JSONObject d = newDentry(req.optString("path"), req.optString("name"), null, req.optInt("scope"), md5,
                contents.get(md5).length);
        StubServer.send(ex, 200, d.toString());
    }

    private void download(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        JSONObject d = null;
        if (q.containsKey("dentryId")) {
            d = dentries.get(q.get("dentryId"));
        } else if (q.containsKey("path")) {
            for (JSONObject each : dentries.values()) {
                if ((each.getString("path") + "/" + each.getString("name")).equals(q.get("path"))) {
                    d = each;
                }
            }
        }
        if (d == null) {
            StubServer.error(ex, 404, "CS/DENTRY_NOT_FOUND", "no such dentry");
            return;
        }
        if (d.getInt("scope") != 1 && !checkSession(ex, q)) {
            return;
        }
        byte[] data = contents.get(d.getJSONObject("inode").getString("md5"));
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            byte[] rest = java.util.Arrays.copyOfRange(data, Math.min(from, data.length), data.length);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            StubServer.send(ex, 206, "application/octet-stream", rest);
        } else {
            StubServer.send(ex, 200, "application/octet-stream", data);
        }
    }

    private void list(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        String dir = q.get("path");
        if (q.containsKey("dentryId")) {
            JSONObject parent = dentries.get(q.get("dentryId"));
            dir = parent == null ? null : parent.getString("path") + "/" + parent.getString("name");
        }
        String wd = q.get("wd");
        JSONArray items = new JSONArray();
        for (JSONObject d : dentries.values()) {
            boolean inDir = dir == null || d.getString("path").equals(dir);
            boolean matches = wd == null || d.getString("name").contains(wd);
            if (inDir && matches) {
                items.put(d);
            }
        }
        StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
    }

    private JSONObject newDentry(String path, String name, String otherName, int scope, String md5, long size)
            throws JSONException {
        String id = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        // the service (the path's first folder), the folder the dentry is in and its content, each with an id of its own
        String full = path == null ? "/" + name : path + "/" + name;
        String parent = full.substring(0, Math.max(full.lastIndexOf('/'), 0));
        String service = full.replaceFirst("^/", "").split("/")[0];
        JSONObject d = new JSONObject()
                .put("dentry_id", id).put("path", path).put("name", name)
                .put("service_id", UUID.nameUUIDFromBytes(("service " + service).getBytes(StandardCharsets.UTF_8)).toString())
                .put("parent_id", UUID.nameUUIDFromBytes(("folder " + parent).getBytes(StandardCharsets.UTF_8)).toString())
                .put("other_name", otherName == null ? name : otherName).put("scope", scope).put("type", 0)
                .put("create_at", now).put("update_at", now)
                .put("inode_id", UUID.nameUUIDFromBytes(("inode " + md5).getBytes(StandardCharsets.UTF_8)).toString())
                .put("inode", new JSONObject().put("md5", md5).put("size", size));
        dentries.put(id, d);
        return d;
    }

    private String store(byte[] data) {
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                md5.append(String.format("%02x", b));
            }
            contents.put(md5.toString(), data);
            return md5.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }


    private static String text(Map<String, byte[]> parts, String name) {
        byte[] v = parts.get(name);
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into its named parts. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headStart);
            if (next < 0 || headStart > body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int nameAt = head.indexOf("name=\"");
            String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
            parts.put(name, java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
