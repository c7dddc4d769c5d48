/*
 * Blocking HTTP helpers built on HttpURLConnection: the public and underscore methods each build a
 * URL, headers and a body, then funnel into request, which sends them and returns the response
 * body as a String. A String body is written raw, a Pairs body is encoded as multipart/form-data,
 * and a null body sends nothing. Any status outside 200–299 becomes an IOException, which uses the
 * server's error text for a 400 when there is any. getRequest turns Pairs into a URL-encoded query
 * or form string for the GET and form POST variants.
 */
package nd.sdp.common.leaf.core.http;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

@Deprecated
public final class HttpUtil {

    static final String CONTENT_TYPE_NAME = "Content-Type";
    static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=utf-8";
    static final String CONTENT_TYPE_FILE = "multipart/form-data; boundary=";
    static final String METHOD_OVERRIDE = "X-HTTP-Method-Override";

    static final String DEFAULT_CHARSET = "utf-8";

    /**
     * 60 seconds, applied separately to connecting and to reading.
     */
    static final int DEFAULT_TIMEOUT = 60 * 1000;

    public HttpUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The body must be a String, a Pairs or null; any other type sends no body.
     */
    static String request(String method, String url, Pairs headers, Object request) throws IOException {
        HttpURLConnection con = null;
        try {

            long startTime = System.currentTimeMillis();

            if (url.toLowerCase().startsWith("https://")) {
                HttpsURLConnection httpscon = (HttpsURLConnection) new URL(url).openConnection();
                //ssl
                httpscon.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
                con = httpscon;
            } else {
                con = (HttpURLConnection) new URL(url).openConnection();
            }

            Log.d("HttpUtil", "--> " + method + " " + url);
            con.setConnectTimeout(DEFAULT_TIMEOUT);
            con.setReadTimeout(DEFAULT_TIMEOUT);
            con.setRequestMethod(method);
            con.setUseCaches(false);
            con.setDoInput(true);
            if (headers != null) {
                for (Pairs.Pair header : headers.list) {
                    // File values have no header form and are sent as an empty string;
                    // addRequestProperty appends, so a repeated name produces repeated headers.
                    con.addRequestProperty(header.name, header.value instanceof File ? "" : (String) header.value);
                }
            }
            if (request instanceof String) {
                String data = (String) request;
                // An empty string skips output, so the request goes out without a body. getBytes
                // uses the platform default charset, not DEFAULT_CHARSET.
                if (!TextUtils.isEmpty(data)) {
                    con.setDoOutput(true);
                    OutputStream os = con.getOutputStream();
                    os.write(data.getBytes());
                    os.flush();
                    os.close();
                }
            } else if (request instanceof Pairs) {
                Pairs pairs = (Pairs) request;
                // A random UUID with its dashes removed gives a 32-hex-character boundary.
                // setRequestProperty replaces any Content-Type the caller supplied.
                String boundary = UUID.randomUUID().toString().replaceAll("-", "");
                con.setRequestProperty(CONTENT_TYPE_NAME, CONTENT_TYPE_FILE + boundary);
                con.setDoOutput(true);
                OutputStream os = con.getOutputStream();
                for (Pairs.Pair pair : pairs.list) {
                    // Each part opens with --boundary, then its headers, a blank line, the content
                    // and a closing CRLF; the --boundary-- written after the loop ends the body.
                    os.write(("--" + boundary + "\r\n").getBytes());
                    if (pair.value instanceof File) {
                        File file = (File) pair.value;
                        // The filename sent is the file's full absolute path.
                        os.write(("Content-Disposition: form-data; name=\"" + pair.name + "\"; filename=\"" + file.getAbsolutePath() + "\"\r\n").getBytes());
                        os.write("Content-Type: application/octet-stream\r\n".getBytes());
                        os.write("\r\n".getBytes());
                        byte[] buffer = new byte[1024];
                        FileInputStream fis = new FileInputStream(file);
                        try {
                            int len = fis.read(buffer);
                            while (len != -1) {
                                os.write(buffer, 0, len);
                                len = fis.read(buffer);
                            }
                        } finally {
                            fis.close();
                        }
                    } else if (pair.value instanceof String) {
                        os.write(("Content-Disposition: form-data; name=\"" + pair.name + "\"\r\n").getBytes());
                        os.write("\r\n".getBytes());
                        os.write(pair.value.toString().getBytes());
                    }
                    os.write("\r\n".getBytes());
                }
                os.write(("--" + boundary + "--\r\n").getBytes());
                os.flush();
                os.close();
            }
            int code = con.getResponseCode();
            if (code < 200 || code >= 300) {
                // Only a 400 whose error body is not blank uses that body as the message; every
                // other failure reports the code and reason, e.g. "404 Not Found".
                if (code == HttpURLConnection.HTTP_BAD_REQUEST && con.getErrorStream() != null) {
                    StringBuilder sb = new StringBuilder(1024);
                    //获取Error Stream
                    BufferedReader br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                    String line = br.readLine();
                    while (line != null) {
                        sb.append(line);
                        line = br.readLine();
                    }
                    String s = sb.toString().trim();
                    if (s.length() > 0) {
                        throw new IOException(s);
                    }
                }
                throw new IOException(code + " " + con.getResponseMessage());
            }

            // Content-Length sizes the buffer, and -1 (length unknown) falls back to 1024.
            // readLine drops line breaks, so a multi-line body comes back joined into one line.
            StringBuilder sb = new StringBuilder(con.getContentLength() == -1 ? 1024 : con.getContentLength());
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line = br.readLine();
            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            String s = sb.toString();

            Log.d("HttpUtil", "<--  " + code + " " + con.getResponseMessage() + " " + url + " (" + (System.currentTimeMillis() - startTime) + "ms)");
            Log.d("HttpUtil", s);

            return sb.toString();
        } finally {
            // Runs on success and on failure alike.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Joins the pairs in list order as name=value separated by &, each side URL-encoded as UTF-8,
     * so (a b, c&d) gives a+b=c%26d. File values encode as empty strings, and an empty Pairs gives
     * an empty string.
     */
    static String getRequest(Pairs query) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Pairs.Pair pair : query.list) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(pair.name, DEFAULT_CHARSET));
            sb.append("=");
            sb.append(URLEncoder.encode(pair.value instanceof File ? "" : (String) pair.value, DEFAULT_CHARSET));
        }
        return sb.toString();
    }

    static String _get(String url, Pairs headers, Pairs query) throws IOException {
        // If the URL already has a '?' after its first character, the query is joined with &,
        // otherwise with ?: base?x=1 plus (y, 2) gives base?x=1&y=2.
        return request("GET", query != null ? (url + (url.indexOf('?') > 0 ? "&" : "?") + getRequest(query)) : url, headers, null);
    }

    static String _post(String url, Pairs headers, String json) throws IOException {
        return request("POST", url, headers, json);
    }

    static String _put(String url, Pairs headers, String json) throws IOException {
        return request("PUT", url, headers, json);
    }

    static String _delete(String url, Pairs headers) throws IOException {
        return request("DELETE", url, headers, null);
    }

    public static String get(String url) throws IOException {
        return get(url, null);
    }

    public static String get(String url, Pairs query) throws IOException {
        return request("GET", query != null ? (url + (url.indexOf('?') > 0 ? "&" : "?") + getRequest(query)) : url, null, null);
    }

    public static String post(String url, Pairs query) throws IOException {
        // Sends the pairs as a URL-encoded form body, whereas upload sends Pairs as multipart.
        return request("POST", url, Pairs.of(CONTENT_TYPE_NAME, CONTENT_TYPE_FORM), getRequest(query));
    }

    public static String post(String url, String json) throws IOException {
        return request("POST", url, Pairs.of(CONTENT_TYPE_NAME, CONTENT_TYPE_JSON), json);
    }

    public static String patch(String url, String json) throws IOException {
        // The request itself goes out as POST; PATCH is carried only in the X-HTTP-Method-Override
        // header.
        return request("POST", url, Pairs.of(CONTENT_TYPE_NAME, CONTENT_TYPE_JSON).add(METHOD_OVERRIDE, "PATCH"), json);
    }

    public static String put(String url, String json) throws IOException {
        return request("PUT", url, Pairs.of(CONTENT_TYPE_NAME, CONTENT_TYPE_JSON), json);
    }

    public static String delete(String url) throws IOException {
        return request("DELETE", url, null, null);
    }

    public static String upload(String url, Pairs files) throws IOException {
        // Passes no headers, because request sets the multipart Content-Type with its boundary
        // itself.
        return request("POST", url, null, files);
    }

}
