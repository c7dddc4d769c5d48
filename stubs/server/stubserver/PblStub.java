package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the life component's servers (com.nd.pbl.pblcomponent in G_app_service):
 * the user data server (userHost: mascot, settings rows, configured events such as doSign), the
 * personal card server (pblHost: card head, ERP part, functions, dynamics, flowers), the level
 * server (levelHost), the sign server (signHost), the task server (taskHost) and the sign-out
 * server (signOutHost). Each user starts with no experience, level 1, three flowers and no sign;
 * signing today (once a day, 400 SIGN/DUPLICATE_SIGN after) or a past day of the month not yet
 * signed (never a day to come) gives 10 experience, and a level is 100 experience. The daily
 * tasks are "sign today" and "complete today"; a done task's reward is taken once. A user's names
 * in other languages (English, French; a family and a given name each) are kept as posted, and
 * listed among the settings rows; a name with no field filled is refused. A value posted to a
 * settings field (POST /v0.8/0/event/{field}, change_property_val: the sex's choice, ...) is kept
 * and served as that row's value. Requests without a signed-in user get 401.
 */
public final class PblStub {
    static final String USER = "pbl4user.platform.example";
    static final String PERSONAL = "pbl4personal.platform.example";
    static final String LEVEL = "level4culture.platform.example";
    static final String SIGN = "im-sign.platform.example";
    static final String TASK = "pbl4task.platform.example";
    static final String SIGN_OUT = "sign-out.platform.example";

    static final int SIGN_EXP = 10;
    static final int LEVEL_EXP = 100;
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    /** One user's life data. */
    static final class Life {
        int exp;
        int flowers = 3;
        final Set<String> signed = new TreeSet<>();
        boolean completed;
        final Set<String> rewardsTaken = new TreeSet<>();
        String nickName;
        /** The values posted to the settings' fields, by field ("sex"). */
        final Map<String, String> settings = new TreeMap<>();
        /** The names in other languages, by name type and language code ("0/en"). */
        final Map<String, JSONObject> names = new TreeMap<>();
    }

    private static final Map<Long, Life> LIVES = new ConcurrentHashMap<>();
    private static final Pattern EVENT = Pattern.compile("/v0\\.9/app/0/c/trigger/event/(\\w+)");
    private static final Pattern SETTING = Pattern.compile("/v0\\.8/0/event/(\\w+)");
    private static final Pattern NAME = Pattern.compile("/v0\\.9/c/name/(\\d+)/([\\w-]+)");
    /** The languages a name may be given in: code, name. */
    private static final String[][] LANGUAGES = {{"en", "English"}, {"fr", "French"}};
    /** The fields of a name: title, hint. */
    private static final String[][] NAME_FIELDS = {{"Family name", "Your family name"}, {"Given name", "Your given name"}};
    private static final Pattern RECEIVE = Pattern.compile("/v0\\.1/usertasks/(\\w+)/actions/receive");

    private PblStub() {
    }

    static void register(StubServer server) {
        server.host(USER, ex -> handle(ex, USER));
        server.host(PERSONAL, ex -> handle(ex, PERSONAL));
        server.host(LEVEL, ex -> handle(ex, LEVEL));
        server.host(SIGN, ex -> handle(ex, SIGN));
        server.host(TASK, ex -> handle(ex, TASK));
        server.host(SIGN_OUT, ex -> handle(ex, SIGN_OUT));
    }

    /** A user's experience now. */
    public static int exp(long uid) {
        return life(uid).exp;
    }

    /** The level that experience reaches: 1, and one more for each LEVEL_EXP. */
    static int levelOf(int exp) {
        return 1 + exp / LEVEL_EXP;
    }

    /** Whether the user signed today. */
    public static boolean signedToday(long uid) {
        return life(uid).signed.contains(today());
    }

    /** How many days the user signed from the day on (none to come can be signed). */
    public static int signedSince(long uid, LocalDate since) {
        Life life = LIVES.get(uid);
        return life == null ? 0 : (int) life.signed.stream().filter(day -> day.compareTo(since.format(DAY)) >= 0).count();
    }

    static Life life(long uid) {
        return LIVES.computeIfAbsent(uid, k -> new Life());
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    private static void handle(HttpExchange ex, String host) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "PBL/AUTH_INVALID_TOKEN", "no user");
                return;
            }
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            long of = query.containsKey("uid") && query.get("uid").matches("\\d+") ? Long.parseLong(query.get("uid")) : uid;
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            JSONObject answer;
            switch (host) {
                case PERSONAL:
                    answer = personal(of, path);
                    break;
                case LEVEL:
                    answer = level(new JSONObject(StubServer.body(ex)));
                    break;
                case SIGN:
                    answer = get ? signMonth(uid, path, query) : sign(uid, new JSONObject(StubServer.body(ex)).optInt("date"));
                    break;
                case TASK:
                    answer = task(uid, path, get ? null : StubServer.body(ex));
                    break;
                case SIGN_OUT:
                    answer = new JSONObject().put("done", life(uid).completed);
                    break;
                default:
                    answer = path.equals("/v0.9/c/template") ? languages(uid, query)
                            : user(uid, of, path, get ? null : new JSONObject(StubServer.body(ex)));
                    break;
            }
            if (answer == null) {
                StubServer.error(ex, 404, "PBL/NOT_FOUND", path);
            } else {
                StubServer.send(ex, 200, answer.toString());
            }
        } catch (Refused e) {
            StubServer.error(ex, 400, e.getMessage(), e.getMessage());
        } catch (JSONException e) {
            StubServer.error(ex, 400, "PBL/INVALID_ARGUMENT", e.getMessage());
        }
    }

    /** A request the server refuses, with its code. */
    private static final class Refused extends Exception {
        Refused(String code) {
            super(code);
        }
    }

    private static JSONObject personal(long uid, String path) throws JSONException {
        switch (path) {
            case "/v0.1/c/cards/query":
                return new JSONObject().put("title", UcStub.ORG_NAME).put("show_card_header", true)
                        .put("show_flower_btn", true).put("show_level", true).put("show_gold", true)
                        .put("show_emoney", true).put("show_flower", true);
            case "/v0.1/c/erp/query":
                return new JSONObject().put("result", new JSONObject().put("level_bg", String.valueOf(Math.min(5, levelOf(life(uid).exp))))
                        .put("medals", new JSONArray()));
            case "/v0.1/c/funcs/query":
                JSONArray funcs = new JSONArray()
                        .put(new JSONObject().put("title", "Tasks").put("url", "cmp://com.nd.pbl.pblcomponent/task"))
                        .put(new JSONObject().put("title", "Settings").put("url", "cmp://com.nd.pbl.pblcomponent/setting"))
                        .put(new JSONObject().put("title", "VIP").put("url", "cmp://com.nd.pbl.vip-component/vipopen"))
                        .put(new JSONObject().put("title", "Wallet").put("url", "cmp://com.nd.sdp.component.wallet/wallet_home_page"));
                return new JSONObject().put("funcs", funcs).put("layout", new JSONObject().put("col_num", 4).put("row_num", 2));
            case "/v0.1/c/dynamics/query":
                JSONArray tasks = new JSONArray();
                Life life = life(uid);
                if (!life.signed.contains(today())) {
                    tasks.put(new JSONObject().put("name", "Sign in today").put("type", "current").put("link", "sign")
                            .put("reward_text", "+" + SIGN_EXP));
                }
                if (!life.completed) {
                    tasks.put(new JSONObject().put("name", "Complete today").put("type", "current")
                            .put("link", "dailyCompletion").put("reward_text", "+" + SIGN_EXP));
                }
                return new JSONObject().put("dynamic", new JSONObject().put("type", "TASK").put("tasks", tasks));
            case "/v0.1/c/pack/query":
                return new JSONObject().put("flower_count", life(uid).flowers);
            default:
                return null;
        }
    }

    /** The levels of the users asked for (bizid), by user id. */
    private static JSONObject level(JSONObject body) throws JSONException {
        JSONObject levels = new JSONObject();
        JSONArray ids = body.optJSONArray("bizid");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            int exp = life(ids.getLong(i)).exp;
            int level = levelOf(exp);
            levels.put(String.valueOf(ids.getLong(i)), new JSONObject().put("cur_level", level)
                    .put("cur_exp", exp % LEVEL_EXP).put("next_level_exp", LEVEL_EXP).put("level_name", "Level " + level));
        }
        return levels;
    }

    private static JSONObject user(long uid, long of, String path, JSONObject body) throws JSONException, Refused {
        Life life = life(uid);
        Matcher m = EVENT.matcher(path);
        if (body != null && m.matches()) {
            JSONObject params = body.optJSONObject("params");
            switch (m.group(1)) {
                case "doSign":
                    return sign(uid, 0);
                case "doSignFill":
                    return sign(uid, params == null ? 0 : params.optInt("signFillDate"));
                case "addDailyCompletion":
                    if (life.completed) {
                        throw new Refused("PBL/DUPLICATE_EVENT");
                    }
                    life.completed = true;
                    life.exp += SIGN_EXP;
                    return reward("Completed today: +" + SIGN_EXP);
                case "modifyNickName":
                    life.nickName = params == null ? null : params.optString("nickName");
                    return new JSONObject();
                default:
                    return new JSONObject();
            }
        }
        if (body != null && (m = SETTING.matcher(path)).matches()) {
            life.settings.put(m.group(1), body.getString("change_property_val"));
            return new JSONObject();
        }
        if (body == null && (m = NAME.matcher(path)).matches()) {
            JSONObject name = life.names.get(m.group(1) + "/" + m.group(2));
            JSONArray fields = new JSONArray();
            for (int i = 0; i < NAME_FIELDS.length; i++) {
                fields.put(new JSONObject().put("field", NAME_FIELDS[i][0]).put("message", NAME_FIELDS[i][1])
                        .put("value", name == null ? "" : name.getJSONArray("fields").getJSONObject(i).optString("value")));
            }
            return new JSONObject().put("name_type", Integer.parseInt(m.group(1))).put("language_code", m.group(2)).put("fields", fields);
        }
        if (body != null && path.equals("/v0.9/c/name")) {
            String language = language(body.optString("language_code"));
            JSONArray fields = body.optJSONArray("fields");
            boolean filled = false;
            for (int i = 0; fields != null && i < fields.length(); i++) {
                filled |= !fields.getJSONObject(i).optString("value").trim().isEmpty();
            }
            if (language == null || !filled || fields.length() != NAME_FIELDS.length) {
                throw new Refused(language == null ? "PBL/LANGUAGE_NOT_SUPPORTED" : "PBL/NAME_EMPTY");
            }
            life.names.put(body.optInt("name_type") + "/" + body.getString("language_code"), body);
            return new JSONObject();
        }
        switch (path) {
            case "/v0.8/0/data/mascot":
                return new JSONObject().put("mascots", new JSONArray().put(new JSONObject()
                        .put("message", "Level " + levelOf(life(of).exp)).put("start_time", 0).put("end_time", 0)));
            case "/v0.8/0/data/tags":
                return new JSONObject().put("tags", new JSONArray().put("level" + levelOf(life(of).exp)));
            case "/v0.9/0/data":
                return new JSONObject().put("nickName", life(of).nickName == null ? JSONObject.NULL : life(of).nickName)
                        .put("level", levelOf(life(of).exp));
            case "/v0.8/0/data/cardInfo":
                return new JSONObject().put("items", settingRows(life(of)));
            case "/v0.9/c/data/cardInfoMutilName":
            case "/v0.9/c/data/otherCardInfo":
                return new JSONObject().put("items", new JSONArray().put(settingRows(life(of))).put(nameRows(life(of))));
            default:
                return null;
        }
    }

    /** The rows of the user's names in other languages, and the row that adds one. */
    private static JSONArray nameRows(Life life) throws JSONException {
        JSONArray names = new JSONArray();
        for (Map.Entry<String, JSONObject> name : life.names.entrySet()) {
            String code = name.getValue().getString("language_code");
            StringBuilder text = new StringBuilder();
            JSONArray fields = name.getValue().getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                String value = fields.getJSONObject(i).optString("value").trim();
                text.append(text.length() > 0 && !value.isEmpty() ? " " : "").append(value);
            }
            names.put(new JSONObject().put("code", code).put("name", language(code)).put("link", "languageName")
                    .put("value_type", "text").put("value_text", text.toString()));
        }
        return new JSONArray()
                .put(new JSONObject().put("code", "userNames").put("name", "Names").put("value_type", "userNames").put("value_item", names))
                .put(new JSONObject().put("code", "addName").put("name", "Add a name").put("link", "addName").put("value_type", "addName")
                        .put("value_name", new JSONArray().put(new JSONObject().put("text", "Name in another language")
                                .put("link", "languageName").put("name_type", 0))));
    }

    /** The name of a language the server knows, or null. */
    private static String language(String code) {
        for (String[] language : LANGUAGES) {
            if (language[0].equals(code)) {
                return language[1];
            }
        }
        return null;
    }

    /** The languages a name of the type may be given in, a page of them; flag 1 where the user has one. */
    private static JSONObject languages(long uid, Map<String, String> query) throws JSONException {
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < Math.min(LANGUAGES.length, offset + limit); i++) {
            boolean named = life(uid).names.containsKey(query.get("name_type") + "/" + LANGUAGES[i][0]);
            items.put(new JSONObject().put("code", LANGUAGES[i][0]).put("name", LANGUAGES[i][1]).put("flag", named ? 1 : 0));
        }
        return new JSONObject().put("items", items);
    }

    /** The settings page's rows: avatar, name, signature, sex, QR code; each with the value the user posted to it. */
    private static JSONArray settingRows(Life life) throws JSONException {
        String[][] rows = {{"pic", "Avatar", "pic", "pic"}, {"nickName", "Name", "nickName", "text"},
                {"signature", "Signature", "signature", "text"}, {"sex", "Sex", "sex", "text"},
                {"qrcode", "QR code", "qrcode", "text"}};
        JSONArray items = new JSONArray();
        for (String[] row : rows) {
            items.put(new JSONObject().put("code", row[0]).put("name", row[1]).put("link", row[2]).put("value_type", row[3])
                    .put("value_text", life.settings.get(row[0])));
        }
        return items;
    }

    /** Signs today (date 0) or a past day of this month given as yyyyMMdd. */
    private static JSONObject sign(long uid, int date) throws JSONException, Refused {
        Life life = life(uid);
        LocalDate now = LocalDate.now();
        LocalDate day = date == 0 ? now : LocalDate.parse(String.valueOf(date), DAY);
        if (day.isAfter(now)) {
            throw new Refused("SIGN/FORBID_SIGN_ADVANCE");
        }
        if (day.getYear() != now.getYear() || day.getMonthValue() != now.getMonthValue()) {
            throw new Refused("SIGN/SIGN_DATE_EXPIRED");
        }
        if (!life.signed.add(day.format(DAY))) {
            throw new Refused("SIGN/DUPLICATE_SIGN");
        }
        life.exp += SIGN_EXP;
        return reward("Signed in: +" + SIGN_EXP + " experience");
    }

    private static JSONObject reward(String text) throws JSONException {
        return new JSONObject().put("result", new JSONObject().put("reward_desc", text).put("mode", "text"));
    }

    /** Today's sign, or the month's calendar (this month unless year and month are asked). */
    private static JSONObject signMonth(long uid, String path, Map<String, String> query) throws JSONException {
        Life life = life(uid);
        String today = today();
        if (path.equals("/v0.1/signs/today")) {
            return new JSONObject().put("result", new JSONObject().put("sign", life.signed.contains(today) ? "1" : "0"));
        }
        if (!path.equals("/v0.1/signs/month")) {
            return null;
        }
        LocalDate now = LocalDate.now();
        int year = query.containsKey("year") ? Integer.parseInt(query.get("year")) : now.getYear();
        int month = query.containsKey("month") ? Integer.parseInt(query.get("month")) : now.getMonthValue();
        LocalDate first = LocalDate.of(year, month, 1);
        JSONArray days = new JSONArray();
        for (LocalDate d = first; d.getMonthValue() == month; d = d.plusDays(1)) {
            String key = d.format(DAY);
            String status = life.signed.contains(key) ? "signed" : d.isBefore(now) && d.getMonthValue() == now.getMonthValue()
                    && d.getYear() == now.getYear() ? "resign" : "none";
            days.put(new JSONObject().put("status", status));
        }
        return new JSONObject().put("today", today).put("calendar_days", days)
                .put("signs", new JSONObject().put("date", today).put("status", life.signed.contains(today) ? "1" : "0")
                        .put("signs", String.valueOf(life.signed.size())))
                .put("resign_msg", "Sign this day again?");
    }

    /** The tasks, the rewards, taking a reward and clearing the rewards' badge. */
    private static JSONObject task(long uid, String path, String body) throws JSONException, Refused {
        Life life = life(uid);
        boolean signed = life.signed.contains(today());
        String[][] tasks = {{"daily_sign", "Sign in today", signed ? "done" : "todo", "doSign"},
                {"daily_completion", "Complete today", life.completed ? "done" : "todo", "addDailyCompletion"}};
        Matcher m = RECEIVE.matcher(path);
        if (body != null && m.matches()) {
            String code = m.group(1);
            for (String[] task : tasks) {
                if (task[0].equals(code) && "done".equals(task[2])) {
                    if (!life.rewardsTaken.add(today() + code)) {
                        throw new Refused("TASK/REWARD_RECEIVED");
                    }
                    life.exp += SIGN_EXP;
                    return reward("+" + SIGN_EXP);
                }
            }
            throw new Refused("TASK/NOT_DONE");
        }
        if (body != null && path.equals("/v0.1/usertasks/rewards/actions/clear")) {
            return new JSONObject();
        }
        JSONObject user = new JSONObject().put("level", levelOf(life.exp)).put("exp", life.exp)
                .put("items", new JSONArray().put(new JSONObject().put("value", String.valueOf(life.flowers))));
        JSONArray list = new JSONArray();
        int done = 0;
        for (String[] task : tasks) {
            boolean isDone = "done".equals(task[2]);
            done += isDone ? 1 : 0;
            boolean taken = life.rewardsTaken.contains(today() + task[0]);
            if (path.equals("/v0.1/usertasks")) {
                list.put(new JSONObject().put("task_code", task[0]).put("name", task[1]).put("status", task[2])
                        .put("cycle", "daily").put("link", task[3]));
            } else if (isDone) {
                list.put(new JSONObject().put("task_code", task[0]).put("name", task[1])
                        .put("status", taken ? "done" : "todo").put("number", "x" + SIGN_EXP));
            }
        }
        if (!path.equals("/v0.1/usertasks") && !path.equals("/v0.1/usertasks/rewards")) {
            return null;
        }
        return new JSONObject().put("result", new JSONObject().put("user", user).put("dataobj", list)
                .put("schedules", done + "/" + tasks.length).put("message", "#schedules# done"));
    }
}
