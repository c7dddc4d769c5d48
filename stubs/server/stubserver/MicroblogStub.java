package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the microblog service (microblog_url, https://microblog.platform.example/v0.1/),
 * which this machine cannot have. It stores the microblogs the code posts (the author is the user of
 * the request's UC token, 0 without one), serves them one by one or by ids, lists the timelines of
 * the square, of a scope, of a user and of a topic (#topic# in the text) newest first by cursor
 * (max_mid), deletes a user's own microblogs, reposts one (the repost carries its root microblog as
 * the root is now, or the root's deleted status; the reposted one counts it), keeps votes and who
 * voted for what (the results go to those who voted), who follows whom (a user's idols and fans, and
 * the counters of a user's page), answers with a timeline that a signed-in caller may post
 * (oper_right 1), and gives the caller a content service (CsStub) session for its
 * pictures. It refuses a microblog with nothing in it (400), another user's delete (403), a second
 * vote or follow (409) and what it does not hold (404). The users a microblog mentions get an AT
 * interaction from InteractionStub. At start it holds two public microblogs by the user center's
 * first accounts.
 */
public final class MicroblogStub {
    static final String HOST = "microblog.platform.example";

    private static final List<JSONObject> MICROBLOGS = new ArrayList<>();
    private static final Map<String, JSONObject> VOTES = new HashMap<>();
    private static final Map<String, Map<String, List<Long>>> BALLOTS = new HashMap<>();
    /** Who follows whom: fid, the follower (uid) and the followed (idol_uid). */
    private static final List<JSONObject> FRIENDSHIPS = new ArrayList<>();
    private static long seq;

    private MicroblogStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, MicroblogStub::handle);
        reset();
    }

    /** Back to the start data. */
    public static synchronized void reset() {
        MICROBLOGS.clear();
        VOTES.clear();
        BALLOTS.clear();
        FRIENDSHIPS.clear();
        // the start data keeps its ids, as a server's do: a program that shows its cached list of
        // an earlier test acts on microblogs that still exist
        seq = 0;
        try {
            // as the client posts them: with an addition, "{}" when it has nothing to add; posted
            // ten and five minutes before the start
            long now = System.currentTimeMillis();
            add(UcStub.get().uid(UcStub.ACCOUNTS[1][0]), new JSONObject().put("content", "Welcome to the square").put("addition", "{}"))
                    .put("created_at", now - 10 * 60 * 1000);
            add(UcStub.get().uid(UcStub.ACCOUNTS[2][0]), new JSONObject().put("content", "Spring outing on Friday").put("addition", "{}"))
                    .put("created_at", now - 5 * 60 * 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject add(long uid, JSONObject post) throws JSONException {
        JSONObject microblog = new JSONObject(post.toString());
        microblog.put("mid", ++seq);
        microblog.put("id", new UUID(0L, seq).toString());
        microblog.put("uid", uid);
        microblog.put("created_at", System.currentTimeMillis());
        microblog.put("status", 0);
        microblog.put("article", str(post, "content"));
        microblog.put("scope_type", str(post, "scope_type").isEmpty() ? "0" : str(post, "scope_type"));
        microblog.put("scope_id", str(post, "scope_id").isEmpty() ? "0" : str(post, "scope_id"));
        MICROBLOGS.add(microblog);
        return microblog;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/v0\\.1/", "");
        Map<String, String> query = query(ex.getRequestURI());
        String method = ex.getRequestMethod();
        long caller = UcStub.get().callerUid(ex);
        Matcher m;
        try {
            if ("POST".equals(method) && "microblogs".equals(path)) {
                JSONObject post = new JSONObject(StubServer.body(ex));
                if (str(post, "content").trim().isEmpty() && str(post, "image_list").isEmpty()
                        && str(post, "vote_id").isEmpty() && str(post, "audio_id").isEmpty()
                        && str(post, "vcr_id").isEmpty()) {
                    StubServer.error(ex, 400, "WEIBO/CONTENT_EMPTY", "a microblog needs text or an attachment");
                    return;
                }
                JSONObject microblog = add(caller, post);
                InteractionStub.mention("MICROBLOG", "OBJECT", microblog.getString("id"), caller, str(post, "content"), null);
                StubServer.send(ex, 201, microblog.toString());
            } else if ("POST".equals(method) && "reposts".equals(path)) {
                JSONObject post = new JSONObject(StubServer.body(ex));
                JSONObject reposted = find(str(post, "id"));
                if (reposted == null) {
                    StubServer.error(ex, 404, "WEIBO/MICROBLOG_NOT_FOUND", "no such microblog");
                    return;
                }
                reposted.put("retweet_num", reposted.optInt("retweet_num") + 1);
                JSONObject repost = add(caller, post.put("root_id", reposted.optString("root_id", reposted.getString("id"))));
                InteractionStub.mention("MICROBLOG", "OBJECT", repost.getString("id"), caller, str(post, "content"), null);
                StubServer.send(ex, 201, shown(repost).toString());
            } else if ("POST".equals(method) && "microblogs/detail".equals(path)) {
                JSONArray ids = new JSONObject(StubServer.body(ex)).optJSONArray("object_ids");
                JSONArray items = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    JSONObject microblog = find(ids.getString(i));
                    if (microblog != null) {
                        items.put(shown(microblog));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", items.length()).toString());
            } else if ((m = match("microblogs/([^/]+)", path)) != null && !"POST".equals(method)) {
                JSONObject microblog = find(m.group(1));
                if (microblog == null) {
                    StubServer.error(ex, 404, "WEIBO/MICROBLOG_NOT_FOUND", "no such microblog");
                } else if ("DELETE".equals(method) && microblog.getLong("uid") != caller) {
                    StubServer.error(ex, 403, "WEIBO/FORBIDDEN", "not the author");
                } else {
                    if ("DELETE".equals(method)) {
                        MICROBLOGS.remove(microblog);
                    }
                    StubServer.send(ex, 200, shown(microblog).toString());
                }
            } else if ("GET".equals(method) && (m = match("timelines/(square|scope|user|tags)/([^/]+)", path)) != null) {
                StubServer.send(ex, 200, timeline(m.group(1), m.group(2), query).put("oper_right", caller > 0 ? 1 : 0).toString());
            } else if (("POST".equals(method) || "DELETE".equals(method)) && (m = match("friendships/(\\d+)", path)) != null) {
                long idol = Long.parseLong(m.group(1));
                JSONObject friendship = null;
                for (JSONObject f : FRIENDSHIPS) {
                    if (f.getLong("uid") == caller && f.getLong("idol_uid") == idol) {
                        friendship = f;
                    }
                }
                if ("POST".equals(method) && friendship != null) {
                    StubServer.error(ex, 409, "MBLOG/USER_FOLLOWED", "already followed");
                } else if ("POST".equals(method)) {
                    friendship = new JSONObject().put("fid", ++seq).put("uid", caller).put("idol_uid", idol);
                    FRIENDSHIPS.add(friendship);
                    StubServer.send(ex, 201, friendship.toString());
                } else if (friendship == null) {
                    StubServer.error(ex, 404, "MBLOG/USER_NOT_FOLLOWED", "not followed");
                } else {
                    FRIENDSHIPS.remove(friendship);
                    StubServer.send(ex, 200, friendship.toString());
                }
            } else if ("GET".equals(method) && (m = match("friendships/(\\d+)/(idols|fans)", path)) != null) {
                StubServer.send(ex, 200, friendships(Long.parseLong(m.group(1)), "idols".equals(m.group(2)), query).toString());
            } else if ("GET".equals(method) && (m = match("user/(\\d+)/counters", path)) != null) {
                long uid = Long.parseLong(m.group(1));
                int microblogs = 0;
                for (JSONObject mb : MICROBLOGS) {
                    microblogs += mb.getLong("uid") == uid ? 1 : 0;
                }
                StubServer.send(ex, 200, new JSONObject().put("uid", uid).put("microblog_num", microblogs)
                        .put("idols_num", follows("uid", uid, "idol_uid", null)).put("fans_num", follows("idol_uid", uid, "uid", null))
                        .put("is_followed", follows("uid", caller, "idol_uid", uid) > 0).toString());
            } else if ("GET".equals(method) && "images/session".equals(path)) {
                String dir = "/microblog/" + caller;
                StubServer.send(ex, 200, new JSONObject().put("session", CsStub.session(dir)).put("path", dir).toString());
            } else if ("POST".equals(method) && "votes".equals(path)) {
                JSONObject vote = new JSONObject(StubServer.body(ex));
                vote.put("id", UUID.randomUUID().toString());
                vote.put("uid", caller);
                JSONArray items = vote.optJSONArray("items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    items.getJSONObject(i).put("item_id", String.valueOf(i + 1));
                }
                VOTES.put(vote.getString("id"), vote);
                BALLOTS.put(vote.getString("id"), new HashMap<String, List<Long>>());
                StubServer.send(ex, 201, vote.toString());
            } else if ("POST".equals(method) && (m = match("votes/([^/]+)/actions/vote", path)) != null) {
                Map<String, List<Long>> ballots = BALLOTS.get(m.group(1));
                if (ballots == null) {
                    StubServer.error(ex, 404, "WEIBO/VOTE_NOT_FOUND", "no such vote");
                    return;
                }
                for (List<Long> voters : ballots.values()) {
                    if (voters.contains(caller)) {
                        StubServer.error(ex, 409, "WEIBO/VOTED", "already voted");
                        return;
                    }
                }
                JSONArray chosen = new JSONArray(StubServer.body(ex));
                for (int i = 0; i < chosen.length(); i++) {
                    List<Long> voters = ballots.get(chosen.getString(i));
                    if (voters == null) {
                        ballots.put(chosen.getString(i), voters = new ArrayList<>());
                    }
                    voters.add(caller);
                }
                JSONObject vote = VOTES.get(m.group(1));
                vote.put("join_num", vote.optInt("join_num") + 1).put("votes_count", vote.optInt("votes_count") + chosen.length());
                StubServer.send(ex, 200, results(m.group(1), caller).toString());
            } else if ("POST".equals(method) && "votes/results".equals(path)) {
                JSONArray ids = new JSONArray(StubServer.body(ex));
                JSONArray all = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject vote = VOTES.get(ids.getString(i));
                    if (vote != null) {
                        // the results go to those who voted
                        JSONArray results = results(vote.getString("id"), caller);
                        all.put(new JSONObject().put("vote_info", vote).put("vote_res_list", voted(results) ? results : new JSONArray()));
                    }
                }
                StubServer.send(ex, 200, all.toString());
            } else {
                StubServer.error(ex, 404, "WEIBO/NOT_FOUND", method + " " + path);
            }
        } catch (JSONException | RuntimeException e) {
            StubServer.error(ex, 400, "WEIBO/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }

    /** The timeline's microblogs newest first, those below max_mid when it is positive, $limit of them. */
    private static JSONObject timeline(String kind, String id, Map<String, String> query) throws JSONException {
        long max = Long.parseLong(query.getOrDefault("max_mid", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
        JSONArray items = new JSONArray();
        int total = 0;
        for (int i = MICROBLOGS.size() - 1; i >= 0; i--) {
            JSONObject mb = MICROBLOGS.get(i);
            boolean in = "user".equals(kind) ? String.valueOf(mb.getLong("uid")).equals(id)
                    : "tags".equals(kind) ? mb.optString("content").contains("#" + id + "#")
                            && (!query.containsKey("scope_id") || query.get("scope_id").equals(mb.optString("scope_id")))
                    : "scope".equals(kind) ? id.equals(mb.optString("scope_id"))
                    : "0".equals(mb.optString("scope_type")) && "0".equals(mb.optString("scope_id"));
            if (in) {
                total++;
                if ((max <= 0 || mb.getLong("mid") < max) && items.length() < limit) {
                    items.put(shown(mb));
                }
            }
        }
        JSONObject page = new JSONObject().put("items", items);
        page.put("is_finished", items.length() < limit);
        if ("true".equals(query.get("$count"))) {
            page.put("count", total);
        }
        return page;
    }

    /** The microblog as served: a repost with its root as it is now (root_status 1), or root_status 2 once it is deleted. */
    private static JSONObject shown(JSONObject mb) throws JSONException {
        JSONObject out = new JSONObject(mb.toString());
        Object rootId = out.remove("root_id");
        if (rootId != null) {
            JSONObject root = find(rootId.toString());
            out.put("root_status", root == null ? 2 : 1);
            if (root != null) {
                out.put("root_microblog", root);
            }
        }
        return out;
    }

    /** A user's idols (or fans) newest first, those below max_id when it is positive, $limit of them. */
    private static JSONObject friendships(long uid, boolean idols, Map<String, String> query) throws JSONException {
        long max = Long.parseLong(query.getOrDefault("max_id", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
        JSONArray items = new JSONArray();
        int total = 0;
        for (int i = FRIENDSHIPS.size() - 1; i >= 0; i--) {
            JSONObject f = FRIENDSHIPS.get(i);
            if (f.getLong(idols ? "uid" : "idol_uid") == uid) {
                total++;
                if ((max <= 0 || f.getLong("fid") < max) && items.length() < limit) {
                    long other = f.getLong(idols ? "idol_uid" : "uid");
                    items.put(new JSONObject().put("fid", f.getLong("fid")).put("uid", other)
                            .put("fans_num", follows("idol_uid", other, "uid", null)));
                }
            }
        }
        return new JSONObject().put("items", items).put("count", total);
    }

    /** How many friendships have the user under the key, and the other under otherKey when given. */
    private static int follows(String key, long uid, String otherKey, Long other) throws JSONException {
        int n = 0;
        for (JSONObject f : FRIENDSHIPS) {
            if (f.getLong(key) == uid && (other == null || f.getLong(otherKey) == other)) {
                n++;
            }
        }
        return n;
    }

    private static JSONArray results(String voteId, long caller) throws JSONException {
        JSONArray results = new JSONArray();
        for (Map.Entry<String, List<Long>> entry : BALLOTS.get(voteId).entrySet()) {
            results.put(new JSONObject().put("it_id", entry.getKey()).put("num", entry.getValue().size())
                    .put("is_voted", entry.getValue().contains(caller)));
        }
        return results;
    }

    private static boolean voted(JSONArray results) throws JSONException {
        for (int i = 0; i < results.length(); i++) {
            if (results.getJSONObject(i).getBoolean("is_voted")) {
                return true;
            }
        }
        return false;
    }

    /** The text under the key, "" when it is absent or null (the client sends its unset fields as null). */
    private static String str(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key);
    }

    private static JSONObject find(String id) {
        for (JSONObject mb : MICROBLOGS) {
            if (id.equals(mb.optString("id"))) {
                return mb;
            }
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
