package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the employee file server (the employee component's portal.example, path
 * /PersonShow/K9_frmPersonInfoAPI.aspx, the action in the query). Its start makes a file for each
 * account of the UC stand-in, keyed by the account's ERP user id (its login name, the org user code before its "@"): the name,
 * the department of the account's node, the join date and the mail. It answers a person's base
 * data (GetBaseInfo: PersonBaseInfo, RsInfo, LoveInfo, RelationInfo) and history (GetPersonInfo:
 * the moves in the company, starting with the join), for the person of uid (an empty uid: of luid,
 * the person looking); a uid it does not keep, or another action, gets 404.
 */
public final class PortalStub {
    static final String HOST = "portal.example";
    private static final Map<String, JSONObject> FILES = new HashMap<>();

    private PortalStub() {
    }

    static void register(StubServer server) throws JSONException {
        for (int i = 0; i < UcStub.ACCOUNTS.length; i++) {
            String[] a = UcStub.ACCOUNTS[i];
            String dept = "";
            for (String[] node : UcStub.NODES) {
                if (node[0].equals(a[4])) {
                    dept = node[1];
                }
            }
            FILES.put(a[0], new JSONObject().put("name", a[3]).put("code", a[0]).put("dept", dept)
                    .put("joindate", "2015-0" + (i + 1) + "-01").put("mail", a[0] + "@portal.example").put("mobile", a[1]));
        }
        server.host(HOST, PortalStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = StubServer.query(ex.getRequestURI());
            String uid = query.get("uid");
            // an empty uid asks for the file of the person looking (luid)
            JSONObject file = FILES.get(uid == null || uid.isEmpty() ? query.get("luid") : uid);
            String action = query.get("action");
            if (!ex.getRequestURI().getPath().endsWith("/PersonShow/K9_frmPersonInfoAPI.aspx") || file == null) {
                StubServer.send(ex, 404, "{\"Message\":\"no such person\"}");
            } else if ("GetBaseInfo".equals(action)) {
                StubServer.send(ex, 200, new JSONObject()
                        .put("PersonBaseInfo", new JSONObject().put("name", file.get("name")).put("code", file.get("code"))
                                .put("dept", file.get("dept")).put("joindate", file.get("joindate")))
                        .put("RsInfo", new JSONObject().put("sYGEmail", file.get("mail")).put("sYGMobile", file.get("mobile")))
                        .put("LoveInfo", new JSONObject()).put("RelationInfo", new JSONObject()).toString());
            } else if ("GetPersonInfo".equals(action)) {
                StubServer.send(ex, 200, new JSONObject().put("personCode", file.get("code"))
                        .put("personName", file.get("name")).put("departmentName", file.get("dept"))
                        .put("rsDate", file.get("joindate")).put("ydInfo", new JSONArray().put(new JSONObject()
                                .put("yddate", file.get("joindate")).put("ydtype", "join").put("departmentName", file.get("dept"))))
                        .toString());
            } else {
                StubServer.send(ex, 404, "{\"Message\":\"no such action\"}");
            }
        } catch (JSONException e) {
            StubServer.send(ex, 400, "{\"Message\":\"bad request\"}");
        }
    }
}
