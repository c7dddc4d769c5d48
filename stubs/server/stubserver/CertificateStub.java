package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the certificate gateway (ele-certificate_host, or the formal environment's default): the certificates by type, the ones a
 * user has got and the ones he may apply for, a certificate's detail with his status for it, an
 * application (which the server holds for review), a received certificate confirmed, the certificates
 * of a course or exam, and the applicant's details. Certificates made at its start, under two types:
 * "ctf-1" (got by every user), "ctf-2" (open to apply for) and "ctf-3" (not open yet). A user's
 * status for a certificate, as the detail gives it: 0 may apply, 1 may not, 2 under review, 5 got.
 * Requests come signed; without a user the answer is 401.
 */
public final class CertificateStub {
    /** The configured host, and the code's default for the formal environment (used when it reads none). */
    static final String[] HOSTS = {"auxo-certificate-gateway.edu.web.platform.example", "certificate-gateway.release.example"};

    /** Certificates by id: name, description, type id and type name, the object (course) it is for. */
    private static final Map<String, String[]> CERTIFICATES = new LinkedHashMap<>();
    /** The status each user has for each certificate (start status from START when absent). */
    private static final Map<Long, Map<String, Integer>> STATUS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> START = new LinkedHashMap<>();
    /** The last application each user sent: his name, id card and where to post the certificate. */
    private static final Map<Long, JSONObject> APPLICANTS = new ConcurrentHashMap<>();

    private static final Pattern DETAIL = Pattern.compile("/v1/certificates/([^/]+)");
    private static final Pattern RECEIVE = Pattern.compile("/v1/user_certificates/([^/]+)");
    private static final Pattern OBJECT = Pattern.compile("/v1/certificate_objects/([^/]+)/(certificates|certificate_ids)");
    private static final Pattern USER = Pattern.compile("/v1/users/(\\d+)");

    static {
        certificate("ctf-1", "Safety officer", "Passed the safety course", "type-1", "Safety", "course-1", 5);
        certificate("ctf-2", "First aid", "Knows first aid", "type-1", "Safety", "course-1", 0);
        certificate("ctf-3", "Team leader", "Leads a team", "type-2", "Management", "course-2", 1);
    }

    private CertificateStub() {
    }

    public static void register(StubServer server) {
        for (String host : HOSTS) {
            server.host(host, CertificateStub::handle);
        }
    }

    /** The user's status for a certificate (0 may apply, 1 may not, 2 under review, 5 got). */
    public static int status(long uid, String certificateId) {
        return statuses(uid).get(certificateId);
    }

    private static void certificate(String id, String name, String description, String typeId, String typeName,
                                    String objectId, int startStatus) {
        CERTIFICATES.put(id, new String[] {name, description, typeId, typeName, objectId});
        START.put(id, startStatus);
    }

    private static Map<String, Integer> statuses(long uid) {
        return STATUS.computeIfAbsent(uid, u -> new ConcurrentHashMap<>(START));
    }

    /** The status a list shows: 0 may not apply, 1 under review, 2 may apply, 3 got. */
    private static int listStatus(int status) {
        return status == 5 || status == 3 ? 3 : status == 2 ? 1 : status == 0 ? 2 : 0;
    }

    private static JSONObject item(long uid, String id) throws JSONException {
        String[] c = CERTIFICATES.get(id);
        return new JSONObject().put("id", id).put("name", c[0]).put("description", c[1])
                .put("photo_url", "").put("status", listStatus(statuses(uid).get(id)));
    }

    private static JSONObject page(long uid, List<String> ids, int page, int size) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = page * size; i < Math.min(ids.size(), (page + 1) * size); i++) {
            items.put(item(uid, ids.get(i)));
        }
        return new JSONObject().put("items", items).put("count", ids.size());
    }

    private static List<String> withStatus(long uid, int... wanted) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Integer> e : statuses(uid).entrySet()) {
            for (int w : wanted) {
                if (e.getValue() == w) {
                    ids.add(e.getKey());
                }
            }
        }
        ids.sort(null);
        return ids;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            long uid = UcStub.get().userOf(ex);
            if (uid == 0) {
                StubServer.error(ex, 401, "AUTH/UNAUTHORIZED", "not signed in");
                return;
            }
            route(ex, uid);
        } catch (JSONException | IllegalArgumentException e) {
            StubServer.error(ex, 400, "CERTIFICATE/INVALID_ARGUMENT", String.valueOf(e.getMessage()));
        }
    }

    private static void route(HttpExchange ex, long uid) throws IOException, JSONException {
        // a doubled slash counts as one (the default base URLs end with one), as a web server's front merges them
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String method = ex.getRequestMethod();
        Map<String, String> query = StubServer.query(ex.getRequestURI());
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "20"));
        Matcher m;
        if ("GET".equals(method) && path.equals("/v1/certificates/all")) {
            Map<String, JSONObject> types = new LinkedHashMap<>();
            for (Map.Entry<String, String[]> c : CERTIFICATES.entrySet()) {
                JSONObject type = types.get(c.getValue()[2]);
                if (type == null) {
                    type = new JSONObject().put("id", c.getValue()[2]).put("name", c.getValue()[3])
                            .put("certificate_count", 0).put("certificates", new JSONArray());
                    types.put(c.getValue()[2], type);
                }
                type.getJSONArray("certificates").put(item(uid, c.getKey()));
                type.put("certificate_count", type.getInt("certificate_count") + 1);
            }
            JSONArray items = new JSONArray();
            List<JSONObject> all = new ArrayList<>(types.values());
            for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
                items.put(all.get(i));
            }
            StubServer.send(ex, 200, new JSONObject().put("items", items).put("count", all.size()).toString());
        } else if ("GET".equals(method) && path.equals("/v1/certificates/apply")) {
            StubServer.send(ex, 200, page(uid, withStatus(uid, 0), page, size).toString());
        } else if ("GET".equals(method) && path.equals("/v1/certificates/mine")) {
            StubServer.send(ex, 200, page(uid, withStatus(uid, 5, 3), page, size).toString());
        } else if ("GET".equals(method) && path.equals("/v1/certificates")) {
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, String[]> c : CERTIFICATES.entrySet()) {
                if (c.getValue()[2].equals(query.get("type_id"))) {
                    ids.add(c.getKey());
                }
            }
            StubServer.send(ex, 200, page(uid, ids, page, size).toString());
        } else if ("GET".equals(method) && (m = DETAIL.matcher(path)).matches()) {
            String[] c = CERTIFICATES.get(m.group(1));
            if (c == null) {
                StubServer.error(ex, 404, "CERTIFICATE/NOT_FOUND", "no such certificate");
                return;
            }
            int status = statuses(uid).get(m.group(1));
            JSONObject detail = new JSONObject().put("id", m.group(1)).put("name", c[0]).put("introduction", c[1])
                    .put("status", status).put("photo_url", "").put("need_upload_photo", 0).put("is_entity", 0)
                    .put("html", "<p>" + c[0] + "</p>")
                    .put("apply_condition_list", new JSONArray().put(new JSONObject().put("id", c[4])
                            .put("object_name", "Course " + c[4]).put("object_type", "auxo-open-course")));
            if (status == 5) {
                detail.put("generate_time", "2026-12-01T09:00:00.000+0800");
            }
            StubServer.send(ex, 200, detail.toString());
        } else if ("POST".equals(method) && path.equals("/v1/usercertificatepost")) {
            JSONObject body = new JSONObject(StubServer.body(ex));
            String id = body.optString("certificate_id");
            if (!CERTIFICATES.containsKey(id)) {
                StubServer.error(ex, 404, "CERTIFICATE/NOT_FOUND", "no such certificate");
            } else if (statuses(uid).get(id) != 0) {
                StubServer.error(ex, 400, "CERTIFICATE/NOT_APPLICABLE", "this certificate cannot be applied for");
            } else if (body.optString("real_name").isEmpty() || body.optString("id_card").isEmpty()) {
                StubServer.error(ex, 400, "CERTIFICATE/INVALID_ARGUMENT", "name and id card are required");
            } else {
                statuses(uid).put(id, 2);
                APPLICANTS.put(uid, body);
                StubServer.send(ex, 200, body.put("status", 2).toString());
            }
        } else if ("PUT".equals(method) && (m = RECEIVE.matcher(path)).matches()) {
            Integer status = statuses(uid).get(m.group(1));
            if (status == null || status != 3) {
                StubServer.error(ex, 400, "CERTIFICATE/NOT_ISSUED", "the certificate has not been issued");
            } else {
                statuses(uid).put(m.group(1), 5);
                StubServer.send(ex, 200, JSONObject.quote(m.group(1)));
            }
        } else if ("GET".equals(method) && (m = OBJECT.matcher(path)).matches()) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String[]> c : CERTIFICATES.entrySet()) {
                if (c.getValue()[4].equals(m.group(1))) {
                    list.put("certificate_ids".equals(m.group(2)) ? new JSONObject().put("id", c.getKey())
                            : new JSONObject().put("id", c.getKey()).put("name", c.getValue()[0])
                            .put("description", c.getValue()[1]).put("url", "")
                            .put("generate_status", statuses(uid).get(c.getKey())));
                }
            }
            StubServer.send(ex, 200, list.toString());
        } else if ("GET".equals(method) && (m = USER.matcher(path)).matches()) {
            JSONObject applicant = APPLICANTS.get(Long.parseLong(m.group(1)));
            JSONObject user = new JSONObject();
            if (applicant != null) {
                user.put("name", applicant.optString("real_name")).put("id_card", applicant.optString("id_card"))
                        .put("receiver_name", applicant.optString("receiver_name"))
                        .put("receiver_phone", applicant.optString("receiver_phone"))
                        .put("receiver_address", applicant.optString("receiver_address"));
            }
            StubServer.send(ex, 200, user.toString());
        } else {
            StubServer.error(ex, 404, "CERTIFICATE/NOT_FOUND", method + " " + path);
        }
    }
}
