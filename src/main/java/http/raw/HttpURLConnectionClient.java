/*
 * Builds one HTTP request through chained setters and sends it with HttpURLConnection. A send
 * method can return the open connection, the body as a string, or JSON turned into objects by
 * JSONHelper. The setters only store values in fields, and nothing is sent until a send method
 * runs. Then getUri and getUriWithQueryString assemble the URL, sendForHttpURLConnection opens and
 * configures the connection and writes the body, and readResult reads the response and
 * disconnects. The synchronous methods run on the caller's thread, while the async ones start a
 * new Thread per call, and the string-based async ones post their callbacks to the main looper.
 */
package http.raw;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.erp.service.util.JSONHelper;
import http.IResponseInfo;
import com.nd.sdp.imapp.fix.Hack;

import http.HTTPException;
import http.HTTPMethod;
import http.IHTTPListener;
import http.IHttpClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

public class HttpURLConnectionClient implements IHttpClient {

    /**
     * getMethod treats only POST specially and maps every other value to GET.
     */
    private HTTPMethod httpMethod = HTTPMethod.GET;
    private String serverUrl;
    /**
     * Starts empty and is extended rather than replaced by each setAppendUrl call.
     */
    private String appendUrl = "";
    /**
     * When set, this takes precedence over serverUrl plus appendUrl in getUri.
     */
    private Uri fullUri;
    private Map<String, String> headers = new HashMap<>();
    private List<NameValuePair> queryStrings = new ArrayList<>();
    private String bodyString;
    private Object entity;
    /**
     * Both timeouts are in milliseconds and default to 0, which HttpURLConnection treats as no
     * timeout.
     */
    private int connectTimeout;
    private int readTimeout;

    public HttpURLConnectionClient() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IHttpClient setHttpMethod(HTTPMethod httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    @Override
    public IHttpClient setServerUrlPrefix(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    @Override
    public IHttpClient setAppendUrl(String appendUrl) {
        // Concatenates onto earlier calls, so "v1" then "/users" gives "v1/users".
        this.appendUrl += appendUrl;
        return this;
    }

    @Override
    public IHttpClient setFullUrl(String fullUrl) {
        fullUri = Uri.parse(fullUrl);
        return this;
    }
    
    @Override
    public IHttpClient setFullUrl(Uri fullUri) {
        this.fullUri = fullUri;
        return this;
    }

    @Override
    public IHttpClient setHeaders(Map<String, String> headers) {
        // Merges into the existing map, so a later value for the same name overwrites an earlier
        // one.
        this.headers.putAll(headers);
        return this;
    }

    @Override
    public IHttpClient setHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    @Override
    public IHttpClient setQueryStrings(Map<String, String> queryStrings) {
        // Pairs are appended to the list, so repeated names produce repeated query parameters, and
        // their order follows the map's key iteration.
        for (String key : queryStrings.keySet()) {
            this.queryStrings.add(new BasicNameValuePair(key, queryStrings.get(key)));
        }
        return this;
    }

    @Override
    public IHttpClient setQueryStrings(List<NameValuePair> queryStrings) {
        this.queryStrings.addAll(queryStrings);
        return this;
    }

    @Override
    public IHttpClient setQueryString(String name, String value) {
        queryStrings.add(new BasicNameValuePair(name, value));
        return this;
    }

    @Override
    public IHttpClient setBodyString(String bodyString) {
        this.bodyString = bodyString;
        return this;
    }

    @Override
    public IHttpClient setJsonBody(Object entity) {
        this.entity = entity;
        return this;
    }

    @Override
    public IHttpClient setReadTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    @Override
    public IHttpClient setConnectTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    protected String getMethod() {
        return httpMethod.equals(HTTPMethod.POST) ? "POST" : "GET";
    }

    protected Uri getUri() {
        Uri uri = null;
        if (fullUri == null) {
            // The trailing slash is only added when there is something to append, so an empty
            // appendUrl leaves serverUrl as it is.
            if (!TextUtils.isEmpty(serverUrl) && !TextUtils.isEmpty(appendUrl) && !serverUrl.substring(serverUrl.length() - 1).equals("/")) {
                serverUrl = serverUrl + "/";
            }
            // Only one leading slash is removed, so "//x" becomes "/x".
            if (!TextUtils.isEmpty(appendUrl) && appendUrl.substring(0, 1).equals("/")){
                appendUrl = appendUrl.substring(1, appendUrl.length());
            }
            String fullUrl = serverUrl + appendUrl;
            uri = Uri.parse(fullUrl);
        } else {
            uri = fullUri;
        }
        return uri;
    }
    
    @Override
    public Uri getUriWithQueryString() {
        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uri = getUri();
        uriBuilder.scheme(uri.getScheme());
        uriBuilder.encodedAuthority(uri.getAuthority());
        uriBuilder.encodedPath(uri.getEncodedPath());
        uriBuilder.encodedQuery(uri.getEncodedQuery());
        for (NameValuePair pair : queryStrings) {
            uriBuilder.appendQueryParameter(pair.getName(), pair.getValue());
        }
        return uriBuilder.build();
    }

    /**
     * Opens and configures the connection, sends the body if there is one, and hands the
     * still-open connection to the caller, who must read it and disconnect. Failures become an
     * HTTPException with code 40001 for a connect timeout, 40002 for a read timeout and 40003 for
     * any other I/O error.
     */
    protected HttpURLConnection sendForHttpURLConnection() throws HTTPException {
        try {
            String method = getMethod();
            String url = getUriWithQueryString().toString();
            URL server = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) server.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Redirect responses are returned to the caller as they are rather than followed.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestProperty("Charset", "UTF-8");

            // POST requests get doOutput and a JSON content type.
            if (method.equals("POST")) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-type", "application/json");
            }

            // Custom headers are applied last, so they override the defaults set above, including
            // Content-type.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            // A timeout during connect is reported as 40001 here, before the outer handler could
            // map that SocketTimeoutException to 40002.
            try {
                conn.connect();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                throw new HTTPException(40001, "请求链接超时");
            }

            // A null or empty body sends nothing. If the write fails, the stream and connection
            // are closed and the error goes on to the outer mapping.
            if (!TextUtils.isEmpty(bodyString)) {
                DataOutputStream out = null;
                try {
                    out = new DataOutputStream(conn.getOutputStream());
                    // The body is encoded in the UTF-8 named in the Charset header.
                    out.write(bodyString.getBytes("UTF-8"));
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    conn.disconnect();
                    throw e;
                }
            }

            return conn;
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            throw new HTTPException(40001, "请求链接超时");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            throw new HTTPException(40002, "数据读取超时");
        } catch (IOException e) {
            e.printStackTrace();
            throw new HTTPException(40003, "请求失败");
        }
    }

    /**
     * Reads the whole response as one string and disconnects in the finally block. Line breaks are
     * dropped, because lines are appended without separators. Any IOException, including the one
     * getInputStream throws for an error status, yields an empty string, because content is only
     * assigned after the full read.
     */
    private String readResult(HttpURLConnection conn) {
        String content = "";
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = conn.getInputStream();

            String encode = conn.getContentEncoding();
            // The stream is wrapped only when the server reports gzip content encoding.
            if (encode != null && encode.equals("gzip")) {
                is = new GZIPInputStream(is);
            }

            // Decodes UTF-8, not a charset taken from the response headers.
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            StringBuilder sb = new StringBuilder();
            String line;
            while((line = reader.readLine()) != null) {
                sb.append(line);
            }

            content = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(conn != null){
                conn.disconnect();
            }
        }
        return content;
    }

    @Override
    public <T> T send(final Class<T> entityType) throws HTTPException {
        // Blocks the caller's thread; the body is read as a string and then deserialised.
        String result = sendForString();
        return JSONHelper.deserialize(entityType, result);
    }

    @Override
    public <T> void sendAsync(final Class<T> entityType, final IHTTPListener<T> listener) throws HTTPException {
        // Delegates to sendAsyncForString, so the deserialisation and both callbacks run on the
        // main thread.
        sendAsyncForString(new IHTTPListener<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Object req, String result) {
                listener.onSuccess(req, JSONHelper.deserialize(entityType, result));
            }

            @Override
            public void onException(Object req, HTTPException exception) {
                listener.onException(req, exception);
            }
        });
    }

    @Override
    public IResponseInfo send() throws HTTPException {
        try {
            // The connection is wrapped without being read or disconnected, so the caller owns it.
            HttpURLConnection conn = sendForHttpURLConnection();
            return new HttpUrlConnectionResponseInfo(conn);
        } catch (HTTPException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void sendAsync(final IHTTPListener<IResponseInfo> listener) {
        // Unlike the string-based async methods, this one runs both callbacks on the new
        // background thread, and the request object passed to them is null.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    HttpURLConnection conn = sendForHttpURLConnection();
                    IResponseInfo responseInfo = new HttpUrlConnectionResponseInfo(conn);
                    listener.onSuccess(null, responseInfo);
                } catch (HTTPException e) {
                    e.printStackTrace();
                    listener.onException(null, e);
                }
            }
        }).start();
    }

    @Override
    public <T> List<T> sendForList(final Class<T> entityType) throws HTTPException {
        String result = sendForString();
        return JSONHelper.deserializeArray(entityType, result);
    }

    @Override
    public <T> void sendAsyncForList(final Class<T> entityType, final IHTTPListener<List<T>> listener) throws HTTPException {
        // Goes through the main-thread string path and parses a JSON array into a list inside the
        // posted success callback.
        sendAsyncForString(new IHTTPListener<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Object req, String result) {
                listener.onSuccess(req, JSONHelper.deserializeArray(entityType, result));
            }

            @Override
            public void onException(Object req, HTTPException exception) {
                listener.onException(req, exception);
            }
        });
    }

    @Override
    public String sendForString() throws HTTPException {

        try {
            // readResult disconnects the connection whether or not reading succeeds.
            HttpURLConnection conn = sendForHttpURLConnection();
            return readResult(conn);
        } catch (HTTPException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void sendAsyncForString(final IHTTPListener<String> listener) throws HTTPException {
        // Each call starts a new thread that reads the client's fields when it runs, so fields
        // changed after this call may or may not be seen by the request.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Callbacks are posted to the main looper, so the listener runs on the main thread
                // while the request runs on this worker thread.
                final Handler handler = new Handler(Looper.getMainLooper());

                try {
                    final String result = sendForString();
                    handler.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            listener.onSuccess(null, result);
                        }
                    });
                } catch (final HTTPException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            listener.onException(null, e);
                        }
                    });
                }
            }
        }).start();
    }
}
