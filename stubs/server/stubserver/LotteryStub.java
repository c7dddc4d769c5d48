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
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the lottery service (lottery_url), which this machine cannot have. Its start
 * makes one turn (turnid 1, lottery type 1) with three prize categories (rank 1: one left, rank 2:
 * three left, rank 3: without limit) and gives each user three draws in it. It answers
 * GET /v0.2/c/jackpots?lotterytype=T with the turns of that type ({"items": [{"turnid",
 * "lottery_type", "total", "items": [categories]}], "count"}); POST /v0.2/c/jackpots/{turnid}/lottery
 * draws at random among the categories with prizes left, keeps the record and answers it
 * ({"id", "prize_id", "prize_name", "cate_id", "rank", "imgfile_id"}); a user without draws left
 * gets 403 LOTTERY/NO_CHANCE, an unknown turn 404 LOTTERY_NO_AVAILABLE_JACKPOT;
 * GET /v0.2/c/plogs?turnid=..&uid=..&$offset=..&$limit=.. lists the records, newest first
 * ({"items", "count"}). The caller is known by its UC token.
 */
public final class LotteryStub {
    static final String HOST = "lottery.platform.example";
    static final int DRAWS = 3;

    private static final Pattern DRAW = Pattern.compile("/v0\\.2/c/jackpots/(\\d+)/lottery");
    private static final Random RANDOM = new Random();
    private static final List<JSONObject> CATEGORIES = new ArrayList<>();
    private static final Map<Long, Integer> LEFT = new HashMap<>();
    private static final List<JSONObject> RECORDS = new ArrayList<>();
    private static final Map<Long, Integer> USED = new ConcurrentHashMap<>();

    private LotteryStub() {
    }

    static void register(StubServer server) throws JSONException {
        String[] names = {"Gold medal", "Silver medal", "Thank you"};
        int[] stock = {1, 3, -1};
        for (int i = 0; i < names.length; i++) {
            CATEGORIES.add(new JSONObject().put("id", 100 + i).put("name", names[i]).put("rank", i + 1)
                    .put("imgfile_id", "prize-" + (i + 1)));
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
            if ("GET".equals(ex.getRequestMethod()) && path.equals("/v0.2/c/jackpots")) {
                JSONArray turns = new JSONArray();
                if ("1".equals(query.getOrDefault("lotterytype", "1"))) {
                    turns.put(new JSONObject().put("turnid", 1).put("lottery_type", 1).put("total", DRAWS)
                            .put("items", new JSONArray(CATEGORIES)));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", turns).put("count", turns.length()).toString());
            } else if ("POST".equals(ex.getRequestMethod()) && m.matches()) {
                if (!"1".equals(m.group(1))) {
                    error(ex, 404, "LOTTERY_NO_AVAILABLE_JACKPOT", "no such turn");
                } else if (caller == 0 || USED.getOrDefault(caller, 0) >= DRAWS) {
                    error(ex, 403, "LOTTERY/NO_CHANCE", "no draws left");
                } else {
                    StubServer.send(ex, 201, draw(caller).toString());
                }
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/v0.2/c/plogs")) {
                long uid = Long.parseLong(query.getOrDefault("uid", "0"));
                int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
                int limit = Integer.parseInt(query.getOrDefault("$limit", "20"));
                List<JSONObject> mine = new ArrayList<>();
                for (int i = RECORDS.size() - 1; i >= 0; i--) {
                    if (uid == 0 || RECORDS.get(i).getLong("uid") == uid) {
                        mine.add(RECORDS.get(i));
                    }
                }
                JSONArray items = new JSONArray();
                for (int i = offset; i < mine.size() && i < offset + limit; i++) {
                    items.put(mine.get(i));
                }
                StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", mine.size()).toString());
            } else {
                error(ex, 404, "LOTTERY/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | NumberFormatException e) {
            error(ex, 400, "LOTTERY/INVALID_ARGUMENT", e.getMessage());
        }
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
        USED.merge(uid, 1, Integer::sum);
        JSONObject record = new JSONObject().put("id", RECORDS.size() + 1).put("uid", uid).put("turn_id", 1)
                .put("prize_id", cateId * 10).put("prize_name", category.getString("name")).put("cate_id", cateId)
                .put("rank", category.getInt("rank")).put("imgfile_id", category.getString("imgfile_id"))
                .put("create_dt", System.currentTimeMillis()).put("status", 0);
        RECORDS.add(record);
        return record;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        StubServer.send(ex, status, "{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}");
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
