package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the ranking server of the ranking lists (rank_service_host,
 * pbl4rank.platform.example, paths /v0.1/{org}/rank). It holds no scores of its own: its two
 * rankings of the UC stand-in's accounts are computed when asked, from what the other stand-ins
 * hold: "flower", the flowers a user received (BackpackStub's logs; tags "week", since Monday,
 * and "all"), and "sign", the days a user signed this week (PblStub); a user with no score is not
 * ranked. It answers the
 * rankings' titles (compRank), a page of a ranking from a position forward or backward, the page
 * of the asking user (myRank), the ranks a user holds (data), and the reward of the first three of
 * a ranking, which each of them can retrieve once (POST reward; 400 RANK/NO_REWARD otherwise);
 * a ranking with a reward to retrieve carries a red point.
 */
public final class RankStub {
    static final String HOST = "pbl4rank.platform.example";
    private static final int PAGE = 20;
    private static final int REWARDED = 3;

    /** Ranking code, title, score type, tags (code:name). */
    static final String[][] RANKINGS = {
            {"flower", "Flowers", "2", "week:This week,all:All time"},
            {"sign", "Sign-ins", "1", "week:This week"},
    };

    private static final Set<String> RETRIEVED = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private static final Pattern LIST = Pattern.compile("/v0\\.1/[^/]+/rank/([^/]+)(/myRank)?");

    private RankStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, RankStub::handle);
    }

    /** The scores of a ranking's tag now, by user: those above 0, from what the stand-ins hold. */
    private static Map<Long, Integer> scores(String ranking, String tag) throws JSONException {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        long since = "all".equals(tag) ? 0 : monday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<Long, Integer> scores = new HashMap<>();
        for (long uid : UcStub.get().uids()) {
            int score = "sign".equals(ranking) ? PblStub.signedSince(uid, monday) : BackpackStub.received(uid, since);
            if (score > 0) {
                scores.put(uid, score);
            }
        }
        return scores;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            long uid = query.containsKey("uid") ? Long.parseLong(query.get("uid")) : UcStub.get().userOf(ex);
            String path = ex.getRequestURI().getPath();
            Matcher m = LIST.matcher(path);
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/rank/reward")) {
                reward(ex, new JSONObject(StubServer.body(ex)));
            } else if (path.endsWith("/rank/compRank")) {
                StubServer.send(ex, 200, titles(uid).toString());
            } else if (path.endsWith("/rank/data")) {
                JSONObject ranks = new JSONObject();
                for (String[] ranking : RANKINGS) {
                    int position = ordered(scores(ranking[0], "week")).indexOf(uid) + 1;
                    ranks.put(ranking[0], position > 0 ? String.valueOf(position) : "");
                }
                StubServer.send(ex, 200, new JSONObject().put("uid", uid).put("ranks", ranks).toString());
            } else if (m.matches() && known(m.group(1))) {
                String ranking = m.group(1);
                String tag = query.containsKey("tag") ? query.get("tag") : "";
                Map<Long, Integer> scores = scores(ranking, tag);
                List<Long> order = ordered(scores);
                int start;
                if (m.group(2) != null) {
                    int own = order.indexOf(uid);
                    start = own < 0 ? 1 : (own / PAGE) * PAGE + 1;
                } else {
                    start = Math.max(1, parse(query.get("start"), 1));
                    if (parse(query.get("scroll_type"), 1) == -1) {
                        start = Math.max(1, start - PAGE + 1);
                    }
                }
                StubServer.send(ex, 200, page(ranking, tag, scores, order, start, uid).toString());
            } else {
                StubServer.send(ex, 404, new JSONObject().put("code", "RANK/NOT_FOUND").put("message", path).toString());
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(ex, 400, "{\"code\":\"RANK/INVALID_ARGUMENT\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    private static boolean known(String ranking) {
        for (String[] each : RANKINGS) {
            if (each[0].equals(ranking)) {
                return true;
            }
        }
        return false;
    }

    /** The users of a ranking, best score first (equal scores by uid). */
    private static List<Long> ordered(Map<Long, Integer> scores) {
        List<Long> order = new ArrayList<>(scores.keySet());
        Collections.sort(order, (a, b) -> scores.get(a).equals(scores.get(b)) ? Long.compare(a, b) : scores.get(b) - scores.get(a));
        return order;
    }

    private static boolean canRetrieve(String ranking, String tag, long uid) throws JSONException {
        int position = ordered(scores(ranking, tag)).indexOf(uid);
        return position >= 0 && position < REWARDED && !RETRIEVED.contains(ranking + "/" + tag + "/" + uid);
    }

    private static JSONObject titles(long uid) throws JSONException {
        JSONArray tabs = new JSONArray();
        for (String[] ranking : RANKINGS) {
            JSONArray tags = new JSONArray();
            boolean redPoint = false;
            for (String tag : ranking[3].split(",")) {
                String[] codeName = tag.split(":");
                redPoint |= canRetrieve(ranking[0], codeName[0], uid);
                tags.put(new JSONObject().put("tag_code", codeName[0]).put("tag_name", codeName[1])
                        .put("cycle", codeName[0]).put("show_myrank", true).put("style_type", 0)
                        .put("help_config", new JSONObject().put("text", help(ranking[0], codeName[0]))));
            }
            tabs.put(new JSONObject().put("table_code", ranking[0]).put("title", ranking[1])
                    .put("score_type", Integer.parseInt(ranking[2])).put("red_point", redPoint).put("tags", tags));
        }
        return new JSONObject().put("tables_title", "Rankings").put("data", tabs);
    }

    /** What a ranking's tag counts, as scores() counts it. */
    private static String help(String ranking, String tag) {
        String counted = "sign".equals(ranking) ? "the days each user signed in this week (since Monday)"
                : "all".equals(tag) ? "the flowers each user has received in all" : "the flowers each user received this week (since Monday)";
        return "Ranks by " + counted + "; a user with none is not ranked.";
    }

    /** What gets an unranked user ranked, as help() says what a ranking counts. */
    private static String toBeRanked(String ranking, String tag) {
        return ("sign".equals(ranking) ? "Sign in" : "Receive a flower") + ("all".equals(tag) ? "" : " this week") + " to be ranked";
    }

    private static JSONObject page(String ranking, String tag, Map<Long, Integer> scores, List<Long> order, int start, long uid)
            throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = start - 1; i < order.size() && i < start - 1 + PAGE; i++) {
            long user = order.get(i);
            items.put(new JSONObject().put("rank", String.valueOf(i + 1)).put("position", String.valueOf(i + 1))
                    .put("uid", String.valueOf(user)).put("nick_name", name(user))
                    .put("level", String.valueOf(scores.get(user))).put("score_type", 2).put("row_type", 0));
        }
        int own = order.indexOf(uid);
        JSONObject userInfo = new JSONObject().put("uid", String.valueOf(uid)).put("is_rank", own >= 0)
                .put("rank", own >= 0 ? String.valueOf(own + 1) : "Not ranked").put("is_float", false)
                .put("is_reward", canRetrieve(ranking, tag, uid))
                .put("reward_status", canRetrieve(ranking, tag, uid) ? 1 : 0)
                .put("desc", own >= 0 ? scores.get(uid) + "" : toBeRanked(ranking, tag)).put("title", name(uid));
        return new JSONObject().put("data", items).put("user_info", userInfo)
                .put("is_last_page", start - 1 + PAGE >= order.size()).put("is_myrank", true)
                .put("style_type", 0).put("end_text", "");
    }

    private static void reward(HttpExchange ex, JSONObject request) throws IOException, JSONException {
        String ranking = request.getString("table_code");
        String tag = request.optString("tag", "");
        long uid = Long.parseLong(request.getString("uid"));
        if (!known(ranking) || !canRetrieve(ranking, tag, uid)) {
            StubServer.send(ex, 400, new JSONObject().put("code", "RANK/NO_REWARD").put("message", "no reward to retrieve").toString());
            return;
        }
        RETRIEVED.add(ranking + "/" + tag + "/" + uid);
        StubServer.send(ex, 200, new JSONObject().put("table_code", ranking).put("tag", tag).put("red_point", false)
                .put("reward_status", 2).put("desc", "reward retrieved")
                .put("rewards", new JSONArray().put(new JSONObject().put("name", "points").put("value", "10"))).toString());
    }

    private static String name(long uid) {
        for (String[] account : UcStub.ACCOUNTS) {
            if (UcStub.get().uid(account[0]) == uid) {
                return account[3];
            }
        }
        return String.valueOf(uid);
    }

    private static int parse(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }
}
