package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the forum service (forum_url, https://forum.platform.example/v0.2/), which
 * this machine cannot have. It keeps sections ("forums") with their members and roles (1 owner,
 * 2 manager, 3 member), the posts of a section and the replies ("threads") of a post, numbered by
 * floor, and works on what the code sends: it creates and edits sections (the creator is the
 * owner), gets or creates the section of a scope, lists the hot sections (by members and posts),
 * a user's managed and followed ones, a category's and a search's, lets a user follow and leave a
 * section, stores posts and replies (the author is the user of the request's UC token), lists a
 * section's posts newest active first, the user's followed sections' posts, own posts, posts
 * replied to and the replies to one's posts, pins and recommends posts (owner and managers
 * only), deletes one's own posts and replies, counts replies and the unread replies to one's
 * posts, stores reports and gives the caller a content service (CsStub) session for its images.
 * It refuses a section or post without a name or title and a reply without content (400), what
 * only an owner, a manager or the author may do (403), what it does not hold (404), a second
 * section of a name and a second follow (409). At start it holds two categories and one section
 * of the user center's first account with one post, posted an hour and a half before it.
 */
public final class ForumStub {
    static final String HOST = "forum.platform.example";

    private static final List<JSONObject> CATEGORIES = new ArrayList<>();
    private static final List<JSONObject> SECTIONS = new ArrayList<>();
    /** forum id -> uid -> role */
    private static final Map<String, Map<Long, Integer>> MEMBERS = new HashMap<>();
    private static final List<JSONObject> POSTS = new ArrayList<>();
    private static final List<JSONObject> THREADS = new ArrayList<>();
    private static final List<JSONObject> REPORTS = new ArrayList<>();
    /** uid -> the last reply to the user's posts that the user has listed */
    private static final Map<Long, Long> READ = new HashMap<>();
    private static long seq;

    private ForumStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, ForumStub::handle);
        reset();
    }

    /** Back to the start data. */
    public static synchronized void reset() {
        CATEGORIES.clear();
        SECTIONS.clear();
        MEMBERS.clear();
        POSTS.clear();
        THREADS.clear();
        REPORTS.clear();
        READ.clear();
        seq = 0;
        try {
            CATEGORIES.add(new JSONObject().put("id", "1").put("name", "Campus"));
            CATEGORIES.add(new JSONObject().put("id", "2").put("name", "Hobbies"));
            long owner = UcStub.get().uid(UcStub.ACCOUNTS[1][0]);
            JSONObject section = addSection(owner, new JSONObject().put("name", "Reading club")
                    .put("intro", "Books we read together").put("category", "2"));
            long posted = System.currentTimeMillis() - 90 * 60000L;
            addPost(owner, new JSONObject().put("forum_id", section.getString("id"))
                    .put("title", "This month's book").put("article", "We read a novel of the sea."))
                    .put("created_at", posted).put("active_at", posted);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject addSection(long uid, JSONObject param) throws JSONException {
        JSONObject section = new JSONObject(param.toString());
        section.put("id", new UUID(1L, ++seq).toString()).put("fid", seq).put("uid", uid)
                .put("add_time", System.currentTimeMillis()).put("status", 0);
        SECTIONS.add(section);
        MEMBERS.put(section.getString("id"), new HashMap<Long, Integer>());
        MEMBERS.get(section.getString("id")).put(uid, 1);
        return section;
    }

    private static JSONObject addPost(long uid, JSONObject param) throws JSONException {
        JSONObject post = new JSONObject(param.toString());
        long now = System.currentTimeMillis();
        post.put("id", new UUID(2L, ++seq).toString()).put("pid", seq).put("uid", uid).put("created_at", now)
                .put("active_at", now).put("flag", 0).put("thread_num", 0);
        String article = post.optString("article");
        post.put("summary", article.length() > 100 ? article.substring(0, 100) : article);
        POSTS.add(post);
        return post;
    }

    private static JSONObject addThread(long uid, JSONObject post, JSONObject param) throws JSONException {
        JSONObject thread = new JSONObject(param.toString());
        long now = System.currentTimeMillis();
        post.put("thread_num", post.getInt("thread_num") + 1).put("active_at", now);
        thread.put("id", new UUID(3L, ++seq).toString()).put("thread_id", seq).put("uid", uid)
                .put("post_uid", post.getLong("uid")).put("floor", floors(post) + 1).put("created_at", now);
        THREADS.add(thread);
        return thread;
    }

    /** The id of the section of that name, null when there is none. */
    public static synchronized String sectionId(String name) {
        JSONObject section = sectionNamed(name);
        return section == null ? null : section.optString("id");
    }

    /** The titles of a section's posts, newest active first. */
    public static synchronized List<String> postTitles(String sectionId) {
        List<String> titles = new ArrayList<>();
        for (JSONObject post : newest(POSTS)) {
            if (str(post, "forum_id").equals(sectionId)) {
                titles.add(str(post, "title"));
            }
        }
        return titles;
    }

    /** The users of a section, with their roles. */
    public static synchronized Map<Long, Integer> members(String sectionId) {
        return new HashMap<>(MEMBERS.get(sectionId));
    }

    /** A test's own post by that user (as the client sends one); its id. */
    public static synchronized String post(long uid, String sectionId, String title, String article) throws JSONException {
        return addPost(uid, new JSONObject().put("forum_id", sectionId).put("title", title).put("article", article)).getString("id");
    }

    /** A test's own reply by that user to a post; its id. */
    public static synchronized String reply(long uid, String postId, String article) throws JSONException {
        return addThread(uid, find(POSTS, postId), new JSONObject().put("post_id", postId).put("article", article)).getString("id");
    }

    /** The texts of a post's replies, by floor. */
    public static synchronized List<String> replies(String postId) {
        List<String> texts = new ArrayList<>();
        for (JSONObject thread : THREADS) {
            if (str(thread, "post_id").equals(postId)) {
                texts.add(str(thread, "article"));
            }
        }
        return texts;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/v0\\.2/", "");
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        String method = ex.getRequestMethod();
        long caller = UcStub.get().callerUid(ex);
        Matcher m;
        try {
            if ("GET".equals(method) && "forums/categories".equals(path)) {
                StubServer.send(ex, 200, page(CATEGORIES, query).toString());
            } else if ("GET".equals(method) && "forums/tags".equals(path)) {
                StubServer.send(ex, 200, page(new ArrayList<JSONObject>(), query).toString());
            } else if ("GET".equals(method) && (m = match("forums(?:/(hot|managed|subscribed|search))?", path)) != null) {
                StubServer.send(ex, 200, page(sections(m.group(1), caller, query), query).toString());
            } else if ("POST".equals(method) && "forums".equals(path)) {
                JSONObject param = new JSONObject(StubServer.body(ex));
                if (str(param, "name").trim().isEmpty()) {
                    StubServer.error(ex, 400, "FORUM/REQUIRE_ARGUMENT", "a section needs a name");
                } else if (sectionNamed(str(param, "name")) != null) {
                    StubServer.error(ex, 409, "FORUM/NAME_EXIST", "a section of this name exists");
                } else {
                    StubServer.send(ex, 201, view(addSection(caller, param), caller).toString());
                }
            } else if ("POST".equals(method) && "forums/special".equals(path)) {
                JSONObject param = new JSONObject(StubServer.body(ex));
                JSONObject section = null;
                for (JSONObject s : SECTIONS) {
                    if (str(s, "scope_type").equals(str(param, "scope_type")) && str(s, "scope_id").equals(str(param, "scope_id"))) {
                        section = s;
                    }
                }
                if (section == null) {
                    section = addSection(param.optLong("uid", caller), param);
                    JSONArray managers = param.optJSONArray("mng_uids");
                    for (int i = 0; managers != null && i < managers.length(); i++) {
                        MEMBERS.get(section.getString("id")).put(managers.getLong(i), 2);
                    }
                }
                StubServer.send(ex, 200, view(section, caller).toString());
            } else if ((m = match("forums/([^/]+)", path)) != null) {
                JSONObject section = section(m.group(1));
                if (section == null) {
                    StubServer.error(ex, 404, "FORUM/FORUM_NOT_FOUND", "no such section");
                } else if ("PUT".equals(method) && role(section, caller) != 1 && role(section, caller) != 2) {
                    StubServer.error(ex, 403, "FORUM/FORBIDDEN", "only the owner and managers edit a section");
                } else {
                    if ("PUT".equals(method)) {
                        JSONObject param = new JSONObject(StubServer.body(ex));
                        for (String key : new String[] {"name", "intro", "image_id", "tag_list", "category", "addition"}) {
                            if (param.has(key) && !param.isNull(key)) {
                                section.put(key, param.get(key));
                            }
                        }
                    }
                    StubServer.send(ex, 200, view(section, caller).toString());
                }
            } else if ("POST".equals(method) && "subscribers".equals(path)) {
                JSONObject section = section(str(new JSONObject(StubServer.body(ex)), "forum_id"));
                if (section == null) {
                    StubServer.error(ex, 404, "FORUM/FORUM_NOT_FOUND", "no such section");
                } else if (role(section, caller) != 0) {
                    StubServer.error(ex, 409, "FORUM/SUBSCRIBED", "already a member");
                } else {
                    MEMBERS.get(section.getString("id")).put(caller, 3);
                    StubServer.send(ex, 201, member(section, caller).toString());
                }
            } else if ((m = match("subscribers/forums/([^/]+)", path)) != null) {
                JSONObject section = section(m.group(1));
                if (section == null) {
                    StubServer.error(ex, 404, "FORUM/FORUM_NOT_FOUND", "no such section");
                } else if ("DELETE".equals(method) && role(section, caller) == 0) {
                    StubServer.error(ex, 404, "FORUM/NOT_SUBSCRIBED", "not a member");
                } else if ("DELETE".equals(method) && role(section, caller) == 1) {
                    StubServer.error(ex, 403, "FORUM/OWNER_QUIT", "the owner does not leave a section");
                } else if ("DELETE".equals(method)) {
                    JSONObject member = member(section, caller);
                    MEMBERS.get(section.getString("id")).remove(caller);
                    StubServer.send(ex, 200, member.toString());
                } else {
                    List<JSONObject> members = new ArrayList<>();
                    for (Long uid : MEMBERS.get(section.getString("id")).keySet()) {
                        members.add(member(section, uid));
                    }
                    StubServer.send(ex, 200, page(members, query).toString());
                }
            } else if ("PUT".equals(method) && "subscribers".equals(path)) {
                JSONObject param = new JSONObject(StubServer.body(ex));
                JSONObject section = section(str(param, "forum_id"));
                if (section == null || role(section, param.optLong("uid")) == 0) {
                    StubServer.error(ex, 404, "FORUM/NOT_SUBSCRIBED", "not a member");
                } else if (role(section, caller) != 1) {
                    StubServer.error(ex, 403, "FORUM/FORBIDDEN", "only the owner sets roles");
                } else {
                    MEMBERS.get(section.getString("id")).put(param.optLong("uid"), param.optInt("role", 3));
                    StubServer.send(ex, 200, member(section, param.optLong("uid")).toString());
                }
            } else if ("POST".equals(method) && "posts".equals(path)) {
                JSONObject param = new JSONObject(StubServer.body(ex));
                JSONObject section = section(str(param, "forum_id"));
                if (section == null) {
                    StubServer.error(ex, 404, "FORUM/FORUM_NOT_FOUND", "no such section");
                } else if (str(param, "title").trim().isEmpty()) {
                    StubServer.error(ex, 400, "FORUM/REQUIRE_ARGUMENT", "a post needs a title");
                } else {
                    StubServer.send(ex, 201, view(addPost(caller, param)).toString());
                }
            } else if ("POST".equals(method) && "posts/list".equals(path)) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("thread_ids");
                List<JSONObject> items = new ArrayList<>();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject post = find(POSTS, ids.getString(i));
                    if (post != null) {
                        items.add(post);
                    }
                }
                StubServer.send(ex, 200, posts(items, null).toString());
            } else if ("GET".equals(method) && "posts/search".equals(path)) {
                List<JSONObject> items = new ArrayList<>();
                String key = str(query, "keyword");
                for (JSONObject post : newest(POSTS)) {
                    if (str(post, "title").contains(key) || str(post, "article").contains(key)) {
                        items.add(new JSONObject().put("post", view(post)));
                    }
                }
                StubServer.send(ex, 200, page(items, query).toString());
            } else if ("GET".equals(method) && (m = match("(posts|timelines)/(forums|user)/([^/]+)|timelines/(rss|threads|city)", path)) != null) {
                List<JSONObject> items = new ArrayList<>();
                String kind = m.group(4) != null ? m.group(4) : m.group(2);
                for (JSONObject post : newest(POSTS)) {
                    if (("forums".equals(kind) && str(post, "forum_id").equals(m.group(3)))
                            || ("user".equals(kind) && String.valueOf(post.getLong("uid")).equals(m.group(3)))
                            || ("rss".equals(kind) && role(section(str(post, "forum_id")), caller) != 0)
                            || ("threads".equals(kind) && repliedBy(post, caller))
                            || ("city".equals(kind) && (str(query, "forum_id").isEmpty() || str(query, "forum_id").equals(str(post, "forum_id")))
                                && (str(query, "city").isEmpty() || str(query, "city").equals(str(post, "city"))))) {
                        items.add(post);
                    }
                }
                StubServer.send(ex, 200, posts(items, query).toString());
            } else if ((m = match("posts/([^/]+)", path)) != null) {
                JSONObject post = find(POSTS, m.group(1));
                if (post == null) {
                    StubServer.error(ex, 404, "FORUM/POST_NOT_FOUND", "no such post");
                } else if ("DELETE".equals(method) && post.getLong("uid") != caller
                        && role(section(str(post, "forum_id")), caller) != 1 && role(section(str(post, "forum_id")), caller) != 2) {
                    StubServer.error(ex, 403, "FORUM/FORBIDDEN", "not the author");
                } else {
                    if ("DELETE".equals(method)) {
                        POSTS.remove(post);
                    }
                    StubServer.send(ex, 200, view(post).toString());
                }
            } else if ((m = match("(top|honour)/posts/([^/]+)", path)) != null) {
                JSONObject post = find(POSTS, m.group(2));
                int bit = "top".equals(m.group(1)) ? 1 : 2;
                if (post == null) {
                    StubServer.error(ex, 404, "FORUM/POST_NOT_FOUND", "no such post");
                } else if (role(section(str(post, "forum_id")), caller) != 1 && role(section(str(post, "forum_id")), caller) != 2) {
                    StubServer.error(ex, 403, "FORUM/FORBIDDEN", "only the owner and managers pin and recommend");
                } else {
                    post.put("flag", "PUT".equals(method) ? post.getInt("flag") | bit : post.getInt("flag") & ~bit);
                    StubServer.send(ex, 200, view(post).toString());
                }
            } else if ("POST".equals(method) && "threads".equals(path)) {
                JSONObject param = new JSONObject(StubServer.body(ex));
                JSONObject post = find(POSTS, str(param, "post_id"));
                if (post == null) {
                    StubServer.error(ex, 404, "FORUM/POST_NOT_FOUND", "no such post");
                } else if (str(param, "article").trim().isEmpty() && str(param, "image_list").isEmpty()) {
                    StubServer.error(ex, 400, "FORUM/REQUIRE_ARGUMENT", "a reply needs content");
                } else {
                    StubServer.send(ex, 201, addThread(caller, post, param).toString());
                }
            } else if ("POST".equals(method) && "threads/list".equals(path)) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("thread_ids");
                List<JSONObject> items = new ArrayList<>();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject thread = find(THREADS, ids.getString(i));
                    if (thread != null) {
                        items.add(thread);
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", new JSONArray(items)).put("count", items.size()).toString());
            } else if ("GET".equals(method) && (m = match("threads/(posts|user)/([^/]+)", path)) != null) {
                boolean ofPost = "posts".equals(m.group(1));
                long min = Long.parseLong(query.containsKey("min_thread_id") ? query.get("min_thread_id") : "0");
                long max = Long.parseLong(query.containsKey("max_thread_id") ? query.get("max_thread_id") : "0");
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject thread : THREADS) {
                    long id = thread.getLong("thread_id");
                    if (ofPost ? str(thread, "post_id").equals(m.group(2)) && id > min
                            : String.valueOf(thread.getLong("post_uid")).equals(m.group(2)) && thread.getLong("uid") != thread.getLong("post_uid")
                            && (max <= 0 || id < max)) {
                        items.add(thread);
                    }
                }
                if (!ofPost) {
                    Collections.reverse(items);
                    if (!items.isEmpty() && caller == Long.parseLong(m.group(2))) {
                        READ.put(caller, Math.max(READ.containsKey(caller) ? READ.get(caller) : 0, items.get(0).getLong("thread_id")));
                    }
                }
                int limit = Integer.parseInt(query.containsKey("$limit") ? query.get("$limit") : "20");
                JSONArray out = new JSONArray(items.subList(0, Math.min(limit, items.size())));
                StubServer.send(ex, 200, new JSONObject().put("items", out).put("count", items.size()).toString());
            } else if ("DELETE".equals(method) && (m = match("threads/([^/]+)", path)) != null) {
                JSONObject thread = find(THREADS, m.group(1));
                if (thread == null) {
                    StubServer.error(ex, 404, "FORUM/THREAD_NOT_FOUND", "no such reply");
                } else if (thread.getLong("uid") != caller && thread.getLong("post_uid") != caller) {
                    StubServer.error(ex, 403, "FORUM/FORBIDDEN", "not the author");
                } else {
                    THREADS.remove(thread);
                    JSONObject post = find(POSTS, str(thread, "post_id"));
                    if (post != null) {
                        post.put("thread_num", post.getInt("thread_num") - 1);
                    }
                    StubServer.send(ex, 200, thread.toString());
                }
            } else if ("POST".equals(method) && "reports".equals(path)) {
                JSONObject report = new JSONObject(StubServer.body(ex));
                report.put("id", new UUID(4L, ++seq).toString()).put("uid", caller).put("status", 0);
                REPORTS.add(report);
                StubServer.send(ex, 201, report.toString());
            } else if ("GET".equals(method) && "counters/unread".equals(path)) {
                long read = READ.containsKey(caller) ? READ.get(caller) : 0;
                int unread = 0;
                for (JSONObject thread : THREADS) {
                    unread += thread.getLong("post_uid") == caller && thread.getLong("uid") != caller
                            && thread.getLong("thread_id") > read ? 1 : 0;
                }
                StubServer.send(ex, 200, new JSONObject().put("uid", caller).put("thread_me", unread).toString());
            } else if ("POST".equals(method) && "counters/posts".equals(path)) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("thread_ids");
                JSONArray items = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject post = find(POSTS, ids.getString(i));
                    if (post != null) {
                        items.put(new JSONObject().put("post_id", post.getString("id")).put("thread_num", post.getInt("thread_num")));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).toString());
            } else if ("GET".equals(method) && "images/sessions".equals(path)) {
                String dir = "/forum/" + caller;
                StubServer.send(ex, 200, new JSONObject().put("uid", caller).put("session", CsStub.session(dir)).put("path", dir).toString());
            } else {
                StubServer.error(ex, 404, "FORUM/NOT_FOUND", method + " " + path);
            }
        } catch (JSONException | RuntimeException e) {
            StubServer.error(ex, 400, "FORUM/BAD_REQUEST", String.valueOf(e.getMessage()));
        }
    }

    private static List<JSONObject> sections(String kind, long caller, Map<String, String> query) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject section : SECTIONS) {
            int role = role(section, caller);
            if ((!"managed".equals(kind) || role == 1 || role == 2)
                    && (!"subscribed".equals(kind) || role != 0)
                    && (str(query, "category").isEmpty() || str(query, "category").equals(str(section, "category")))
                    && (!"search".equals(kind) || str(section, "name").contains(str(query, "keyword")))) {
                items.add(view(section, caller));
            }
        }
        if ("hot".equals(kind)) {
            Collections.sort(items, (a, b) -> (b.optInt("member_num") * 10 + b.optInt("post_num")) - (a.optInt("member_num") * 10 + a.optInt("post_num")));
        }
        return items;
    }

    /** a section as the caller sees it: with its counts and the caller's role (0: not a member) */
    private static JSONObject view(JSONObject section, long caller) throws JSONException {
        int posts = 0;
        for (JSONObject post : POSTS) {
            posts += str(post, "forum_id").equals(section.getString("id")) ? 1 : 0;
        }
        JSONObject out = new JSONObject(section.toString()).put("member_num", MEMBERS.get(section.getString("id")).size())
                .put("post_num", posts).put("role", role(section, caller));
        for (JSONObject category : CATEGORIES) {
            if (category.getString("id").equals(str(section, "category"))) {
                out.put("category_info", category);
            }
        }
        return out;
    }

    /** a post with the summary of its section */
    private static JSONObject view(JSONObject post) throws JSONException {
        JSONObject section = section(str(post, "forum_id"));
        JSONObject out = new JSONObject(post.toString());
        if (section != null) {
            out.put("forum_summary", new JSONObject().put("id", section.getString("id")).put("name", str(section, "name"))
                    .put("image_id", str(section, "image_id")).put("category", str(section, "category")));
        }
        return out;
    }

    private static JSONObject member(JSONObject section, long uid) throws JSONException {
        return new JSONObject().put("uid", uid).put("forum_id", section.getString("id")).put("role", role(section, uid));
    }

    private static int role(JSONObject section, long uid) {
        Integer role = section == null ? null : MEMBERS.get(section.optString("id")).get(uid);
        return role == null ? 0 : role;
    }

    private static JSONObject section(String id) {
        return find(SECTIONS, id);
    }

    private static JSONObject sectionNamed(String name) {
        for (JSONObject section : SECTIONS) {
            if (name.equals(str(section, "name"))) {
                return section;
            }
        }
        return null;
    }

    private static boolean repliedBy(JSONObject post, long uid) throws JSONException {
        for (JSONObject thread : THREADS) {
            if (thread.getLong("uid") == uid && str(thread, "post_id").equals(post.getString("id"))) {
                return true;
            }
        }
        return false;
    }

    private static int floors(JSONObject post) throws JSONException {
        int floor = 0;
        for (JSONObject thread : THREADS) {
            if (str(thread, "post_id").equals(post.getString("id"))) {
                floor = Math.max(floor, thread.getInt("floor"));
            }
        }
        return floor;
    }

    private static List<JSONObject> newest(List<JSONObject> posts) {
        List<JSONObject> sorted = new ArrayList<>(posts);
        Collections.sort(sorted, (a, b) -> Long.compare(b.optLong("active_at"), a.optLong("active_at")));
        return sorted;
    }

    /** posts, newest active first: those active before max_active, or a page by $offset */
    private static JSONObject posts(List<JSONObject> items, Map<String, String> query) throws JSONException {
        List<JSONObject> views = new ArrayList<>();
        long max = query == null || str(query, "max_active").isEmpty() ? 0 : Long.parseLong(query.get("max_active"));
        for (JSONObject post : newest(items)) {
            if (max <= 0 || post.getLong("active_at") < max) {
                views.add(view(post));
            }
        }
        return query == null ? new JSONObject().put("items", new JSONArray(views)).put("count", views.size()) : page(views, query);
    }

    private static JSONObject page(List<JSONObject> items, Map<String, String> query) throws JSONException {
        int offset = Integer.parseInt(query.containsKey("$offset") ? query.get("$offset") : "0");
        int limit = Integer.parseInt(query.containsKey("$limit") ? query.get("$limit") : "20");
        List<JSONObject> page = offset >= items.size() ? new ArrayList<JSONObject>()
                : items.subList(offset, Math.min(items.size(), offset + limit));
        return new JSONObject().put("items", new JSONArray(page)).put("count", items.size());
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject o : list) {
            if (o.optString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static String str(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key);
    }

    private static String str(Map<String, String> query, String key) {
        return query.containsKey(key) ? query.get(key) : "";
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }
}
