package stubserver;

import com.nd.sdp.im.protobuf.rpc.Sync;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * Small working replacement for the IM message search service (HISTORY_MSG_URL, /v2.0/), which
 * this machine cannot have: it searches the messages ImStub keeps. Asked with the caller's UC token
 * for a keyword between two times (ISO 8601, GMT), it counts, in each one-to-one conversation of the
 * caller, the messages whose content holds the keyword, and gives a page of those conversations,
 * the latest match first, each with its count, its latest matching message and the other member;
 * and, to a member of one conversation, a page of its messages holding the keyword between two
 * times, the latest first.
 */
public final class MessageSearchStub {
    static final String HOST = "im-message-search.platform.example";

    private MessageSearchStub() {
    }

    static void register(StubServer server) {
        MessageSearchStub stub = new MessageSearchStub();
        server.host(HOST, stub::handle);
    }

    private static SimpleDateFormat iso() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** Whether a message holds the query's keyword (none matches an empty one) and was sent between its two times. */
    private static Predicate<Sync.InboxMsgArrivedNotify> matcher(Map<String, String> query) throws ParseException {
        String keyword = query.getOrDefault("keyword", "");
        long begin = iso().parse(query.get("begin_time")).getTime();
        long end = iso().parse(query.get("end_time")).getTime();
        return msg -> {
            long time = sentAt(msg);
            return !keyword.isEmpty() && msg.getContent().toStringUtf8().contains(keyword) && time >= begin - 999 && time <= end;
        };
    }

    /** A message's time as the IM counts it (the seconds in the high word), in milliseconds. */
    private static long sentAt(Sync.InboxMsgArrivedNotify msg) {
        return (msg.getMsgTime() >>> 32) * 1000;
    }

    /** The query's page ($offset, $limit) of the items found. */
    private static JSONArray page(List<JSONObject> found, Map<String, String> query) {
        int offset = Integer.parseInt(query.getOrDefault("$offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("$limit", "100"));
        JSONArray items = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            items.put(found.get(i));
        }
        return items;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        String caller = String.valueOf(UcStub.get().callerUid(ex));
        try {
            if ("0".equals(caller)) {
                StubServer.error(ex, 401, "IMSEARCH/INVALID_TOKEN", "invalid token");
            } else if (ex.getRequestURI().getPath().equals("/v2.0/api/msg/actions/statistic")) {
                Predicate<Sync.InboxMsgArrivedNotify> match = matcher(query);
                List<JSONObject> found = new ArrayList<>();
                for (Map.Entry<String, String> conversation : EntityGroupStub.get().conversationsOf(caller).entrySet()) {
                    int count = 0;
                    Sync.InboxMsgArrivedNotify latest = null;
                    for (Sync.InboxMsgArrivedNotify msg : ImStub.get().history(conversation.getKey())) {
                        if (match.test(msg)) {
                            count++;
                            latest = msg;
                        }
                    }
                    if (latest != null) {
                        found.add(new JSONObject().put("convid", conversation.getKey()).put("doc_count", count)
                                .put("contact_user", conversation.getValue())
                                .put("message", new JSONObject().put("sender", latest.getSenderUri())
                                        .put("msg_id", String.valueOf(latest.getConvMsgId()))
                                        .put("conv_msg_id", String.valueOf(latest.getConvMsgId()))
                                        .put("time", iso().format(new Date(sentAt(latest))))
                                        .put("content", latest.getContent().toStringUtf8())));
                    }
                }
                found.sort((a, b) -> b.optJSONObject("message").optString("time").compareTo(a.optJSONObject("message").optString("time")));
                JSONArray items = page(found, query);
                StubServer.send(ex, 200, new JSONObject().put("offset", Integer.parseInt(query.getOrDefault("$offset", "0")) + items.length())
                        .put("items", items).toString());
            } else if (ex.getRequestURI().getPath().matches("/v2\\.0/api/msg/[^/]+/actions/search")) {
                String convid = ex.getRequestURI().getPath().split("/")[4];
                if (!ImStub.members(convid).contains(caller)) {
                    StubServer.error(ex, 403, "IMSEARCH/NOT_MEMBER", "not a member of the conversation");
                    return;
                }
                Predicate<Sync.InboxMsgArrivedNotify> match = matcher(query);
                List<JSONObject> found = new ArrayList<>();
                for (Sync.InboxMsgArrivedNotify msg : ImStub.get().history(convid)) {
                    if (match.test(msg)) {
                        // the latest first; the message id a client reads is the IM's time of the message
                        found.add(0, new JSONObject().put("sender", msg.getSenderUri()).put("msg_id", String.valueOf(msg.getMsgTime()))
                                .put("conv_msg_id", String.valueOf(msg.getConvMsgId()))
                                .put("time", iso().format(new Date(sentAt(msg)))).put("content", msg.getContent().toStringUtf8()));
                    }
                }
                StubServer.send(ex, 200, new JSONObject().put("total", found.size()).put("items", page(found, query)).toString());
            } else {
                StubServer.error(ex, 404, "IMSEARCH/NOT_FOUND", "no such resource");
            }
        } catch (JSONException | ParseException | NumberFormatException | NullPointerException e) {
            StubServer.error(ex, 400, "IMSEARCH/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }
}
