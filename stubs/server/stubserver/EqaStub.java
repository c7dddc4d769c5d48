package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Q&A servers: the gateway (eqa_gateway_host) and the web server (eqa_web_host).
 * Questions asked under a course (custom_id) are stored and listed (newest first, type 3; the most
 * answered first, type 5; the asker's own, type 2; the followed ones; a keyword searched in the
 * titles; answered or not), with their answers, likes and follows; the asker adopts an answer.
 * The web server gives the upload session of a question's pictures. Start data: one question of
 * zhangsan in course "course-qa-1", answered by lisi. Requests come signed; without a user the
 * answer is 401. A question without a title or content is refused (400), an unknown one is 404
 * "WAF/NOT_FOUND", another user's question is not deleted (403).
 */
public final class EqaStub {
    static final String GATEWAY = "assist-gw.platform.example";
    static final String WEB = "assist.platform.example";

    private static final Map<String, JSONObject> QUESTIONS = new LinkedHashMap<>();
    private static final Map<String, JSONObject> ANSWERS = new LinkedHashMap<>();
    private static final Map<String, Set<Long>> FOLLOWERS = new ConcurrentHashMap<>();
    private static final Map<String, Set<Long>> LIKERS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private static final Pattern QUESTION = Pattern.compile("/v1/questions/([^/]+)");
    private static final Pattern QUESTION_ANSWERS = Pattern.compile("/v1/questions/([^/]+)/answers");
    private static final Pattern FOLLOW = Pattern.compile("/v1/questions/([^/]+)/follow");
    private static final Pattern LIKE = Pattern.compile("/v1/answers/([^/]+)/like");
    private static final Pattern ACCEPT = Pattern.compile("/v1/answers/([^/]+)/accept");

    private EqaStub() {
    }

    public static void register(StubServer server) {
        // the assist gateway serves the e-learning favorites too (EleCollectionStub)
        server.host(GATEWAY, ex -> {
            if (ex.getRequestURI().getPath().startsWith(EleCollectionStub.PATH)) {
                EleCollectionStub.handle(ex);
            } else {
                handle(ex, false);
            }
        });
        server.host(WEB, ex -> handle(ex, true));
        synchronized (QUESTIONS) {
            if (QUESTIONS.isEmpty()) {
                try {
                    long asker = UcStub.get().uid("zhangsan");
                    JSONObject q = ask(asker, new JSONObject().put("custom_id", "course-qa-1").put("target_id", "course-qa-1")
                            .put("target_name", "Safety course").put("custom_type", "business_course")
                            .put("title", "How long is the safety course valid?").put("content", "Does it expire after a year?"));
                    answer(UcStub.get().uid("lisi"), q.getString("id"), "Two years from the day you pass it.");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The questions a user asked under a course, newest first: their titles. */
    public static List<String> titlesAsked(long uid, String customId) {
        List<String> titles = new ArrayList<>();
        synchronized (QUESTIONS) {
            for (JSONObject q : newestFirst()) {
                if (q.optLong("create_user") == uid && customId.equals(q.optString("custom_id"))) {
                    titles.add(q.optString("title"));
                }
            }
        }
        return titles;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }

    private static JSONObject user(long uid) throws JSONException {
        JSONObject user = UcStub.get().userJson(uid);
        return user == null ? new JSONObject().put("user_id", uid) : user;
    }

    /** Whether the body's text is missing, JSON null (which optString reads as "null") or blank. */
    private static boolean blank(JSONObject body, String name) {
        return body.isNull(name) || body.optString(name).trim().isEmpty();
    }

    private static JSONObject ask(long uid, JSONObject body) throws JSONException {
        String id = "q-" + SEQUENCE.incrementAndGet();
        JSONObject q = new JSONObject().put("id", id).put("create_user", uid).put("display_user", user(uid))
                .put("title", body.optString("title")).put("content", body.optString("content"))
                .put("target_id", body.optString("target_id")).put("target_name", body.optString("target_name"))
                .put("course_name", body.optString("target_name"))
                .put("custom_id", body.optString("custom_id")).put("custom_type", body.optString("custom_type"))
                .put("context_id", body.optString("context_id"))
                .put("attach_pictures", body.optJSONArray("attach_pictures") == null ? new JSONArray() : body.getJSONArray("attach_pictures"))
                .put("answer_count", 0).put("accepted_answer_id", "").put("create_time", now()).put("last_answer_time", now());
        QUESTIONS.put(id, q);
        return q;
    }

    private static JSONObject answer(long uid, String questionId, String content) throws JSONException {
        String id = "a-" + SEQUENCE.incrementAndGet();
        JSONObject a = new JSONObject().put("id", id).put("question_id", questionId).put("create_user", uid)
                .put("display_user", user(uid)).put("content", content).put("reply_count", 0).put("create_time", now());
        ANSWERS.put(id, a);
        JSONObject q = QUESTIONS.get(questionId);
        q.put("answer_count", q.getInt("answer_count") + 1).put("last_answer_time", now());
        return a;
    }

    private static List<JSONObject> newestFirst() {
        List<JSONObject> list = new ArrayList<>(QUESTIONS.values());
        java.util.Collections.reverse(list);
        return list;
    }

    /** A question as the given user sees it (whether he follows it, has answered it). */
    private static JSONObject questionFor(long uid, JSONObject q) throws JSONException {
        String id = q.getString("id");
        Set<Long> followers = FOLLOWERS.getOrDefault(id, java.util.Collections.<Long>emptySet());
        boolean answered = false;
        for (JSONObject a : ANSWERS.values()) {
            answered |= a.getString("question_id").equals(id) && a.getLong("create_user") == uid;
        }
        return new JSONObject(q.toString()).put("follow_count", followers.size())
                .put("is_current_user_follow", followers.contains(uid)).put("is_current_user_answer", answered);
    }

    private static JSONObject answerFor(long uid, JSONObject a) throws JSONException {
        Set<Long> likers = LIKERS.getOrDefault(a.getString("id"), java.util.Collections.<Long>emptySet());
        JSONObject q = QUESTIONS.get(a.getString("question_id"));
        return new JSONObject(a.toString()).put("like_count", likers.size()).put("is_current_user_like", likers.contains(uid))
                .put("accepted", q != null && a.getString("id").equals(q.optString("accepted_answer_id")) ? 1 : 0);
    }

    private static JSONObject page(long uid, List<JSONObject> questions, Map<String, String> query) throws JSONException {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "10"));
        JSONArray items = new JSONArray();
        for (int i = page * size; i < Math.min(questions.size(), (page + 1) * size); i++) {
            items.put(questionFor(uid, questions.get(i)));
        }
        return new JSONObject().put("total", questions.size()).put("items", items);
    }

    private static void handle(HttpExchange ex, boolean web) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            synchronized (QUESTIONS) {
                if (web) {
                    routeWeb(ex, uid);
                } else {
                    route(ex, uid);
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            StubServer.error(ex, 400, "EQA/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }

    private static void routeWeb(HttpExchange ex, long uid) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Matcher m;
        if ("GET".equals(method) && path.equals("/v1/upload_sessions")) {
            StubServer.send(ex, 200, new JSONObject().put("session", UUID.randomUUID().toString())
                    .put("path", "/qa/" + uid).put("server_url", "http://cs.example/v0.1").toString());
        } else if ((m = ACCEPT.matcher(path)).matches() && ANSWERS.containsKey(m.group(1))) {
            JSONObject a = ANSWERS.get(m.group(1));
            JSONObject q = QUESTIONS.get(a.getString("question_id"));
            if (q.getLong("create_user") != uid) {
                StubServer.error(ex, 403, "EQA/FORBIDDEN", "only the asker adopts an answer");
                return;
            }
            q.put("accepted_answer_id", "PUT".equals(method) ? a.getString("id") : "");
            StubServer.send(ex, 200, answerFor(uid, a).toString());
        } else {
            StubServer.error(ex, 404, "WAF/NOT_FOUND", method + " " + path);
        }
    }

    private static void route(HttpExchange ex, long uid) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        Matcher m;
        if ("GET".equals(method) && (path.equals("/v1/questions/search") || path.equals("/v1/questions")
                || path.equals("/v1/questions/followed"))) {
            String customId = query.getOrDefault("custom_id", query.get("target_id"));
            String keyword = query.get("key_word");
            String accepted = query.get("is_accepted");
            int type = Integer.parseInt(query.getOrDefault("type", "3"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject q : newestFirst()) {
                if ((customId == null || customId.isEmpty() || customId.equals(q.optString("custom_id")))
                        && (keyword == null || keyword.isEmpty() || q.optString("title").contains(keyword))
                        && (accepted == null || Boolean.parseBoolean(accepted) == !q.optString("accepted_answer_id").isEmpty())
                        && (type != 2 || q.getLong("create_user") == uid)
                        && (!path.endsWith("/followed") || FOLLOWERS.getOrDefault(q.getString("id"), java.util.Collections.<Long>emptySet()).contains(uid))) {
                    found.add(q);
                }
            }
            if (type == 5) {
                found.sort((a, b) -> b.optInt("answer_count") - a.optInt("answer_count"));
            }
            StubServer.send(ex, 200, page(uid, found, query).toString());
        } else if ("GET".equals(method) && path.equals("/v1/answers/mine")) {
            JSONArray items = new JSONArray();
            for (JSONObject a : ANSWERS.values()) {
                JSONObject q = QUESTIONS.get(a.getString("question_id"));
                if (a.getLong("create_user") == uid) {
                    items.put(answerFor(uid, a).put("title", q.optString("title")).put("question_vo", questionFor(uid, q)));
                }
            }
            StubServer.send(ex, 200, new JSONObject().put("total", items.length()).put("items", items).toString());
        } else if ("POST".equals(method) && path.equals("/v1/questions")) {
            JSONObject body = new JSONObject(StubServer.body(ex));
            if (blank(body, "title") || blank(body, "content")) {
                StubServer.error(ex, 400, "EQA/INVALID_ARGUMENT", "a question needs a title and a content");
                return;
            }
            StubServer.send(ex, 200, ask(uid, body).toString());
        } else if ((m = QUESTION_ANSWERS.matcher(path)).matches() && "GET".equals(method)) {
            List<JSONObject> answers = new ArrayList<>();
            for (JSONObject a : ANSWERS.values()) {
                if (a.getString("question_id").equals(m.group(1))) {
                    answers.add(answerFor(uid, a));
                }
            }
            int page = Integer.parseInt(query.getOrDefault("page", "0"));
            int size = Integer.parseInt(query.getOrDefault("size", "10"));
            JSONArray items = new JSONArray();
            for (int i = page * size; i < Math.min(answers.size(), (page + 1) * size); i++) {
                items.put(answers.get(i));
            }
            StubServer.send(ex, 200, new JSONObject().put("total", answers.size()).put("items", items).toString());
        } else if ((m = FOLLOW.matcher(path)).matches() && QUESTIONS.containsKey(m.group(1))) {
            Set<Long> followers = FOLLOWERS.computeIfAbsent(m.group(1), k -> ConcurrentHashMap.newKeySet());
            if ("PUT".equals(method)) {
                followers.add(uid);
            } else {
                followers.remove(uid);
            }
            StubServer.send(ex, 200, JSONObject.quote(m.group(1)));
        } else if ((m = QUESTION.matcher(path)).matches()) {
            JSONObject q = QUESTIONS.get(m.group(1));
            if (q == null) {
                StubServer.error(ex, 404, "WAF/NOT_FOUND", "no such question");
            } else if ("GET".equals(method)) {
                StubServer.send(ex, 200, questionFor(uid, q).toString());
            } else if (q.getLong("create_user") != uid) {
                StubServer.error(ex, 403, "EQA/FORBIDDEN", "not your question");
            } else if ("DELETE".equals(method)) {
                QUESTIONS.remove(m.group(1));
                StubServer.send(ex, 200, JSONObject.quote(m.group(1)));
            } else {
                JSONObject body = new JSONObject(StubServer.body(ex));
                q.put("title", body.optString("title", q.optString("title"))).put("content", body.optString("content"));
                StubServer.send(ex, 200, questionFor(uid, q).toString());
            }
        } else if ("POST".equals(method) && path.equals("/v1/answers")) {
            JSONObject body = new JSONObject(StubServer.body(ex));
            if (!QUESTIONS.containsKey(body.optString("question_id"))) {
                StubServer.error(ex, 404, "WAF/NOT_FOUND", "no such question");
            } else if (blank(body, "content")) {
                StubServer.error(ex, 400, "EQA/INVALID_ARGUMENT", "an answer needs a content");
            } else {
                StubServer.send(ex, 200, answerFor(uid, answer(uid, body.getString("question_id"), body.getString("content"))).toString());
            }
        } else if ((m = LIKE.matcher(path)).matches() && ANSWERS.containsKey(m.group(1))) {
            Set<Long> likers = LIKERS.computeIfAbsent(m.group(1), k -> ConcurrentHashMap.newKeySet());
            if ("PUT".equals(method)) {
                likers.add(uid);
            } else {
                likers.remove(uid);
            }
            StubServer.send(ex, 200, answerFor(uid, ANSWERS.get(m.group(1))).toString());
        } else if ("POST".equals(method) && path.equals("/v1/users/vip")) {
            StubServer.send(ex, 200, new JSONObject().put("user_infos", new JSONArray()).toString());
        } else {
            StubServer.error(ex, 404, "WAF/NOT_FOUND", method + " " + path);
        }
    }
}
