package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small working replacement for the video conference service (MEETING_URL): the content service
 * session of a conference's documents, given to its members (CsStub makes it, for the
 * conference's folder). At its start it holds one conference, {@link #CONFERENCE}, of zhangsan
 * and lisi; the conference component that makes others is not in the tree.
 */
public final class MeetingStub {
    static final String HOST = "im-conference.platform.example";
    public static final long CONFERENCE = 80001;
    private static final Pattern SESSION = Pattern.compile("/conferences/(\\d+)/content/session");
    private static MeetingStub instance;

    /** each conference's members */
    private final Map<Long, Set<Long>> conferences = new ConcurrentHashMap<>();

    private MeetingStub() {
        conferences.put(CONFERENCE, new HashSet<>(Arrays.asList(UcStub.get().uid("zhangsan"), UcStub.get().uid("lisi"))));
    }

    static void register(StubServer server) {
        instance = new MeetingStub();
        server.host(HOST, instance::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        Matcher m = SESSION.matcher(ex.getRequestURI().getPath());
        long caller = UcStub.get().callerUid(ex);
        try {
            if (caller == 0) {
                StubServer.error(ex, 401, "CNF/INVALID_TOKEN", "invalid token");
            } else if (!m.matches() || !ex.getRequestMethod().equals("POST")) {
                StubServer.error(ex, 404, "CNF/NOT_FOUND", "no such resource");
            } else if (!conferences.containsKey(Long.parseLong(m.group(1)))) {
                StubServer.error(ex, 404, "CNF/CONFERENCE_NOT_FOUND", "no conference " + m.group(1));
            } else if (!conferences.get(Long.parseLong(m.group(1))).contains(caller)) {
                StubServer.error(ex, 403, "CNF/NOT_MEMBER", "not a member of conference " + m.group(1));
            } else {
                String dir = "/im_conference/" + m.group(1) + "/doc";
                StubServer.send(ex, 200, new JSONObject().put("session", CsStub.session(dir)).put("path", dir).toString());
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "CNF/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
