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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Plain stand-in for the favorites service (the collection component's COLLECTIONS_ENVKEY,
 * im-favorite.platform.example/v0.1), which this machine cannot have. Each user's favorites are
 * kept in order of saving; the caller is known by its UC token (401 without one).
 * POST /favorites saves the favorite sent (content_type and content needed, a text favorite needs
 * its text: 400 IMFAV/INVALID_ARGUMENT) and answers it with its fav_id and times; a source the
 * user has already saved is refused (409 IMFAV/FAVORITE_EXISTED). GET /favorites lists the
 * caller's favorites, newest first, filtered by content_type (one or several, comma-separated),
 * keyword (in the title or text), tags, source, source_ids and catalog_id, paged by offset and
 * limit ({"total", "items"}). DELETE /favorites/{ids} deletes the caller's favorites (ids
 * comma-separated; 404 IMFAV/FAVORITE_NOT_FOUND for one that is not the caller's). PATCH
 * /favorites/tags adds the add_tags to the favorites it is sent (fav_ids) and takes the del_tags
 * off them (404 for one that is not the caller's), answering the first.
 * POST /favorites/sources answers, for each source id the caller has saved, its fav_id and count.
 * GET /tags lists the tags of the caller's favorites. POST /catalogs makes a catalog of the caller
 * (a name needed: 400; a name the caller has for the same source: 409 IMFAV/CATALOG_EXISTED); a
 * favorite saved into a catalog of the caller's names it in catalog_ids (another: 404
 * IMFAV/CATALOG_NOT_FOUND). GET /catalogs lists the caller's catalogs of a source, with the count
 * of their favorites; GET /catalogs/{id}/favorites a catalog's favorites, newest first;
 * PATCH /catalogs/{id}/actions/transfer?to={id} moves the favorites it is sent (fav_ids) out of the
 * one catalog into the other, PATCH /catalogs/{id}/actions/truncate takes them out of the catalog
 * (a catalog or a favorite in it that is not the caller's: 404). POST /sessions: a content service
 * (CsStub) session of the caller's folder, where a picture or a file favorite's file is uploaded.
 */
public final class CollectionsStub {
    static final String HOST = "im-favorite.platform.example";
    private static final String BASE = "/v0.1";

    private static final List<JSONObject> FAVORITES = new ArrayList<>();
    private static final List<JSONObject> CATALOGS = new ArrayList<>();
    private static long nextId = 1000;

    private CollectionsStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, CollectionsStub::handle);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        path = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        long caller = UcStub.get().callerUid(ex);
        try {
            if (caller == 0) {
                StubServer.error(ex, 401, "IMFAV/UNAUTHORIZED", "no user");
            } else if ("POST".equals(method) && path.equals("/favorites")) {
                save(ex, caller, new JSONObject(StubServer.body(ex)));
            } else if ("GET".equals(method) && path.equals("/favorites")) {
                list(ex, caller, query);
            } else if ("DELETE".equals(method) && path.startsWith("/favorites/")) {
                delete(ex, caller, path.substring("/favorites/".length()).split(","));
            } else if ("PATCH".equals(method) && path.equals("/favorites/tags")) {
                tag(ex, caller, new JSONObject(StubServer.body(ex)));
            } else if ("POST".equals(method) && path.equals("/favorites/sources")) {
                sources(ex, caller, new JSONObject(StubServer.body(ex)).optJSONArray("source_ids"));
            } else if ("POST".equals(method) && path.equals("/sessions")) {
                String dir = "/favorites/" + caller;
                StubServer.send(ex, 200, new JSONObject().put("session", CsStub.session(dir)).put("path", dir).toString());
            } else if ("GET".equals(method) && path.equals("/tags")) {
                JSONArray tags = new JSONArray();
                for (JSONObject favorite : mine(caller)) {
                    JSONArray own = favorite.optJSONArray("tags");
                    for (int i = 0; own != null && i < own.length(); i++) {
                        if (!contains(tags, own.getString(i))) {
                            tags.put(own.getString(i));
                        }
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("total", tags.length()).put("items", tags).toString());
            } else if ("POST".equals(method) && path.equals("/catalogs")) {
                addCatalog(ex, caller, new JSONObject(StubServer.body(ex)));
            } else if ("GET".equals(method) && path.equals("/catalogs")) {
                catalogs(ex, caller, query.get("source"));
            } else if ("GET".equals(method) && path.matches("/catalogs/[^/]+/favorites")) {
                String catalogId = path.split("/")[2];
                if (catalog(caller, catalogId) == null) {
                    StubServer.error(ex, 404, "IMFAV/CATALOG_NOT_FOUND", "no catalog " + catalogId);
                } else {
                    query.put("catalog_id", catalogId);
                    list(ex, caller, query);
                }
            } else if ("PATCH".equals(method) && path.matches("/catalogs/[^/]+/actions/(transfer|truncate)")) {
                transfer(ex, caller, path.split("/")[2], path.endsWith("/transfer") ? String.valueOf(query.get("to")) : null,
                        new JSONObject(StubServer.body(ex)).optJSONArray("fav_ids"));
            } else {
                StubServer.error(ex, 404, "IMFAV/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "IMFAV/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private static void save(HttpExchange ex, long caller, JSONObject favorite) throws IOException, JSONException {
        JSONObject content = favorite.optJSONObject("content");
        String type = favorite.optString("content_type");
        if (type.isEmpty() || content == null || ("TEXT".equalsIgnoreCase(type) && content.optString("text").isEmpty())) {
            StubServer.error(ex, 400, "IMFAV/INVALID_ARGUMENT", "no content");
            return;
        }
        JSONArray catalogs = favorite.optJSONArray("catalog_ids");
        for (int i = 0; catalogs != null && i < catalogs.length(); i++) {
            if (catalog(caller, String.valueOf(catalogs.opt(i))) == null) {
                StubServer.error(ex, 404, "IMFAV/CATALOG_NOT_FOUND", "no catalog " + catalogs.opt(i));
                return;
            }
        }
        String sourceId = favorite.optString("source_id");
        for (JSONObject saved : mine(caller)) {
            if (!sourceId.isEmpty() && sourceId.equals(saved.optString("source_id"))) {
                StubServer.error(ex, 409, "IMFAV/FAVORITE_EXISTED", "source already saved");
                return;
            }
        }
        String now = now();
        favorite.put("fav_id", String.valueOf(nextId++)).put("uid", caller).put("create_time", now)
                .put("update_time", now);
        FAVORITES.add(favorite);
        StubServer.send(ex, 201, favorite.toString());
    }

    private static void list(HttpExchange ex, long caller, Map<String, String> query) throws IOException, JSONException {
        List<String> types = split(query.get("content_type"));
        List<String> tags = split(query.get("tags"));
        List<String> sourceIds = split(query.get("source_ids"));
        String keyword = query.get("keyword");
        String source = query.get("source");
        String catalogId = query.get("catalog_id");
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> mine = mine(caller);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject favorite = mine.get(i);
            JSONObject content = favorite.optJSONObject("content");
            String text = favorite.optString("title") + " " + (content == null ? "" : content.optString("text"));
            if ((types.isEmpty() || containsIgnoreCase(types, favorite.optString("content_type")))
                    && (keyword == null || keyword.isEmpty() || text.contains(keyword))
                    && (source == null || source.isEmpty() || source.equals(favorite.optString("source")))
                    && (sourceIds.isEmpty() || sourceIds.contains(favorite.optString("source_id")))
                    && (tags.isEmpty() || hasAll(favorite.optJSONArray("tags"), tags))
                    && (catalogId == null || catalogId.isEmpty() || hasCatalog(favorite, catalogId))) {
                found.add(favorite);
            }
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            items.put(found.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("total", found.size()).put("items", items).toString());
    }

    private static void delete(HttpExchange ex, long caller, String[] ids) throws IOException {
        List<JSONObject> doomed = new ArrayList<>();
        for (String id : ids) {
            JSONObject found = favorite(caller, id);
            if (found == null) {
                StubServer.error(ex, 404, "IMFAV/FAVORITE_NOT_FOUND", "no favorite " + id);
                return;
            }
            doomed.add(found);
        }
        FAVORITES.removeAll(doomed);
        StubServer.send(ex, 204, "");
    }

    private static void tag(HttpExchange ex, long caller, JSONObject body) throws IOException, JSONException {
        JSONArray favIds = body.optJSONArray("fav_ids");
        List<JSONObject> tagged = new ArrayList<>();
        for (int i = 0; favIds != null && i < favIds.length(); i++) {
            JSONObject found = favorite(caller, favIds.optString(i));
            if (found == null) {
                StubServer.error(ex, 404, "IMFAV/FAVORITE_NOT_FOUND", "no favorite " + favIds.optString(i));
                return;
            }
            tagged.add(found);
        }
        JSONArray add = body.optJSONArray("add_tags");
        JSONArray del = body.optJSONArray("del_tags");
        for (JSONObject favorite : tagged) {
            JSONArray tags = new JSONArray();
            JSONArray had = favorite.optJSONArray("tags");
            for (int i = 0; had != null && i < had.length(); i++) {
                if (del == null || !contains(del, had.getString(i))) {
                    tags.put(had.getString(i));
                }
            }
            for (int i = 0; add != null && i < add.length(); i++) {
                if (!contains(tags, add.getString(i))) {
                    tags.put(add.getString(i));
                }
            }
            favorite.put("tags", tags);
        }
        StubServer.send(ex, 200, tagged.isEmpty() ? "{}" : tagged.get(0).toString());
    }

    private static void sources(HttpExchange ex, long caller, JSONArray sourceIds) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; sourceIds != null && i < sourceIds.length(); i++) {
            String sourceId = sourceIds.getString(i);
            for (JSONObject favorite : mine(caller)) {
                if (sourceId.equals(favorite.optString("source_id"))) {
                    items.put(new JSONObject().put("source_id", sourceId)
                            .put("fav_id", Long.parseLong(favorite.getString("fav_id"))).put("count", 1));
                }
            }
        }
        StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
    }

    private static void addCatalog(HttpExchange ex, long caller, JSONObject catalog) throws IOException, JSONException {
        String name = catalog.optString("name").trim();
        if (name.isEmpty()) {
            StubServer.error(ex, 400, "IMFAV/INVALID_ARGUMENT", "no name");
            return;
        }
        for (JSONObject own : CATALOGS) {
            if (own.getLong("uid") == caller && own.getString("name").equals(name)
                    && own.optString("source").equals(catalog.optString("source"))) {
                StubServer.error(ex, 409, "IMFAV/CATALOG_EXISTED", "catalog " + name + " exists");
                return;
            }
        }
        catalog.put("catalog_id", String.valueOf(nextId++)).put("name", name).put("uid", caller).put("size", 0);
        CATALOGS.add(catalog);
        StubServer.send(ex, 201, catalog.toString());
    }

    private static void catalogs(HttpExchange ex, long caller, String source) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject catalog : CATALOGS) {
            if (catalog.getLong("uid") == caller && (source == null || source.equals(catalog.optString("source")))) {
                int size = 0;
                for (JSONObject favorite : mine(caller)) {
                    size += hasCatalog(favorite, catalog.getString("catalog_id")) ? 1 : 0;
                }
                items.put(new JSONObject(catalog.toString()).put("size", size));
            }
        }
        StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
    }

    private static void transfer(HttpExchange ex, long caller, String from, String to, JSONArray favIds)
            throws IOException, JSONException {
        if (catalog(caller, from) == null || to != null && catalog(caller, to) == null) {
            StubServer.error(ex, 404, "IMFAV/CATALOG_NOT_FOUND", "no catalog " + (catalog(caller, from) == null ? from : to));
            return;
        }
        List<JSONObject> moved = new ArrayList<>();
        for (int i = 0; favIds != null && i < favIds.length(); i++) {
            JSONObject found = favorite(caller, favIds.optString(i));
            if (found == null || !hasCatalog(found, from)) {
                StubServer.error(ex, 404, "IMFAV/FAVORITE_NOT_FOUND", "no favorite " + favIds.optString(i) + " in " + from);
                return;
            }
            moved.add(found);
        }
        for (JSONObject favorite : moved) {
            JSONArray catalogs = to == null ? new JSONArray() : new JSONArray().put(Long.parseLong(to));
            JSONArray had = favorite.getJSONArray("catalog_ids");
            for (int i = 0; i < had.length(); i++) {
                String id = String.valueOf(had.optLong(i));
                if (!id.equals(from) && !id.equals(to)) {
                    catalogs.put(had.optLong(i));
                }
            }
            favorite.put("catalog_ids", catalogs);
        }
        StubServer.send(ex, 200, "{}");
    }

    private static JSONObject catalog(long caller, String catalogId) {
        for (JSONObject catalog : CATALOGS) {
            if (catalog.optLong("uid") == caller && catalog.optString("catalog_id").equals(catalogId)) {
                return catalog;
            }
        }
        return null;
    }

    private static JSONObject favorite(long caller, String favId) {
        for (JSONObject favorite : mine(caller)) {
            if (favorite.optString("fav_id").equals(favId)) {
                return favorite;
            }
        }
        return null;
    }

    /** The user's favorites, in the order saved. */
    static synchronized List<JSONObject> favorites(long caller) {
        return mine(caller);
    }

    private static List<JSONObject> mine(long caller) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject favorite : FAVORITES) {
            if (favorite.optLong("uid") == caller) {
                mine.add(favorite);
            }
        }
        return mine;
    }

    private static boolean hasCatalog(JSONObject favorite, String catalogId) {
        JSONArray catalogs = favorite.optJSONArray("catalog_ids");
        for (int i = 0; catalogs != null && i < catalogs.length(); i++) {
            if (catalogId.equals(String.valueOf(catalogs.optLong(i)))) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasAll(JSONArray own, List<String> wanted) {
        for (String tag : wanted) {
            if (own == null || !contains(own, tag)) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++) {
            if (value.equals(values.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsIgnoreCase(List<String> values, String value) {
        for (String v : values) {
            if (v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> split(String value) {
        return value == null || value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
