package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plain stand-in for the mix gateway (combine-agent-api.platform.example, POST /v1/agent): each
 * request of a mixed request ({alias: {url, method, headers, body}}) is made to its own server
 * (through this stub server, like every request of the program) and its response (status,
 * statusDesc, headers, body) answered under its alias. It counts the mixed requests and the
 * requests they held; a test's own call can make it refuse (502 with an error body), as a gateway
 * that is down. A PATCH is made through OkHttp (HttpURLConnection has no PATCH).
 */
public final class GatewayStub {
    static final String HOST = "combine-agent-api.platform.example";

    private static final AtomicInteger MIXED = new AtomicInteger();
    private static final Map<String, AtomicInteger> REQUESTS = new ConcurrentHashMap<>();
    private static volatile boolean sRefusing;

    private GatewayStub() {
    }

    static void register(StubServer server) {
        server.host(HOST, GatewayStub::handle);
    }

    /** The mixed requests answered so far. */
    public static int mixedRequests() {
        return MIXED.get();
    }

    /**
     * The requests to one host that the mixed requests held (a test counts its own: an earlier
     * program's background work may still go through the gateway).
     */
    public static int requests(String host) {
        AtomicInteger count = REQUESTS.get(host);
        return count == null ? 0 : count.get();
    }

    /** Makes the gateway refuse every mixed request (or serve again). */
    public static void refuse(boolean refusing) {
        sRefusing = refusing;
    }

    private static void handle(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()) || !"/v1/agent".equals(ex.getRequestURI().getPath())) {
            StubServer.send(ex, 404, "{\"code\":\"GATEWAY/NOT_FOUND\",\"message\":\"" + ex.getRequestURI().getPath() + "\"}");
            return;
        }
        if (sRefusing) {
            StubServer.send(ex, 502, "{\"code\":\"GATEWAY/UNAVAILABLE\",\"message\":\"the gateway is down\"}");
            return;
        }
        try {
            JSONObject mixed = new JSONObject(StubServer.body(ex));
            JSONObject answer = new JSONObject();
            for (Iterator<String> aliases = mixed.keys(); aliases.hasNext(); ) {
                String alias = aliases.next();
                JSONObject request = mixed.getJSONObject(alias);
                answer.put(alias, perform(request));
                REQUESTS.computeIfAbsent(new URL(request.getString("url")).getHost(), h -> new AtomicInteger())
                        .incrementAndGet();
            }
            MIXED.incrementAndGet();
            StubServer.send(ex, 200, answer.toString());
        } catch (JSONException e) {
            StubServer.send(ex, 400, "{\"code\":\"GATEWAY/INVALID_ARGUMENT\",\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    /** Makes one request to its server and describes its response. */
    private static JSONObject perform(JSONObject request) throws IOException, JSONException {
        if ("PATCH".equalsIgnoreCase(request.optString("method"))) {
            return performPatch(request);
        }
        // What a URL cannot hold raw (the location service's $filter holds spaces) goes encoded, as OkHttp writes it
        HttpURLConnection connection = (HttpURLConnection) okhttp3.HttpUrl.get(request.getString("url")).url().openConnection();
        try {
            connection.setRequestMethod(request.optString("method", "GET"));
            JSONObject headers = request.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> names = headers.keys(); names.hasNext(); ) {
                    String name = names.next();
                    if (!"Content-Length".equalsIgnoreCase(name)) {
                        connection.setRequestProperty(name, headers.getString(name));
                    }
                }
            }
            Object body = request.opt("body");
            if (body != null && body != JSONObject.NULL) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : read(in);
            JSONObject responseHeaders = new JSONObject();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            Object responseBody = text.isEmpty() ? JSONObject.NULL : text;
            try {
                responseBody = text.isEmpty() ? JSONObject.NULL : new JSONTokener(text).nextValue();
            } catch (JSONException e) {
                // not JSON: answered as text
            }
            return new JSONObject().put("status", status).put("statusDesc", connection.getResponseMessage())
                    .put("headers", responseHeaders).put("body", responseBody);
        } finally {
            connection.disconnect();
        }
    }

    /** A PATCH, which HttpURLConnection does not make: through OkHttp, with the same settings. */
    private static JSONObject performPatch(JSONObject request) throws IOException, JSONException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getString("url"));
        JSONObject headers = request.optJSONObject("headers");
        String type = "application/json";
        if (headers != null) {
            for (Iterator<String> names = headers.keys(); names.hasNext(); ) {
                String name = names.next();
                if (!"Content-Length".equalsIgnoreCase(name)) {
                    builder.header(name, headers.getString(name));
                }
                if ("Content-Type".equalsIgnoreCase(name)) {
                    type = headers.getString(name);
                }
            }
        }
        Object body = request.opt("body");
        builder.patch(okhttp3.RequestBody.create(okhttp3.MediaType.parse(type),
                body == null || body == JSONObject.NULL ? "" : body.toString()));
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(builder.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            JSONObject responseHeaders = new JSONObject();
            for (String name : response.headers().names()) {
                responseHeaders.put(name, response.header(name));
            }
            Object responseBody = text.isEmpty() ? JSONObject.NULL : text;
            try {
                responseBody = text.isEmpty() ? JSONObject.NULL : new JSONTokener(text).nextValue();
            } catch (JSONException e) {
                // not JSON: answered as text
            }
            return new JSONObject().put("status", response.code()).put("statusDesc", response.message())
                    .put("headers", responseHeaders).put("body", responseBody);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
