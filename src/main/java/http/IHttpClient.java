package http;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Fluent builder for one HTTP request. Setters return the client for chaining, and send methods
 * run it either synchronously or with a listener.
 */
public interface IHttpClient {
    /**
     *
     * @param connectTimeout
     *            连接超时时间
     * @return
     *
     *         Connection Timeout（连接超时）:是指设置连接主机的超时时间，单位毫秒。
     *
     *         Socket Timeout（Socket 超时）:是指设置从主机读取数据的超时时间，单位毫秒。
     *
     *         An HTTP connection requires two timeout values : (1) Connection
     *         Timeout (2) Socket Timeout
     *
     *         It is best to define some user-friendly values when establishing
     *         an HTTP connection so that your web applications are fault
     *         tolerant.
     *
     *         (1) Connection Timeout The following codes demonstrate how to
     *         define a timeout value for establishing a connection : ex. define
     *         5 seconds (in millisecond)
     *
     *         httpClient.getParams().setParameter(CoreConnectionPNames.
     *         CONNECTION_TIMEOUT, 5000);
     *
     *         The doc recommends to use ConnManagerParams, we can also define a
     *         timeout.
     *
     *         HttpParams httpParameters = new BasicHttpParams();
     *         ConnManagerParams.setTimeout(httpParameters, 5000);
     *
     *         In some cases when you don't specified a connection timeout, it
     *         relies on TCP; OS X would be 75 seconds, and I believe Windoze
     *         would be 21 seconds with three retries.
     *
     *         For example, when you execute a large query in the database,
     *         establish a database connection may be faster than returning the
     *         output data, so we have to define a lower and quick timeout value
     *         to get a quick response for your web application.
     *
     *         In this case, you have to rely on socket timeout.
     *
     *         (2) Socket Timeout(SO_TIMEOUT) The definition - Defines
     *         socket
     *         timeout in milliseconds.
     *
     *         The following code demonstrate how to define a socket timeout -
     *         10 seconds (in millisecond)
     *
     *         httpClient.getParams().setParameter(CoreConnectionPNames.
     *         SO_TIMEOUT, 10000);
     *
     *         The doc recommends to use ConnManagerParams, we can also define a
     *         timeout.
     *
     *         HttpParams httpParameters = new BasicHttpParams();
     *         ConnManagerParams.setTimeout(httpParameters, 10000);
     */
    IHttpClient setConnectTimeout(int connectTimeout);

    /**
     *
     * @param readTimeout
     *            超时时间
     * @return
     */
    IHttpClient setReadTimeout(int readTimeout);

    /**
     *
     * @param appendUrl
     *            如：/api/topic
     * @return
     */
    IHttpClient setAppendUrl(String appendUrl);

    /**
     *
     * @param serverUrlPrefix
     *            不含服务器路径部分的url，如：http://203.0.113.10:18080
     * @return
     */
    IHttpClient setServerUrlPrefix(String serverUrlPrefix);

    /**
     * 设置完整的Url,此方法会将特将提供的参数置为无效！
     *
     * @param url
     *            如：
     *            http://203.0.113.10:18080/api/topic?pagesize=1,此Url会自动过滤掉pagesize参数
     * @return
     */
    IHttpClient setFullUrl(String url);

    /**
     * 设置完整的Url,此方法会将特将提供的参数置为无效！
     *
     * @param uri
     *            如：
     *            http://203.0.113.10:18080/api/topic?pagesize=1,此Url会自动过滤掉pagesize参数
     * @return
     */
    IHttpClient setFullUrl(Uri uri);

    /**
     *
     * @param paramName
     *            参数名称
     * @param paramValue
     *            参数值
     * @return
     */
    IHttpClient setQueryString(String paramName, String paramValue);

    /**
     *
     * @param list
     *            参数列表
     * @return
     */
    IHttpClient setQueryStrings(List<NameValuePair> list);

    /**
     *
     * @param params
     *            参数列表
     * @return
     */
    IHttpClient setQueryStrings(Map<String, String> params);

    /**
     *
     * @return 带查询参数的Uri
     */
    Uri getUriWithQueryString();

    /**
     * 设置请求方式
     *
     * @param httpMethod
     * @return
     */
    IHttpClient setHttpMethod(HTTPMethod httpMethod);

    /**
     * 设置请求头信息
     *
     * @param headerName
     * @param headerValue
     * @return
     */
    IHttpClient setHeader(String headerName, String headerValue);

    /**
     * 设置请求头信息
     *
     * @param headers
     * @return
     */
    IHttpClient setHeaders(Map<String, String> headers);

    /**
     *
     * @param content
     * @return
     */
    IHttpClient setBodyString(String content);

    /**
     *
     * @param object
     * @return
     */
    IHttpClient setJsonBody(Object object);

    /**
     * 同步执行
     *
     * @return
     */
   IResponseInfo send() throws HTTPException;

    /**
     * 同步执行
     *
     * @param clazz
     * @return
     */
     <T> T send(Class<T> clazz) throws HTTPException;

    /**
     * 同步执行
     *
     * @param clazz
     * @return
     */
     <T> List<T> sendForList(Class<T> clazz) throws HTTPException;

    /**
     * Synchronously returns the response body as text.
     */
    String sendForString() throws HTTPException;


    /**
     * Asynchronous counterpart of send(); the outcome is delivered through the listener instead of
     * being returned or thrown.
     */
    void sendAsync(IHTTPListener<IResponseInfo> listener);


    <T> void sendAsync(Class<T> clazz, IHTTPListener<T> listener) throws HTTPException;

    <T> void sendAsyncForList(Class<T> clazz, IHTTPListener<List<T>> listener) throws HTTPException;

    /**
     * Asynchronous counterpart of sendForString; the body text goes to the listener.
     */
    void sendAsyncForString(IHTTPListener<String> listener) throws HTTPException;
}
