package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the cloud album service (the cloud album component's CLOUDALBUM_ENVKEY,
 * im-album.platform.example/v0.1), which this machine cannot have. Albums and photos belong to an
 * owner, the "u" parameter as the album sends it ("123" a user, "G:123" a group, "O:123" an
 * organisation; the caller when absent); the caller is known by its UC token (401 without one).
 * A user owner gets its default album (category 1) when its albums are first read; it and the
 * other albums the service makes sort before the ones users make. Writing into
 * another user's albums is refused (403 IMALBUM/OWNER_DENIED).
 * Albums: GET /albums (category, album_id, $offset, $limit), POST /albums (a title needed, 400
 * IMALBUM/INVALID_ARGUMENT; one the owner has already, 409 IMALBUM/ALBUM_EXISTED; category 4 with a
 * pilot_album_id makes the user's album for that pilot album), PATCH and DELETE
 * /albums/{id} (the default album stays: 403 IMALBUM/ALBUM_READ_ONLY), PATCH /albums/interactions
 * (photo and praise counts). Photos: POST /photos (into an album of the owner, with an image
 * source; 404 IMALBUM/ALBUM_NOT_FOUND), GET /photos/exts (an album's photos, newest first, with
 * their counts, whether the caller praised each, and the latest comment), PATCH /photos
 * (photo_ids deleted), PATCH /photos/{id}, PATCH /photos/interactions; GET and POST /photos/{id}/likes (action 1 praises, 0
 * takes it back); GET and POST /photos/{id}/comments and DELETE /photos/{id}/comments/{cid} (only
 * its author). GET /timeline: the owner's photos, newest first. GET and POST /portraits: the
 * owner's portrait, a photo of its portrait album (category 3); PATCH /portraits: the portraits of
 * the users whose ids it is sent (items), of those who have one; GET /users/{uid}/actions/portray
 * (public, as images are read) sends on to the content of the user's portrait, with a session of
 * the content service for it (404 for none). POST /apps/{app_id}/albums: the
 * owner's album of that app (a special album, category 2, made on the first ask). GET /session: an upload session of
 * the content service for the caller's album directory. GET /catalogs: the organisation's catalogs
 * of business albums ("O:" and UcStub's organisation), made at its start with one business album
 * (category 5), which GET /albums finds by its catalog_id. GET /pilot/albums/present: the
 * organisation's pilot album, made at its start. No selfie tasks are kept here (an empty answer).
 */
public final class AlbumStub {
    static final String HOST = "im-album.platform.example";
    private static final String BASE = "/v0.1";
    private static final Pattern ALBUM = Pattern.compile("/albums/(\\d+)");
    private static final Pattern PHOTO = Pattern.compile("/photos/(\\d+)");
    private static final Pattern LIKES = Pattern.compile("/photos/(\\d+)/likes");
    private static final Pattern COMMENTS = Pattern.compile("/photos/(\\d+)/comments(?:/(\\d+))?");
    private static final Pattern APPS = Pattern.compile("/apps/([^/]+)/albums");
    private static final Pattern PORTRAY = Pattern.compile("/users/(\\d+)/actions/portray");

    private static final List<JSONObject> ALBUMS = new ArrayList<>();
    private static final List<JSONObject> PHOTOS = new ArrayList<>();
    private static final Map<String, String> PORTRAITS = new HashMap<>();
    /** The organisation's catalogs of business albums (owner, catalog_id, title, ...). */
    private static final List<JSONObject> CATALOGS = new ArrayList<>();
    /** The organisation's pilot albums, the albums it asks its users to fill. */
    private static final List<JSONObject> PILOT_ALBUMS = new ArrayList<>();
    private static long nextId = 5000;

    private AlbumStub() {
    }

    static synchronized void register(StubServer server) {
        ALBUMS.clear();
        PHOTOS.clear();
        PORTRAITS.clear();
        CATALOGS.clear();
        PILOT_ALBUMS.clear();
        try {
            PILOT_ALBUMS.add(new JSONObject().put("pilot_album", new JSONObject().put("pilot_album_id", String.valueOf(nextId++))
                    .put("org_id", String.valueOf(UcStub.ORG_ID)).put("title", "Graduation").put("create_time", now()))
                    .put("banners", new JSONArray()).put("last_update_at", now()).put("status", 0));
            String org = "O:" + UcStub.ORG_ID;
            JSONObject campus = new JSONObject().put("owner", org).put("catalog_id", nextId++).put("principal_id", org)
                    .put("title", "Campus life").put("sort", 1).put("create_time", now());
            CATALOGS.add(campus);
            newAlbum(org, 5, "Sports day").put("catalog_id", campus.getString("catalog_id"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.host(HOST, AlbumStub::handle);
    }

    /** How many photos an album holds now (for tests to wait on). */
    public static synchronized int photoCount(String albumId) {
        return photosOf(albumId).size();
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        path = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        long caller = UcStub.get().callerUid(ex);
        String owner = query.containsKey("u") && !query.get("u").isEmpty() ? query.get("u") : String.valueOf(caller);
        Matcher album = ALBUM.matcher(path);
        Matcher photo = PHOTO.matcher(path);
        Matcher likes = LIKES.matcher(path);
        Matcher comments = COMMENTS.matcher(path);
        Matcher apps = APPS.matcher(path);
        Matcher portray = PORTRAY.matcher(path);
        try {
            if (portray.matches() && "GET".equals(method)) {
                JSONObject p = PORTRAITS.containsKey(portray.group(1)) ? find(PHOTOS, "photo_id", PORTRAITS.get(portray.group(1))) : null;
                if (p == null) {
                    StubServer.error(ex, 404, "IMALBUM/PHOTO_NOT_FOUND", "no portrait");
                } else {
                    ex.getResponseHeaders().set("Location", "//" + CsStub.HOSTS[0] + "/v0.1/download?dentryId="
                            + p.getJSONObject("image").getString("src").replace("dentry://", "")
                            + "&session=" + CsStub.session("/cloudalbum/" + portray.group(1)));
                    StubServer.send(ex, 302, "");
                }
            } else if (caller == 0) {
                StubServer.error(ex, 401, "IMALBUM/UNAUTHORIZED", "no user");
            } else if (path.equals("/albums") && "GET".equals(method)) {
                listAlbums(ex, owner, query);
            } else if (path.equals("/albums") && "POST".equals(method)) {
                createAlbum(ex, caller, owner, new JSONObject(StubServer.body(ex)));
            } else if (path.equals("/albums/interactions")) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("album_ids");
                JSONArray items = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    long like = 0;
                    for (JSONObject p : photosOf(ids.getString(i))) {
                        like += p.getJSONArray("likes").length();
                    }
                    items.put(new JSONObject().put("album_id", ids.getString(i))
                            .put("photo", photosOf(ids.getString(i)).size()).put("like", like));
                }
                items(ex, items, items.length());
            } else if (album.matches()) {
                changeAlbum(ex, caller, method, find(ALBUMS, "album_id", album.group(1)), StubServer.body(ex));
            } else if (path.equals("/photos") && "POST".equals(method)) {
                createPhoto(ex, caller, new JSONObject(StubServer.body(ex)));
            } else if (path.equals("/photos") && "PATCH".equals(method)) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).getJSONArray("photo_ids");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject p = find(PHOTOS, "photo_id", ids.getString(i));
                    if (p == null || !writable(caller, p.getString("owner"))) {
                        StubServer.error(ex, p == null ? 404 : 403, p == null ? "IMALBUM/PHOTO_NOT_FOUND" : "IMALBUM/OWNER_DENIED", ids.getString(i));
                        return;
                    }
                }
                for (int i = 0; i < ids.length(); i++) {
                    PHOTOS.remove(find(PHOTOS, "photo_id", ids.getString(i)));
                }
                StubServer.send(ex, 200, "{}");
            } else if (path.equals("/photos/exts")) {
                List<JSONObject> found = photosOf(query.get("album_id"));
                if (String.valueOf(query.get("order_by")).startsWith("like")) {
                    found.sort((a, b) -> b.optJSONArray("likes").length() - a.optJSONArray("likes").length());
                }
                page(ex, found, query, caller);
            } else if (path.equals("/photos/interactions")) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("photo_ids");
                JSONArray items = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject p = find(PHOTOS, "photo_id", ids.getString(i));
                    if (p != null) {
                        items.put(interaction(p, caller));
                    }
                }
                items(ex, items, items.length());
            } else if (likes.matches()) {
                like(ex, caller, method, find(PHOTOS, "photo_id", likes.group(1)), StubServer.body(ex));
            } else if (comments.matches()) {
                comment(ex, caller, method, find(PHOTOS, "photo_id", comments.group(1)), comments.group(2), StubServer.body(ex));
            } else if (photo.matches() && "PATCH".equals(method)) {
                JSONObject p = find(PHOTOS, "photo_id", photo.group(1));
                if (p == null) {
                    StubServer.error(ex, 404, "IMALBUM/PHOTO_NOT_FOUND", photo.group(1));
                } else if (!writable(caller, p.getString("owner"))) {
                    StubServer.error(ex, 403, "IMALBUM/OWNER_DENIED", "another owner's photo");
                } else {
                    JSONObject change = new JSONObject(StubServer.body(ex));
                    for (String key : new String[] {"title", "description"}) {
                        if (change.has(key)) {
                            p.put(key, change.get(key));
                        }
                    }
                    StubServer.send(ex, 200, photoJson(p).toString());
                }
            } else if (path.equals("/timeline")) {
                List<JSONObject> found = new ArrayList<>();
                for (int i = PHOTOS.size() - 1; i >= 0; i--) {
                    if (PHOTOS.get(i).getString("owner").equals(owner)) {
                        found.add(PHOTOS.get(i));
                    }
                }
                page(ex, found, query, caller);
            } else if (path.equals("/portraits") && "GET".equals(method)) {
                JSONObject p = PORTRAITS.containsKey(owner) ? find(PHOTOS, "photo_id", PORTRAITS.get(owner)) : null;
                if (p == null) {
                    StubServer.error(ex, 404, "IMALBUM/PHOTO_NOT_FOUND", "no portrait");
                } else {
                    StubServer.send(ex, 200, photoExt(p, caller).toString());
                }
            } else if (path.equals("/portraits") && "PATCH".equals(method)) {
                JSONArray uids = new JSONObject(StubServer.body(ex)).optJSONArray("items");
                JSONArray items = new JSONArray();
                for (int i = 0; uids != null && i < uids.length(); i++) {
                    if (PORTRAITS.containsKey(uids.getString(i))) {
                        items.put(photoExt(find(PHOTOS, "photo_id", PORTRAITS.get(uids.getString(i))), caller));
                    }
                }
                items(ex, items, items.length());
            } else if (path.equals("/portraits") && "POST".equals(method)) {
                JSONObject portrait = new JSONObject(StubServer.body(ex));
                String mine = String.valueOf(caller);
                JSONObject origin = portrait.getJSONObject("origin");
                origin.put("album_id", albumOf(mine, 3, "portrait").getString("album_id"));
                JSONObject p = addPhoto(caller, mine, origin);
                PORTRAITS.put(mine, p.getString("photo_id"));
                StubServer.send(ex, 201, portrait.put("origin", photoJson(p)).toString());
            } else if (apps.matches() && "POST".equals(method)) {
                JSONObject made = null;
                for (JSONObject a : ALBUMS) {
                    if (a.getString("owner").equals(owner) && apps.group(1).equals(a.optString("app"))) {
                        made = a;
                    }
                }
                boolean created = made == null;
                if (created) {
                    made = newAlbum(owner, 2, apps.group(1)).put("app", apps.group(1));
                }
                StubServer.send(ex, created ? 201 : 200, albumJson(made).toString());
            } else if (path.equals("/session")) {
                String dir = "/cloudalbum/" + caller;
                StubServer.send(ex, 200, new JSONObject().put("session", CsStub.session(dir)).put("path", dir).toString());
            } else if (path.equals("/catalogs")) {
                JSONArray items = new JSONArray();
                for (JSONObject catalog : CATALOGS) {
                    if (catalog.getString("owner").equals(owner)) {
                        items.put(albumJson(catalog));
                    }
                }
                items(ex, items, items.length());
            } else if (path.equals("/pilot/albums/present")) {
                items(ex, new JSONArray(PILOT_ALBUMS), PILOT_ALBUMS.size());
            } else if (path.equals("/tasks/selfie")) {
                StubServer.send(ex, 200, new JSONObject().put("status", 0).toString());
            } else {
                StubServer.error(ex, 404, "IMALBUM/NOT_FOUND", method + " " + path);
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "IMALBUM/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void listAlbums(HttpExchange ex, String owner, Map<String, String> query) throws IOException, JSONException {
        if (!owner.contains(":")) {
            albumOf(owner, 1, "default");
        }
        List<String> categories = query.containsKey("category") ? Arrays.asList(query.get("category").split(",")) : null;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : ALBUMS) {
            if (a.getString("owner").equals(owner)
                    && (categories == null || categories.contains(String.valueOf(a.getInt("category"))))
                    && (query.get("album_id") == null || query.get("album_id").equals(a.getString("album_id")))
                    && (query.get("catalog_id") == null || query.get("catalog_id").equals(a.optString("catalog_id")))) {
                found.add(a);
            }
        }
        int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            items.put(albumJson(found.get(i)));
        }
        items(ex, items, found.size());
    }

    private static void createAlbum(HttpExchange ex, long caller, String owner, JSONObject album) throws IOException, JSONException {
        String title = album.optString("title").trim();
        if (!writable(caller, owner)) {
            StubServer.error(ex, 403, "IMALBUM/OWNER_DENIED", "another owner's albums");
        } else if (title.isEmpty()) {
            StubServer.error(ex, 400, "IMALBUM/INVALID_ARGUMENT", "no title");
        } else if (titled(owner, title) != null) {
            StubServer.error(ex, 409, "IMALBUM/ALBUM_EXISTED", "album " + title + " exists");
        } else {
            boolean pilot = album.optInt("category") == 4;
            JSONObject made = newAlbum(owner, pilot ? 4 : 0, title).put("description", album.optString("description"))
                    .put("pilot_album_id", pilot ? album.getString("pilot_album_id") : "0");
            StubServer.send(ex, 201, albumJson(made).toString());
        }
    }

    private static void changeAlbum(HttpExchange ex, long caller, String method, JSONObject album, String body)
            throws IOException, JSONException {
        if (album == null) {
            StubServer.error(ex, 404, "IMALBUM/ALBUM_NOT_FOUND", "no such album");
        } else if (!writable(caller, album.getString("owner"))) {
            StubServer.error(ex, 403, "IMALBUM/OWNER_DENIED", "another owner's album");
        } else if ("DELETE".equals(method)) {
            if (album.getInt("category") == 1) {
                StubServer.error(ex, 403, "IMALBUM/ALBUM_READ_ONLY", "the default album stays");
                return;
            }
            PHOTOS.removeAll(photosOf(album.getString("album_id")));
            ALBUMS.remove(album);
            StubServer.send(ex, 204, "");
        } else {
            JSONObject change = new JSONObject(body);
            String title = change.optString("title").trim();
            JSONObject same = title.isEmpty() ? null : titled(album.getString("owner"), title);
            if (same != null && same != album) {
                StubServer.error(ex, 409, "IMALBUM/ALBUM_EXISTED", "album " + title + " exists");
                return;
            }
            for (String key : new String[] {"title", "description", "image"}) {
                if (change.has(key)) {
                    album.put(key, change.get(key));
                }
            }
            StubServer.send(ex, 200, albumJson(album).toString());
        }
    }

    private static void createPhoto(HttpExchange ex, long caller, JSONObject photo) throws IOException, JSONException {
        JSONObject album = find(ALBUMS, "album_id", photo.optString("album_id"));
        JSONObject image = photo.optJSONObject("image");
        if (album == null) {
            StubServer.error(ex, 404, "IMALBUM/ALBUM_NOT_FOUND", "no album " + photo.optString("album_id"));
        } else if (!writable(caller, album.getString("owner"))) {
            StubServer.error(ex, 403, "IMALBUM/OWNER_DENIED", "another owner's album");
        } else if (image == null || image.optString("src").isEmpty()) {
            StubServer.error(ex, 400, "IMALBUM/INVALID_ARGUMENT", "no image");
        } else {
            StubServer.send(ex, 201, photoJson(addPhoto(caller, album.getString("owner"), photo)).toString());
        }
    }

    private static JSONObject addPhoto(long caller, String owner, JSONObject photo) throws JSONException {
        JSONObject kept = new JSONObject().put("photo_id", String.valueOf(nextId++)).put("owner", owner)
                .put("album_id", photo.getString("album_id")).put("user_id", String.valueOf(caller))
                .put("image", photo.getJSONObject("image")).put("title", photo.optString("title"))
                .put("description", photo.optString("description")).put("create_time", now())
                .put("likes", new JSONArray()).put("comments", new JSONArray());
        PHOTOS.add(kept);
        JSONObject album = find(ALBUMS, "album_id", kept.getString("album_id"));
        if (album != null && !album.has("image")) {
            album.put("image", kept.getJSONObject("image"));
        }
        return kept;
    }

    private static void like(HttpExchange ex, long caller, String method, JSONObject photo, String body)
            throws IOException, JSONException {
        if (photo == null) {
            StubServer.error(ex, 404, "IMALBUM/PHOTO_NOT_FOUND", "no such photo");
            return;
        }
        JSONArray likes = photo.getJSONArray("likes");
        if ("POST".equals(method)) {
            int action = new JSONObject(body).getInt("action");
            int at = indexOf(likes, String.valueOf(caller));
            if (action == 1 && at < 0) {
                likes.put(String.valueOf(caller));
            } else if (action == 0 && at >= 0) {
                likes.remove(at);
            }
            StubServer.send(ex, 200, new JSONObject().put("action", action).toString());
            return;
        }
        JSONArray items = new JSONArray();
        for (int i = likes.length() - 1; i >= 0; i--) {
            items.put(new JSONObject().put("uri", likes.getString(i)));
        }
        items(ex, items, items.length());
    }

    private static void comment(HttpExchange ex, long caller, String method, JSONObject photo, String commentId, String body)
            throws IOException, JSONException {
        if (photo == null) {
            StubServer.error(ex, 404, "IMALBUM/PHOTO_NOT_FOUND", "no such photo");
            return;
        }
        JSONArray comments = photo.getJSONArray("comments");
        if ("POST".equals(method)) {
            String text = new JSONObject(body).optString("description").trim();
            if (text.isEmpty()) {
                StubServer.error(ex, 400, "IMALBUM/INVALID_ARGUMENT", "no comment");
                return;
            }
            JSONObject comment = new JSONObject().put("comment_id", String.valueOf(nextId++))
                    .put("photo_id", photo.getString("photo_id")).put("author", String.valueOf(caller))
                    .put("description", text).put("create_time", now());
            comments.put(comment);
            StubServer.send(ex, 201, comment.toString());
        } else if ("DELETE".equals(method)) {
            for (int i = 0; i < comments.length(); i++) {
                JSONObject comment = comments.getJSONObject(i);
                if (comment.getString("comment_id").equals(commentId)) {
                    if (!comment.getString("author").equals(String.valueOf(caller))) {
                        StubServer.error(ex, 403, "IMALBUM/OWNER_DENIED", "another user's comment");
                    } else {
                        comments.remove(i);
                        StubServer.send(ex, 204, "");
                    }
                    return;
                }
            }
            StubServer.error(ex, 404, "IMALBUM/COMMENT_NOT_FOUND", "no comment " + commentId);
        } else {
            JSONArray items = new JSONArray();
            for (int i = comments.length() - 1; i >= 0; i--) {
                items.put(comments.getJSONObject(i));
            }
            items(ex, items, items.length());
        }
    }

    private static void page(HttpExchange ex, List<JSONObject> photos, Map<String, String> query, long caller)
            throws IOException, JSONException {
        int start = Integer.parseInt(query.getOrDefault("$offset", "0"));
        String offsetId = query.get("offset_id");
        for (int i = 0; offsetId != null && i < photos.size(); i++) {
            if (photos.get(i).getString("photo_id").equals(offsetId)) {
                start = i + 1;
            }
        }
        int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = start; i < photos.size() && i < start + limit; i++) {
            items.put(photoExt(photos.get(i), caller));
        }
        items(ex, items, photos.size());
    }

    private static List<JSONObject> photosOf(String albumId) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = PHOTOS.size() - 1; i >= 0; i--) {
            if (PHOTOS.get(i).optString("album_id").equals(albumId)) {
                found.add(PHOTOS.get(i));
            }
        }
        return found;
    }

    /** A user owner writes only its own albums; group and organisation albums take any member's. */
    private static boolean writable(long caller, String owner) {
        return owner.contains(":") || owner.equals(String.valueOf(caller));
    }

    private static JSONObject albumOf(String owner, int category, String title) throws JSONException {
        for (JSONObject a : ALBUMS) {
            if (a.getString("owner").equals(owner) && a.getInt("category") == category) {
                return a;
            }
        }
        return newAlbum(owner, category, title);
    }

    private static JSONObject newAlbum(String owner, int category, String title) throws JSONException {
        JSONObject album = new JSONObject().put("album_id", String.valueOf(nextId++)).put("owner", owner)
                .put("user_id", owner.substring(owner.indexOf(':') + 1)).put("title", title).put("category", category)
                .put("sort", category == 0 ? 1 : 0).put("create_time", now());
        ALBUMS.add(album);
        return album;
    }

    private static JSONObject titled(String owner, String title) throws JSONException {
        for (JSONObject a : ALBUMS) {
            if (a.getString("owner").equals(owner) && a.optString("title").equals(title)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject albumJson(JSONObject album) throws JSONException {
        JSONObject json = new JSONObject(album.toString());
        json.remove("owner");
        json.remove("app");
        return json;
    }

    private static JSONObject photoJson(JSONObject photo) throws JSONException {
        JSONObject json = new JSONObject(photo.toString());
        json.remove("owner");
        json.remove("likes");
        json.remove("comments");
        return json;
    }

    private static JSONObject interaction(JSONObject photo, long caller) throws JSONException {
        return new JSONObject().put("view", 0).put("download", 0)
                .put("comment", photo.getJSONArray("comments").length()).put("like", photo.getJSONArray("likes").length())
                .put("liked", indexOf(photo.getJSONArray("likes"), String.valueOf(caller)) >= 0 ? 1 : 0);
    }

    /** A photo with its counts and its latest comment. */
    private static JSONObject photoExt(JSONObject photo, long caller) throws JSONException {
        JSONArray comments = photo.getJSONArray("comments");
        JSONArray latest = new JSONArray();
        if (comments.length() > 0) {
            latest.put(comments.getJSONObject(comments.length() - 1));
        }
        return new JSONObject().put("photo", photoJson(photo)).put("interaction", interaction(photo, caller))
                .put("comment", latest);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static int indexOf(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static void items(HttpExchange ex, JSONArray items, int total) throws IOException, JSONException {
        StubServer.send(ex, 200, new JSONObject().put("total", total).put("items", items).toString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }
}
