package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working replacement for the group share server (the group share component's
 * PROPERTY_BASE_URL, /v0.3), which this machine cannot have. A group's share (its tenant) is made
 * on the first GET /roots?biz_id={gid}; its folders and files are entries {id, parent_id, name,
 * is_dir (1 or 0), dentry_id, md5, size (its dentry's in CsStub), secret, is_top, uid, create_time, update_time}, the root being
 * parent 0. Under /tenants/{tenant}/files: a folder's entries (parent_id, paged by $offset and
 * $limit, folders first), a kind's files (file_type), a search by name (actions/search), an
 * entry (GET), a new folder or file (POST), a rename (PATCH name), pinning (actions/top), moving
 * and removing entries (actions/move, actions/remove), removing the file of a dentry
 * (actions/delete) and a content service token for a transfer (actions/authorize, which CsStub grants for
 * the service named in its params). The caller is
 * known by its UC token; it refuses an empty name, a name used twice in a folder, an unknown
 * tenant or entry, and a folder moved into itself. On the same host, the group file service
 * (IM_GROUP_FILE_URL, /v0.3/groups/{gid}/files) searches a group's shared files for its members.
 */
public final class GroupShareStub {
    static final String HOST = "im-group-file.platform.example";
    private static final Pattern TENANT = Pattern.compile("/v0\\.3/tenants/(\\d+)/files(/[^?]*)?");
    private static final Pattern GROUP_SEARCH = Pattern.compile("/v0\\.3/groups/(\\d+)/files/actions/search");
    private static final String[] KINDS = {"PICTURE", "VIDEO", "MUSIC", "DOCUMENT"};
    private static GroupShareStub instance;

    private final Map<Long, Long> tenantOfGroup = new HashMap<>();
    /** each tenant's entries, by id */
    private final Map<Long, Map<Long, JSONObject>> entries = new HashMap<>();
    private long nextId = 1000;

    private GroupShareStub() {
    }

    static void register(StubServer server) {
        instance = new GroupShareStub();
        server.host(HOST, instance::handle);
    }

    public static GroupShareStub get() {
        return instance;
    }

    /** The entries of the group's share, by name (empty before the share is made). */
    public synchronized Map<String, JSONObject> entries(long gid) {
        Map<String, JSONObject> byName = new HashMap<>();
        Long tenant = tenantOfGroup.get(gid);
        if (tenant != null) {
            for (JSONObject entry : entries.get(tenant).values()) {
                byName.put(entry.optString("name"), entry);
            }
        }
        return byName;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        long caller = UcStub.get().callerUid(ex);
        try {
            Matcher m = TENANT.matcher(path);
            Matcher search = GROUP_SEARCH.matcher(path);
            if (caller == 0) {
                StubServer.error(ex, 401, "GROUPFILE/INVALID_TOKEN", "invalid token");
            } else if (path.equals("/v0.3/roots") && method.equals("GET")) {
                long gid = Long.parseLong(query.getOrDefault("biz_id", "0"));
                if (gid <= 0) {
                    StubServer.error(ex, 400, "GROUPFILE/INVALID_ARGUMENT", "biz_id is required");
                    return;
                }
                Long tenant = tenantOfGroup.get(gid);
                if (tenant == null) {
                    tenant = ++nextId;
                    tenantOfGroup.put(gid, tenant);
                    entries.put(tenant, new HashMap<Long, JSONObject>());
                }
                int dirs = 0;
                long used = 0;
                for (JSONObject entry : entries.get(tenant).values()) {
                    dirs += entry.getInt("is_dir");
                    used += entry.optLong("size");
                }
                StubServer.send(ex, 200, new JSONObject().put("tenant_id", tenant).put("total", 1L << 30)
                        .put("used", used).put("dir_num", dirs).put("file_num", entries.get(tenant).size() - dirs)
                        .put("cs_path", "/im_group_file/" + gid + "/").toString());
            } else if (search.matches() && method.equals("GET")) {
                searchGroupFiles(ex, Long.parseLong(search.group(1)), query, caller);
            } else if (!m.matches() || !entries.containsKey(Long.parseLong(m.group(1)))) {
                StubServer.error(ex, 404, "GROUPFILE/NOT_FOUND", "no such tenant or resource");
            } else {
                files(ex, method, entries.get(Long.parseLong(m.group(1))), m.group(2) == null ? "" : m.group(2),
                        query, caller);
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "GROUPFILE/INVALID_ARGUMENT", e.getMessage());
        }
    }

    private void files(HttpExchange ex, String method, Map<Long, JSONObject> share, String tail,
                       Map<String, String> query, long caller) throws IOException, JSONException {
        if (tail.isEmpty() && method.equals("GET")) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject entry : share.values()) {
                if (query.containsKey("parent_id") ? entry.getLong("parent_id") == Long.parseLong(query.get("parent_id"))
                        : entry.getInt("is_dir") == 0 && entry.getString("file_type").equals(query.get("file_type"))) {
                    found.add(entry);
                }
            }
            page(ex, found, query);
        } else if (tail.equals("/actions/search") && method.equals("GET")) {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject entry : share.values()) {
                if (entry.getString("name").contains(query.getOrDefault("keyword", ""))) {
                    found.add(entry);
                }
            }
            page(ex, found, query);
        } else if (tail.isEmpty() && method.equals("POST")) {
            JSONObject body = new JSONObject(StubServer.body(ex));
            long parent = body.optLong("parent_id");
            String name = body.optString("name").trim();
            if (name.isEmpty() || (parent != 0 && !isDir(share.get(parent)))) {
                StubServer.error(ex, 400, "GROUPFILE/INVALID_ARGUMENT", "a name and an existing parent folder are required");
            } else if (named(share, parent, name) != null && body.optInt("is_cover") == 0) {
                StubServer.error(ex, 409, "GROUPFILE/NAME_EXISTS", "the folder holds that name already");
            } else {
                JSONObject old = named(share, parent, name);
                if (old != null) {
                    share.remove(old.getLong("id"));
                }
                String dentry = body.optString("dentry_id");
                JSONObject file = CsStub.dentry(dentry);
                String now = now();
                JSONObject entry = new JSONObject().put("id", ++nextId).put("parent_id", parent).put("name", name)
                        .put("is_dir", dentry.isEmpty() ? 1 : 0).put("dentry_id", dentry).put("md5", body.optString("md5"))
                        .put("size", file == null ? 0 : file.getJSONObject("inode").getLong("size")).put("secret", body.optInt("secret"))
                        .put("file_type", dentry.isEmpty() ? "" : kind(name)).put("is_top", 0).put("uid", caller)
                        .put("create_time", now).put("update_time", now);
                share.put(entry.getLong("id"), entry);
                StubServer.send(ex, 201, entry.toString());
            }
        } else if (tail.equals("/actions/move") || tail.equals("/actions/remove")) {
            JSONObject body = new JSONObject(StubServer.body(ex));
            JSONArray ids = body.optJSONArray("item_ids");
            long target = body.optLong("target_id");
            boolean move = tail.equals("/actions/move");
            if (ids == null || (move && target != 0 && !isDir(share.get(target)))) {
                StubServer.error(ex, 400, "GROUPFILE/INVALID_ARGUMENT", "item_ids and an existing target folder are required");
                return;
            }
            JSONArray failed = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject entry = share.get(ids.getLong(i));
                if (entry == null || (move && within(share, target, entry.getLong("id")))) {
                    failed.put(ids.getLong(i));
                } else if (move) {
                    entry.put("parent_id", target).put("update_time", now());
                } else {
                    remove(share, entry.getLong("id"));
                }
            }
            StubServer.send(ex, 200, new JSONObject().put("fail_ids", failed).toString());
        } else if (tail.equals("/actions/delete") && method.equals("POST")) {
            String dentry = new JSONObject(StubServer.body(ex)).optString("dentry_id");
            JSONObject found = null;
            for (JSONObject entry : share.values()) {
                if (!dentry.isEmpty() && dentry.equals(entry.getString("dentry_id"))) {
                    found = entry;
                }
            }
            if (found == null) {
                StubServer.error(ex, 404, "GROUPFILE/FILE_NOT_FOUND", "no file of that dentry");
            } else {
                share.remove(found.getLong("id"));
                StubServer.send(ex, 200, new JSONObject().put("dentry_id", dentry).toString());
            }
        } else if (tail.equals("/actions/authorize") && method.equals("POST")) {
            JSONObject request = new JSONObject(StubServer.body(ex));
            String service = StubServer.query(java.net.URI.create("?" + request.optString("params"))).get("serviceName");
            if (service == null) {
                StubServer.error(ex, 400, "GROUPFILE/INVALID_ARGUMENT", "params name no serviceName");
            } else {
                StubServer.send(ex, 200, CsStub.grant(service, request.optString("path")).toString());
            }
        } else {
            Matcher one = Pattern.compile("/(\\d+)(/actions/top)?").matcher(tail);
            JSONObject entry = one.matches() ? share.get(Long.parseLong(one.group(1))) : null;
            if (entry == null) {
                StubServer.error(ex, 404, "GROUPFILE/FILE_NOT_FOUND", "no such file or folder");
            } else if (method.equals("GET") && one.group(2) == null) {
                StubServer.send(ex, 200, entry.toString());
            } else if (method.equals("PATCH") && one.group(2) != null) {
                entry.put("is_top", new JSONObject(StubServer.body(ex)).optInt("is_top"));
                StubServer.send(ex, 200, entry.toString());
            } else if (method.equals("PATCH")) {
                String name = new JSONObject(StubServer.body(ex)).optString("name").trim();
                JSONObject other = named(share, entry.getLong("parent_id"), name);
                if (name.isEmpty() || (other != null && other != entry)) {
                    StubServer.error(ex, 409, "GROUPFILE/NAME_EXISTS", "an empty name or one the folder holds already");
                } else {
                    entry.put("name", name).put("update_time", now());
                    StubServer.send(ex, 200, entry.toString());
                }
            } else {
                StubServer.error(ex, 405, "GROUPFILE/METHOD_NOT_ALLOWED", method);
            }
        }
    }

    /**
     * The files of a group's share whose name holds the words, updated before the filter's time
     * ("updateAt lt <ms>"), newest first (or oldest, for ASC), as many as asked for; to the group's
     * members.
     */
    private void searchGroupFiles(HttpExchange ex, long gid, Map<String, String> query, long caller)
            throws IOException, JSONException {
        if (!GroupStub.get().members(gid).contains(String.valueOf(caller))) {
            StubServer.error(ex, 403, "GROUPFILE/NOT_MEMBER", "not a member of group " + gid);
            return;
        }
        Matcher filter = Pattern.compile("updateAt lt (\\d+)").matcher(query.getOrDefault("$filter", ""));
        long before = filter.matches() ? Long.parseLong(filter.group(1)) : Long.MAX_VALUE;
        Long tenant = tenantOfGroup.get(gid);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject entry : tenant == null ? new ArrayList<JSONObject>() : entries.get(tenant).values()) {
            if (entry.getInt("is_dir") == 0 && entry.getString("name").contains(query.getOrDefault("name", ""))
                    && millis(entry.getString("update_time")) < before) {
                found.add(new JSONObject().put("dentry_id", entry.getString("dentry_id")).put("name", entry.getString("name"))
                        .put("size", entry.getLong("size")).put("uploader_uid", entry.getLong("uid"))
                        .put("md5", entry.getString("md5")).put("created_at", entry.getString("create_time"))
                        .put("updated_at", entry.getString("update_time")));
            }
        }
        boolean ascending = "ASC".equals(query.get("$orderby"));
        found.sort((a, b) -> Long.compare(millis(a.optString("updated_at")), millis(b.optString("updated_at"))) * (ascending ? 1 : -1));
        JSONArray items = new JSONArray();
        for (int i = 0; i < found.size() && i < Integer.parseInt(query.getOrDefault("$limit", "20")); i++) {
            items.put(found.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** A page of the entries, folders first, then the pinned, then by name. */
    private static void page(HttpExchange ex, List<JSONObject> found, Map<String, String> query)
            throws IOException, JSONException {
        found.sort((a, b) -> {
            int c = Integer.compare(b.optInt("is_dir"), a.optInt("is_dir"));
            c = c != 0 ? c : Integer.compare(b.optInt("is_top"), a.optInt("is_top"));
            return c != 0 ? c : a.optString("name").compareTo(b.optString("name"));
        });
        int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", String.valueOf(found.size())));
        JSONArray items = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            items.put(found.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("total", found.size()).put("items", items).toString());
    }

    private static boolean isDir(JSONObject entry) {
        return entry != null && entry.optInt("is_dir") == 1;
    }

    private static JSONObject named(Map<Long, JSONObject> share, long parent, String name) throws JSONException {
        for (JSONObject entry : share.values()) {
            if (entry.getLong("parent_id") == parent && entry.getString("name").equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /** Whether the folder is the entry or lies within it. */
    private static boolean within(Map<Long, JSONObject> share, long folder, long entry) throws JSONException {
        for (long id = folder; id != 0; id = share.get(id).getLong("parent_id")) {
            if (id == entry) {
                return true;
            }
        }
        return false;
    }

    private static void remove(Map<Long, JSONObject> share, long id) throws JSONException {
        share.remove(id);
        for (JSONObject child : new ArrayList<>(share.values())) {
            if (child.getLong("parent_id") == id) {
                remove(share, child.getLong("id"));
            }
        }
    }

    private static String kind(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String[][] exts = {{"jpg", "jpeg", "png", "gif", "bmp"}, {"mp4", "3gp", "avi", "mov"}, {"mp3", "amr", "wav", "aac"},
                {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"}};
        for (int i = 0; i < exts.length; i++) {
            for (String e : exts[i]) {
                if (e.equals(ext)) {
                    return KINDS[i];
                }
            }
        }
        return "OTHER";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }
}
