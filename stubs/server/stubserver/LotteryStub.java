package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the lottery service (lottery_url), which this machine cannot have. Its start
 * makes one turn (turnid 1, lottery type 10000: the backpack's lottery tickets, BackpackStub's
 * LOTTERY_TICKET) with three prize categories (rank 1: one left, a real prize; rank 2: three left
 * and rank 3 without limit, virtual ones). It answers GET /v0.2/c/jackpots?lotterytype=T with the
 * turns of that type ({"items": [{"turnid", "lottery_type", "total", "items": [categories]}],
 * "count"}); POST /v0.2/c/jackpots/{turnid}/lottery uses one of the caller's tickets up and draws
 * at random among the categories with prizes left, keeps the record and answers it ({"id",
 * "prize_id", "prize_name", "cate_id", "rank", "flag", "imgfile_id"}); a user without tickets gets
 * 403 LOTTERY/NO_CHANCE, an unknown turn 404 LOTTERY_NO_AVAILABLE_JACKPOT. The records, newest
 * first ({"items", "count"}): GET /v0.2/c/plogs?turnid=..&uid=..&$offset=..&$limit=.. (by turn and
 * user when given), /v0.2/c/plogs/marquee?turnid=.. (a turn's) and
 * /v0.2/c/plogs/{turnid}/category/{cate}/prize/{prize} (a prize's); GET
 * /v0.2/c/plogs/{turnid}/counter counts a turn's records per prize, with its two latest ({"items":
 * [{"rank", "cate_id", "prize_id", "prize_name", "imgfile_id", "count", "recent_logs"}]}). The
 * caller is known by its UC token.
 */
public final class LotteryStub {
    static final String HOST = "lottery.platform.example";
    static final int TYPE = BackpackStub.LOTTERY_TICKET;

    private static final Pattern DRAW = Pattern.compile("/v0\\.2/c/jackpots/(\\d+)/lottery");
    private static final Pattern COUNTER = Pattern.compile("/v0\\.2/c/plogs/(\\d+)/counter");
    private static final Pattern PRIZE = Pattern.compile("/v0\\.2/c/plogs/(\\d+)/category/(\\d+)/prize/(\\d+)");
    private static final Random RANDOM = new Random();
    private static final List<JSONObject> CATEGORIES = new ArrayList<>();
    private static final Map<Long, Integer> LEFT = new HashMap<>();
    private static final List<JSONObject> RECORDS = new ArrayList<>();

    private LotteryStub() {
    }

    static void register(StubServer server) throws JSONException {
        String[] names = {"Gold medal", "Silver medal", "Thank you"};
        int[] stock = {1, 3, -1};
        for (int i = 0; i < names.length; i++) {
            CATEGORIES.add(new JSONObject().put("id", 100 + i).put("name", names[i]).put("rank", i + 1)
                    .put("imgfile_id", "prize-" + (i + 1)).put("flag", i == 0 ? 1 : 2));
            LEFT.put(100L + i, stock[i]);
        }
        server.host(HOST, LotteryStub::handle);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        long caller = UcStub.get().callerUid(ex);
        try {
            Matcher m = DRAW.matcher(path);
            Matcher counter = COUNTER.matcher(path);
            Matcher prize = PRIZE.matcher(path);
            if ("GET".equals(ex.getRequestMethod()) && path.equals("/v0.2/c/jackpots")) {
                JSONArray turns = new JSONArray();
                if (String.valueOf(TYPE).equals(query.get("lotterytype"))) {
                    turns.put(new JSONObject().put("turnid", 1).put("lottery_type", TYPE)
                            .put("total", CATEGORIES.size()).put("items", new JSONArray(CATEGORIES)));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", turns).put("count", turns.length()).toString());
            } else if ("POST".equals(ex.getRequestMethod()) && m.matches()) {
                if (!"1".equals(m.group(1))) {
                    StubServer.error(ex, 404, "LOTTERY_NO_AVAILABLE_JACKPOT", "no such turn");
                } else if (caller == 0 || !BackpackStub.use(caller, TYPE)) {
                    StubServer.error(ex, 403, "LOTTERY/NO_CHANCE", "no draws left");
                } else {
                    StubServer.send(ex, 201, draw(caller).toString());
                }
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/v0.2/c/plogs")) {
                list(ex, query, Long.parseLong(query.getOrDefault("turnid", "0")),
                        Long.parseLong(query.getOrDefault("uid", "0")), 0);
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/v0.2/c/plogs/marquee")) {
                list(ex, query, Long.parseLong(query.getOrDefault("turnid", "0")), 0, 0);
            } else if ("GET".equals(ex.getRequestMethod()) && prize.matches()) {
                list(ex, query, Long.parseLong(prize.group(1)), 0, Long.parseLong(prize.group(3)));
            } else if ("GET".equals(ex.getRequestMethod()) && counter.matches()) {
                JSONArray groups = new JSONArray();
                for (JSONObject category : CATEGORIES) {
                    List<JSONObject> drawn = records(Long.parseLong(counter.group(1)), 0, category.getLong("id") * 10);
                    JSONArray latest = new JSONArray();
                    for (int i = 0; i < drawn.size() && i < 2; i++) {
                        latest.put(new JSONObject().put("id", drawn.get(i).getLong("id")).put("uid", drawn.get(i).getLong("uid"))
                                .put("create_dt", drawn.get(i).getLong("create_dt")));
                    }
                    groups.put(new JSONObject().put("rank", category.getInt("rank")).put("cate_id", category.getLong("id"))
                            .put("prize_id", category.getLong("id") * 10).put("prize_name", category.getString("name"))
                            .put("imgfile_id", category.getString("imgfile_id")).put("count", drawn.size())
                            .put("recent_logs", latest));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", groups).put("count", groups.length()).toString());
            } else {
                StubServer.error(ex, 404, "LOTTERY/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.error(ex, 400, "LOTTERY/INVALID_ARGUMENT", e.getMessage());
        }
    }

    /** The records of a turn, a user and a prize (each when not 0), newest first. */
    private static List<JSONObject> records(long turn, long uid, long prize) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = RECORDS.size() - 1; i >= 0; i--) {
            JSONObject record = RECORDS.get(i);
            if ((turn == 0 || record.getLong("turn_id") == turn) && (uid == 0 || record.getLong("uid") == uid)
                    && (prize == 0 || record.getLong("prize_id") == prize)) {
                found.add(record);
            }
        }
        return found;
    }

    private static void list(HttpExchange ex, Map<String, String> query, long turn, long uid, long prize)
            throws IOException, JSONException {
        List<JSONObject> found = records(turn, uid, prize);
        int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            items.put(found.get(i));
        }
        StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", found.size()).toString());
    }

    private static JSONObject draw(long uid) throws JSONException {
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject category : CATEGORIES) {
            if (LEFT.get(category.getLong("id")) != 0) {
                open.add(category);
            }
        }
        JSONObject category = open.get(RANDOM.nextInt(open.size()));
        long cateId = category.getLong("id");
        if (LEFT.get(cateId) > 0) {
            LEFT.put(cateId, LEFT.get(cateId) - 1);
        }
        JSONObject record = new JSONObject().put("id", RECORDS.size() + 1).put("uid", uid).put("turn_id", 1)
                .put("prize_id", cateId * 10).put("prize_name", category.getString("name")).put("cate_id", cateId)
                .put("rank", category.getInt("rank")).put("imgfile_id", category.getString("imgfile_id"))
                .put("flag", category.getInt("flag")).put("create_dt", System.currentTimeMillis()).put("status", 0);
        RECORDS.add(record);
        return record;
    }


    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(java.net.URLDecoder.decode(pair.substring(0, eq), java.nio.charset.StandardCharsets.UTF_8),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
