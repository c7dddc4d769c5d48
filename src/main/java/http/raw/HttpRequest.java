/*
 * Sends GET and POST requests over HttpURLConnection and turns the responses into strings or
 * deserialized objects. The public entity methods serialize a map body to JSON where needed and
 * call sendRequest, which dispatches to doGetRequest or doPostRequest. Both append URL-encoded
 * query parameters, apply the shared timeouts and the caller's headers, and pass the connection to
 * handleResponse, which reads a 200 body through readResult. Transport and status failures surface
 * as HTTPException with a numeric code. The timeouts are static, so the setters change them for
 * all instances and for the client built by getHttpClient.
 */
package http.raw;

import com.alibaba.fastjson.JSON;
import com.erp.service.util.JSONHelper;

import http.HTTPException;
import http.HTTPMethod;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * An http network request
 *
 */

public class HttpRequest {
    private static final String TAG = HttpRequest.class.getSimpleName();

    /**
     * Timeouts in milliseconds, 20 seconds each by default. They are static and non-final, so they
     * are shared by the whole class and read at the moment each connection or client is
     * configured.
     */
    private static int CONNECT_TIMEOUT = 20 * 1000;
    private static int READ_TIMEOUT = 20 * 1000;

    /**
     * Affects only connections and clients configured after this call; a request already in
     * progress keeps the value it was given.
     */
    public static void setConnectTimeout(int connectTimeout) {
        CONNECT_TIMEOUT = connectTimeout;
    }

    public static void setReadTimeout(int readTimeout) {
        READ_TIMEOUT = readTimeout;
    }

    /**
     * 发送GET请求
     *
     * @param url
     * @param params
     * @param headers
     * @param entityType
     * @param <T>        返回值类型
     * @return
     */
    public <T> T sendRequestForEntity(String url, Map<String, String> params, Map<String, String> headers,
                                      Class<T> entityType) throws HTTPException {
        // An empty result, which a 204 response produces, is returned as null instead of being
        // passed to the deserializer.
        String res = sendRequest(HTTPMethod.GET, url, params, null, headers);
        if (res != null && res.length() > 0) {
            return JSONHelper.deserialize(entityType, res);
        }

        return null;
    }

    public <T> List<T> sendRequestForEntityList(String url, Map<String, String> params, Map<String, String> headers,
                                                Class<T> entityType) throws HTTPException {
        String res = sendRequest(HTTPMethod.GET, url, params, null, headers);
        if (res != null && res.length() > 0) {
            // The body must be a JSON array for deserializeArray; a null or empty body gives null,
            // not an empty list.
            return JSONHelper.deserializeArray(entityType, res);
        }

        return null;
    }

    /**
     * 发送Post请求
     *
     * @param url
     * @param params
     * @param datas
     * @param headers
     * @param entityType
     * @param <T>
     * @return
     */
    public <T> T sendPostRequestForEntity(String url, Map<String, String> params,
                                          Map<String, String> datas, Map<String, String> headers, Class<T> entityType)
            throws HTTPException {
        // The map is sent as a JSON object body, not as form fields, which matches the
        // application/json Content-type that doPostRequest sets.
        String dataStr = JSON.toJSONString(datas);
        String res = sendRequest(HTTPMethod.POST, url, params, dataStr, headers);
        if (res != null && res.length() > 0) {
            return JSONHelper.deserialize(entityType, res);
        }

        return null;
    }

    /**
     * 发送Post请求
     *
     * @param param      请求参数封装
     * @param entityType 返回对象类型
     * @param <T>        返回对象类型
     * @return 根据entityType返回对应的实体类型
     * @throws HTTPException
     */
    public <T> T sendPostRequestForEntity(HTTPRequestParam param, Class<T> entityType) throws HTTPException {
        // Unlike the map overload, the body string from param is sent exactly as given, with no
        // JSON serialization step.
        String res = sendRequest(HTTPMethod.POST, param.getUrl(), param.getParams(), param.getBodyData(), param.getHeaders());
        if (res != null && res.length() > 0) {
            return JSONHelper.deserialize(entityType, res);
        }

        return null;
    }

    public <T> List<T> sendPostRequestForEntityList(String url, Map<String, String> params, Map<String, String> datas,
                                                    Map<String, String> headers, Class<T> entityType) throws HTTPException {
        String dataStr = JSON.toJSONString(datas);
        String res = sendRequest(HTTPMethod.POST, url, params, dataStr, headers);
        if (res != null && res.length() > 0) {
            return JSONHelper.deserializeArray(entityType, res);
        }

        return null;
    }

    /**
     * 发送HTTP请求
     *
     * @param httpMethod
     * @param url
     * @param params
     * @param datas
     * @param headers
     * @return
     * @throws HTTPException
     */
    public String sendRequest(HTTPMethod httpMethod, String url, Map<String, String> params, String datas,
                              Map<String, String> headers) throws HTTPException {
        // A method other than GET or POST falls through the switch and returns this empty string
        // without sending anything.
        String responseResult = "";
        switch (httpMethod) {
            case GET: {
                responseResult = doGetRequest(url, params, headers);
                break;
            }
            case POST: {
                responseResult = doPostRequest(url, params, datas, headers);
                break;
            }
            default:
                break;
        }

        return responseResult;
    }

    private String encodeUrl(Map<String, String> para) {
        if (para == null) {
            return "";
        }

        boolean flag = true;
        StringBuilder sb = new StringBuilder();
        Set<String> keys = para.keySet();
        // Pairs come out in the map's iteration order, and both key and value are UTF-8
        // URL-encoded, so {a=1, b="x y"} gives "a=1&b=x+y".
        for (String key : keys) {
            String value = para.get(key);
            // 第一个键值对不需要&
            if (flag) {
                flag = false;
            } else {
                sb.append("&");
            }

            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch does not
                // occur in practice.
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Get请求
     *
     * @param url
     * @param params
     * @param headers
     * @return
     * @throws HTTPException
     */
    private String doGetRequest(String url, Map<String, String> params, Map<String, String> headers) throws HTTPException {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            String pStr = encodeUrl(params);
            if (pStr != null && pStr.length() > 0) {
                // Uses "&" when the URL already has a query, so "/p?x=1" with {a=1} becomes
                // "/p?x=1&a=1".
                if (url.indexOf("?") == -1) {
                    sb.append("?").append(pStr);
                } else {
                    sb.append("&").append(pStr);
                }
            }
            URL serverUrl = new URL(sb.toString());
            conn = (HttpURLConnection) serverUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // Caller headers are applied after this one, so a caller header with the same key
            // replaces it.
            conn.setRequestProperty("Charset", "UTF-8");
            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }
            try {
                // A SocketTimeoutException from connect is reported as the connect-timeout code
                // 40001 and never reaches the outer 40002 handler.
                conn.connect();
            } catch (SocketTimeoutException ce) {
                throw new HTTPException(40001, "请求链接超时");
            }
            // handleResponse performs the exchange itself: it reads the status line and, only on
            // 200, the body.
            return handleResponse(conn).toString();
        } catch (ConnectTimeoutException ce) {
            throw new HTTPException(40001, "请求链接超时");
        } catch (SocketTimeoutException ste) {
            throw new HTTPException(40002, "数据读取超时");
        } catch (IOException e) {
            throw new HTTPException(40003, "请求失败");
        } finally {
            // Runs on success and on failure alike; on the success path readResult has usually
            // disconnected the connection already.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Post请求
     *
     * @param url
     * @param params
     * @param datas
     * @param headers
     * @return
     * @throws HTTPException
     */
    private String doPostRequest(String url, Map<String, String> params, String datas,
                                 Map<String, String> headers) throws HTTPException {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            String pStr = encodeUrl(params);
            if (pStr != null && pStr.length() > 0) {
                sb.append(url.indexOf("?") == -1 ? "?" : "&").append(pStr);
            }
            URL serverUrl = new URL(sb.toString());
            conn = (HttpURLConnection) serverUrl.openConnection();

            conn.setDoInput(true);
            // setDoOutput must be true before connect, otherwise getOutputStream below would fail.
            conn.setDoOutput(true);
            conn.setUseCaches(false);//不使用缓存
            // Redirects are not followed, so a 3xx reply reaches handleResponse and is thrown as
            // an HTTPException carrying that status.
            conn.setInstanceFollowRedirects(false);

            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Set before the caller headers, so a caller header with the same key overrides this
            // default.
            conn.setRequestProperty("Content-type", "application/json");

            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            try {
                conn.connect();
            } catch (SocketTimeoutException ce) {
                throw new HTTPException(40001, "请求链接超时");
            }

            // The body has to be fully written and closed before handleResponse asks for the
            // response code, because reading the status completes the request. The string is sent
            // as UTF-8 bytes.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(datas.getBytes("UTF-8"));
            out.flush();
            out.close();
            return handleResponse(conn).toString();
        } catch (ConnectTimeoutException ce) {
            throw new HTTPException(40001, "请求链接超时");
        } catch (SocketTimeoutException ste) {
            throw new HTTPException(40002, "数据读取超时");
        } catch (IOException e) {
            throw new HTTPException(40003, "请求失败");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 处理返回结果
     *
     * @param conn
     * @return
     * @throws HTTPException
     */
    private String handleResponse(HttpURLConnection conn) throws HTTPException {
        int status;
        try {
            status = conn.getResponseCode();
        } catch (IOException e1) {
            conn.disconnect();
            throw new HTTPException(40003, "获取状态码失败");
        }

        String result;
        // Only 200 and 204 count as success. A 204 yields an empty string, which the entity
        // wrappers turn into null. Any other status is thrown with the HTTP status itself as the
        // error code, so a 404 becomes HTTPException(404, ...).
        if (status == HttpURLConnection.HTTP_OK) {
            result = readResult(conn);
            // An empty 200 body is still returned as an empty string, because readResult returns
            // null only when reading throws.
            if (result == null) {
                throw new HTTPException(40003, "请求失败");
            }
        } else if (status == 204) {
            result = "";
        } else {
            throw new HTTPException(status, "网络请求失败");
        }
        return result;
    }

    /**
     * 读取数据返回结果
     *
     * @param conn
     * @return
     */
    private String readResult(HttpURLConnection conn) {
        InputStream is = null;
        BufferedReader buffer = null;
        try {
            is = conn.getInputStream();
            String encode = conn.getContentEncoding();
            // Only the exact value "gzip" is unwrapped; a body with any other content encoding is
            // read unchanged.
            if (null != encode && encode.equals("gzip")) {
                is = new GZIPInputStream(is);
            }
            // The reader decodes UTF-8. readLine drops line terminators, so a
            // multi-line body comes back joined with no newlines.
            buffer = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String inputLine;
            StringBuilder sb = new StringBuilder();
            while ((inputLine = buffer.readLine()) != null) {
                sb.append(inputLine);
            }
            return sb.toString();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // The stream is closed before the reader that wraps it. Each close has its own try, so
            // a failure in one still lets the other run.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // readResult disconnects the connection itself, so no caller can read from it again
            // after this returns.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // This is reached only when reading throws. The caller then sees null and reports the
        // failure as an HTTPException.
        return null;
    }

    /**
     * 获取HttpClient对象
     *
     * @return
     */
    public HttpClient getHttpClient() {
        // Builds a new Apache HttpClient on every call, separate from the HttpURLConnection path
        // above, and copies the static timeouts as they are at this moment.
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, HttpRequest.CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, HttpRequest.READ_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        // Unlike the POST path above, this client follows redirects.
        HttpClientParams.setRedirecting(httpParams, true);

        //设置user agent
        String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
        // Every client built here sends this same fixed browser-style User-Agent string.
        HttpProtocolParams.setUserAgent(httpParams, userAgent);
        return new DefaultHttpClient(httpParams);
    }

    /**
     * 拼接url参数
     */
    public static String getUrlWithParams(String url, Map<String, String> params) {
        StringBuffer sbf = new StringBuffer();
        if (params != null) {
            int idx = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    // Only values are URL-encoded here and keys are appended as given. The first
                    // pair starts with "?", or "&" when the URL already has a query. For example,
                    // {a=1, b="x y"} gives url + "?a=1&b=x+y".
                    String pair = entry.getKey() + "=" + URLEncoder.encode(entry.getValue().toString(), "UTF-8");
                    // The "?" check runs only for the first pair that succeeds; each later pair
                    // always gets "&".
                    sbf.append(idx == 0 && url.indexOf("?") == -1 ? "?" : "&").append(pair);
                    ++idx;
                } catch (Exception e) {
                    // A pair whose encoding throws, such as one with a null value, is skipped, and
                    // the remaining pairs are still appended.
                    e.printStackTrace();
                }
            }
        }

        // With null or empty params the URL is returned unchanged.
        return url + sbf.toString();
    }

}
