package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Plain stand-in for the e-learning share service (the share component's ele_share_host), which
 * this machine cannot have. GET /v1/share/img_syn?img_url=&file_name= puts the picture at the
 * address into the content service (`CsStub`, a public file) and answers its {dentry_id,
 * file_md5}, which the share's IM message carries as its image; no address, no picture: {}. A
 * picture it cannot read is refused (400 SHARE/IMG_NOT_FOUND), and so is a request without the
 * app's GAEA authorization (401).
 */
public final class ShareStub {
    static final String HOST = "auxo-share-gateway.edu.web.platform.example";

    private ShareStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, ShareStub::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("//+", "/");
        Map<String, String> q = StubServer.query(ex.getRequestURI());
        String auth = ex.getRequestHeaders().getFirst("X-Gaea-Authorization");
        try {
            if (auth == null || !auth.startsWith("GAEA id=")) {
                StubServer.error(ex, 401, "SHARE/AUTH_INVALID", "no app key");
            } else if (!path.equals("/v1/share/img_syn")) {
                StubServer.error(ex, 404, "SHARE/NOT_FOUND", path);
            } else if (q.getOrDefault("img_url", "").isEmpty()) {
                StubServer.send(ex, 200, "{}");
            } else {
                String url = q.get("img_url");
                byte[] picture;
                try (InputStream in = new URL(url).openStream()) {
                    picture = StubServer.bytes(in);
                } catch (IOException e) {
                    StubServer.error(ex, 400, "SHARE/IMG_NOT_FOUND", url);
                    return;
                }
                String name = q.getOrDefault("file_name", "");
                JSONObject d = CsStub.put("/elearning_share/images", name.isEmpty() ? url.replaceFirst(".*/", "") : name, picture);
                StubServer.send(ex, 200, new JSONObject().put("dentry_id", d.getString("dentry_id"))
                        .put("file_md5", d.getJSONObject("inode").getString("md5")).toString());
            }
        } catch (JSONException e) {
            StubServer.error(ex, 400, "SHARE/INVALID_ARGUMENT", e.getMessage());
        }
    }
}
