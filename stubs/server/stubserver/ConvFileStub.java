package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working replacement for the IM conversation file service (IM_CONV_FILE_URL, /v0.2): the
 * files sent in a conversation. A member of a one-to-one conversation (EntityGroupStub) or of a
 * group's (GroupStub), known by its UC token, gets a content service token for the conversation's
 * service (CsStub grants it), uploads there, then registers the uploaded dentry with the
 * conversation. No file exists at start.
 */
public final class ConvFileStub {
    static final String HOST = "im-conv-file.platform.example";
    private static final Pattern FILES = Pattern.compile("/v0\\.2/conv/([^/]+)/files(/actions/get_token)?");
    private static ConvFileStub instance;

    private final AtomicLong nextId = new AtomicLong(70000);
    /** the registered files of each conversation */
    private final Map<String, List<JSONObject>> files = new ConcurrentHashMap<>();

    private ConvFileStub() {
    }

    static void register(StubServer server) {
        instance = new ConvFileStub();
        server.host(HOST, instance::handle);
    }

    public static ConvFileStub get() {
        return instance;
    }

    /** The files registered with a conversation, oldest first. */
    public synchronized List<JSONObject> files(String convid) {
        return new ArrayList<>(files.getOrDefault(convid, new ArrayList<>()));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Matcher m = FILES.matcher(ex.getRequestURI().getPath());
        try {
            long caller = UcStub.get().callerUid(ex);
            if (caller == 0) {
                StubServer.error(ex, 401, "IMFILE/INVALID_TOKEN", "invalid token");
            } else if (!m.matches()) {
                StubServer.error(ex, 404, "IMFILE/NOT_FOUND", "no such resource");
            } else if (!ImStub.members(m.group(1)).contains(String.valueOf(caller))) {
                StubServer.error(ex, 403, "IMFILE/NOT_MEMBER", "not a member of conversation " + m.group(1));
            } else if (m.group(2) != null && ex.getRequestMethod().equals("POST")) {
                JSONObject request = new JSONObject(StubServer.body(ex));
                String service = StubServer.query(java.net.URI.create("?" + request.optString("params"))).get("serviceName");
                if (service == null) {
                    StubServer.error(ex, 400, "IMFILE/INVALID_ARGUMENT", "params name no serviceName");
                } else {
                    StubServer.send(ex, 200, CsStub.grant(service, request.optString("path")).toString());
                }
            } else if (ex.getRequestMethod().equals("POST")) {
                JSONObject file = new JSONObject(StubServer.body(ex));
                if (file.optString("dentry_id").isEmpty() || file.optString("name").isEmpty()) {
                    StubServer.error(ex, 400, "IMFILE/INVALID_ARGUMENT", "dentry_id and name are required");
                    return;
                }
                file.put("id", String.valueOf(nextId.incrementAndGet())).put("uid", caller)
                        .put("create_time", System.currentTimeMillis());
                files.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(file);
                StubServer.send(ex, 200, file.toString());
            } else {
                StubServer.error(ex, 405, "IMFILE/NOT_ALLOWED", ex.getRequestMethod());
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "IMFILE/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
