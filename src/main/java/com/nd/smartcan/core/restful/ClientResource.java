/*
 * Builds and sends one HTTP request against a URI template. Before a get, post, put, patch or
 * delete call runs the request, the instance collects headers, cookies, options, path bindings and
 * a body. The constructor picks a network client, sets default timeouts and retries, and adds
 * standard headers plus B3 trace headers, either generated here or passed in. A send method first
 * serialises the body with setOutput when the verb carries one. handleRequest then assembles the
 * interceptors: a base step that resolves ${} placeholders and sets the method, any application
 * interceptors from SecurityDelegate, and a default step that applies cookies, option-driven
 * headers, timeouts and security hooks. The response body is read as a string and converted to an
 * object when a converter or class is given.
 */
package com.nd.smartcan.core.restful;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.HttpExtendInfo;
import com.nd.android.smartcan.network.NetworkClientManager;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.http.IApfInterceptor;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.http.MafRealCall;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class ClientResource {

    /**
     * Compared with the requested result class name so that a String result receives the raw body
     * instead of going through JSON conversion.
     */
    private static final String STRING_TYPE = "java.lang.String";
    private static final String EMPTY_STRING = "";
    private static final String TAG = "ClientResource";
    /**
     * Defaults in milliseconds that the constructor applies; the options "_maf_connection_timeout"
     * and "_maf_read_timeout" override them when the request is sent.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 60000;
    /**
     * The constructor sets this retry count; the option "_maf_default_max_num_retries" overrides
     * it at send time.
     */
    public static final int DEFAULT_MAX_NUM_RETRIES = 0;
    public static final int MAX_RETRY_TIME = 5;
    /**
     * Message of the IllegalArgumentException that setOutput throws when the body cannot be built.
     */
    private static final String CHANGE_TYPE_ERROR = "object 对象转型失败！";
    /**
     * Static, so these bindings are shared by every instance in the process; getURIBindMap applies
     * them after the instance bindings.
     */
    private static ConcurrentHashMap<String, Object> sBindMaps = new ConcurrentHashMap<String, Object>(1);
    /**
     * Static and read once in the constructor, so changing it later leaves the User-Agent header
     * of existing instances alone; handleUserHeader reads the current value when it appends to it.
     */
    private static String mDefaultUserAgent;
    /**
     * Passed to ClientResourceUtils the first time the Pinpoint-ProxyApp value is generated, and
     * cached per instance after that.
     */
    private static String mAppName;
    private NetworkRequest mNetworkRequest;
    private NetworkClientOkImpl mNetworkClient;
    /**
     * Null until setCookie receives a non-empty list; the default interceptor joins the entries
     * into one Cookie header.
     */
    private List<NameValuePair> mCookies;
    /**
     * Null until setOptions receives a non-null map; "_maf_" keys, B3 keys and Pinpoint keys are
     * read from it only when the request is sent.
     */
    private Map<String, Object> mOptions;
    private String mResourceURI;
    private String mParamsString;
    private Object mParamsObj;
    private Map<String, String> mParamsMap;
    private Map<String, File> mUploadFileMap;
    /**
     * Backed by a ConcurrentHashMap, so neither keys nor values may be null.
     */
    private Map<String, Object> mBindMaps = new ConcurrentHashMap<String, Object>(1);
    /**
     * Generated lazily by getTraceId and cached, so the trace id and the span id derived from it
     * stay consistent for the instance.
     */
    private String mTraceId;
    private String mSpanId;
    private String mPinpointTraceID;
    private String mPinpointSpanID;
    private String mPinpointProxyApp;
    private ParamsType mParamsType = ParamsType.JSON;
    private boolean mIsUseBeforeSend = true;
    /**
     * Holds 1 or 0 for the X-B3-Sampled header; getTraceInfo reads it when it builds the headers.
     */
    private int mSampled = 1;
    /**
     * handleRequest appends to this list in a fixed order: base interceptor, then application
     * interceptors, then the default interceptor.
     */
    private List<Interceptor> interceptors = new ArrayList<>();
    /**
     * handleRequest fills this list from SecurityDelegate's network interceptor list.
     */
    private List<Interceptor> mNetworkInterceptors = new ArrayList<>();

    public boolean isUseBeforeSend() {
        return mIsUseBeforeSend;
    }

    public void setUseBeforeSend(boolean isUseBeforeSend) {
        this.mIsUseBeforeSend = isUseBeforeSend;
    }

    /**
     * Delegates with no CA and no version, so the default network client is used.
     */
    public ClientResource(String resourceURI){
        this(resourceURI, null, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ClientResource(String resourceURI, String CA, String version){
        this(resourceURI, CA,  version, null);
    }

    public ClientResource(String resourceURI, String CA, String version, List<Header> traceInfo){
        // A null or blank CA selects the default client; otherwise NetworkClientManager looks up a
        // client for the CA and version pair.
        if(CA == null || CA.trim().length() == 0){
            mNetworkClient = NetworkClientManager.instance().getNetworkClient(null);
        }else{
            HttpExtendInfo httpExtendInfo = new HttpExtendInfo(CA, version);
            mNetworkClient = NetworkClientManager.instance().getNetworkClient(httpExtendInfo);
        }
        this.mResourceURI = resourceURI;
        // mNetworkRequest must exist before the setters and addHeader calls below, since each of
        // them writes into it.
        mNetworkRequest = NetworkRequest.url(mResourceURI);
        setConnectionTimeout(CONNECTION_TIMEOUT);
        setReadTimeout(READ_TIMEOUT);
        setRetryAttempts(DEFAULT_MAX_NUM_RETRIES);
        // addHeader drops empty names or values, so an empty language string adds no header.
        addHeader("Accept-Language", ClientResourceUtils.getAppMafAcceptLanguage());
        addHeader("Accept", "application/json");
        if(!TextUtils.isEmpty(mDefaultUserAgent)){
            addHeader("User-Agent", mDefaultUserAgent);
        }
        // Self-generated trace headers use mSampled as it stands here, which is always 1 inside
        // the constructor; a later setSampled does not rewrite them. Externally supplied headers
        // are added exactly as given.
        if(traceInfo == null || traceInfo.isEmpty()){
            Log.i(TAG, "构造 ClientResource 时 trace 相关信息由 ClientResource 自己设置");
            addHeader(getTraceInfo());
        } else {
            Log.i(TAG, "构造 ClientResource 时 trace 相关信息由外部传入");
            addHeader(traceInfo);
        }
    }

    /**
     * Description:设置请求时附带的选择项
     *
     * @param options
     * @return this
     */
    public final ClientResource setOptions(Map<String, Object> options) {
        // Merges rather than replaces, so repeated calls add keys or overwrite existing ones. A
        // null map changes nothing, and getOptions returns null until the first non-null map
        // arrives.
        if (options != null) {
            if (this.mOptions == null) {
                this.mOptions = new HashMap<String, Object>();
            }
            this.mOptions.putAll(options);
        }
        return this;
    }

    /**
     * Description:获取设置的附加选项
     *
     * @return Map
     */
    public final Map<String, Object> getOptions() {
        return mOptions;
    }

    /**
     * Description: 设置请求的序列化方式
     *
     * @param type
     * @return this
     */
    public final ClientResource setParamsType(ParamsType type) {
        this.mParamsType = type;
        return this;
    }

    /**
     * 设置上传文件
     *
     * @param key
     * @param value
     * @return this
     */
    public final ClientResource addField(String key, File value) {
        // Files are kept per field name, so a repeated key replaces the earlier file.
        if (mUploadFileMap == null) {
            mUploadFileMap = new HashMap<String, File>();
        }
        mUploadFileMap.put(key, value);
        return this;
    }

    /**
     * 设置普通参数
     *
     * @param key
     * @param value
     * @return this
     */
    public final ClientResource addField(String key, String value) {
        // The map is created even when the pair is rejected; a pair with a null key or null value
        // is silently not stored.
        if (mParamsMap == null) {
            mParamsMap = new HashMap<String, String>();
        }
        if (key != null && value != null) {
            mParamsMap.put(key, value);
        }
        return this;
    }

    /**
     * Description:设置键值对方式的参数
     *
     * @param formsMap
     * @return this
     */
    public final ClientResource addField(Map<String, String> formsMap) {
        // formsMap must not be null, because HashMap.putAll reads from it directly.
        if (mParamsMap == null) {
            mParamsMap = new HashMap<String, String>();
        }
        mParamsMap.putAll(formsMap);
        return this;
    }

    /**
     * 设置POJO请求的Json字符串。
     *
     * @param object
     * @return this
     */
    public final ClientResource addField(Object object) {
        // Replaces any earlier object body. Nothing is serialised here; setOutput builds the body
        // when put, post or patch runs.
        mParamsObj = object;
        return this;
    }

    /**
     * 设置字符串类型的请求。
     *
     * @param jsonParam
     * @return this
     */
    public final ClientResource addField(String jsonParam) {
        // Replaces any earlier string body; like the object form, it is only turned into output by
        // setOutput.
        mParamsString = jsonParam;
        return this;
    }

    @Deprecated
    public ClientResource(String resourceURI, String version) {
        // The version argument is not used; the one-argument constructor runs instead.
        this(resourceURI);
    }

    /**
     * Description:设置重试次数
     *
     * @param retryAttempts
     */
    public final void setRetryAttempts(int retryAttempts) {
        // Changes the retry policy object held by mNetworkRequest in place, so it applies to the
        // next send from this instance.
        RetryPolicy policy = this.mNetworkRequest.getRetryPolicy();
        policy.setMaxNumRetries(retryAttempts);
    }

    /**
     * Description:设置重试间隔的时间
     *
     * @param retryDelay
     */
    public final void setRetryDelay(int retryDelay) {
        RetryPolicy policy = this.mNetworkRequest.getRetryPolicy();
        policy.setRetryWaitTime(retryDelay);
    }

    /**
     * Description:设置连接超时时间
     *
     * @param connectionTimeout
     */
    public final void setConnectionTimeout(int connectionTimeout) {
        // Zero or negative values are ignored and the earlier timeout stays in force.
        if (connectionTimeout > 0) {
            this.mNetworkRequest.timeoutMs(connectionTimeout);
        }
    }

    /**
     * Description:设置读取超时，即从连接中读取消息的间隔超时
     *
     * @param readTimeout
     */
    public final void setReadTimeout(int readTimeout) {
        if (readTimeout > 0) {
            this.mNetworkRequest.readTimeoutMs(readTimeout);
        }
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public final void setCustomRequestHead(String key, String value) {
        addHeader(key, value);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public final void setCustomRequestHead(List<NameValuePair> customRequestHeads) {

        // Converts each NameValuePair into a BasicHeader and adds them all in one addHeader call.
        List<Header> headers = new ArrayList<Header>();
        for (NameValuePair head : customRequestHeads) {
            @SuppressWarnings({"rawtypes", "unchecked"})
            Header header = new BasicHeader(head.getName(), head.getValue());
            headers.add(header);
        }
        addHeader(headers);
    }

    @Deprecated
    public final void setCustomRequestHeads(List<Header> customRequestHeads){
        addHeader(customRequestHeads);
    }

    /**
     * Description:添加请求头
     *
     * @param key
     * @param value
     */
    public final void addHeader(String key, String value) {
        // Both name and value must be non-empty; otherwise the call does nothing.
        if (!ClientResourceUtils.isEmptyString(key) && !ClientResourceUtils.isEmptyString(value)) {
            this.mNetworkRequest.addHeader(key, value);
        }
    }

    /**
     * Description:添加请求头
     *
     * @param customRequestHeads
     */
    public final void addHeader(List<Header> customRequestHeads) {
        // Adds the list as given, without the emptiness checks of the single-pair overload.
        mNetworkRequest.addHeaders(customRequestHeads);
    }

    public final List<Header> getHeader() {
        return mNetworkRequest.getHeaders();
    }

    /**
     * Description:设置Cookie
     *
     * @param key
     * @param value
     */
    public final void setCookie(String key, String value) {
        // Wraps the pair in a one-element list so both overloads share one append path; an empty
        // key or value adds nothing.
        if (!ClientResourceUtils.isEmptyString(key) && !ClientResourceUtils.isEmptyString(value)) {
            List<NameValuePair> cookieForms = new ArrayList<NameValuePair>(1);
            cookieForms.add(new NameValuePair(key, value));
            setCookie(cookieForms);
        }
    }

    /**
     * Description:设置Cookie
     *
     * @param cookieForms
     */
    public final void setCookie(List<NameValuePair> cookieForms) {
        // Cookies accumulate across calls and nothing in this class removes them; a null or empty
        // list is ignored.
        if (cookieForms != null && !cookieForms.isEmpty()) {
            if (this.mCookies == null) {
                this.mCookies = new ArrayList<NameValuePair>();
            }
            this.mCookies.addAll(cookieForms);
        }
    }

    /**
     * Description:绑定对象到路径参数，修改ClientResource单个变量
     *
     * @param key
     * @param value
     */
    public final void bindArgument(String key, Object value) {
        // Empty keys are ignored, and a null value makes the ConcurrentHashMap throw
        // NullPointerException.
        if (!ClientResourceUtils.isEmptyString(key)) {
            mBindMaps.put(key, value);
        }
    }

    /**
     * Description:绑定对象到路径参数，修改ClientResource多个变量
     *
     * @param bindMap
     */
    public final void bindArgument(Map<String, Object> bindMap) {
        if (bindMap != null && !bindMap.isEmpty()) {
            mBindMaps.putAll(bindMap);
        }
    }

    /**
     * Description:绑定对象到路径参数，修改ClientResource全局变量
     *
     * @param key
     * @param value
     */
    public static void bindGlobalArgument(String key, Object value) {
        // Unlike the instance form, a null value is skipped here instead of reaching the map.
        if (!ClientResourceUtils.isEmptyString(key) && value != null) {
            sBindMaps.put(key, value);
        }
    }

    /**
     * Description:绑定对象到路径参数，修改ClientResource全局变量
     *
     * @param bindMap
     */
    public static void bindGlobalArgument(Map<String, Object> bindMap) {
        if (bindMap != null && !bindMap.isEmpty()) {
            sBindMaps.putAll(bindMap);
        }
    }

    /**
     * Description:解除绑定，修改ClientResource的单个变量
     *
     * @param key
     */
    public final void delBindArgument(String key) {
        if (!ClientResourceUtils.isEmptyString(key)) {
            mBindMaps.remove(key);
        }
    }

    /**
     * Description:解除绑定，修改ClientResource的多个变量
     *
     * @param debindMap
     */
    public final void delBindArgument(Map<String, Object> debindMap) {
        if (debindMap != null && !debindMap.isEmpty()) {
            // Only the keys of debindMap matter; its values are ignored.
            for (String key : debindMap.keySet()) {
                mBindMaps.remove(key);
            }
        }
    }

    /**
     * Description:解除绑定，修改全局的ClientResource单个变量
     *
     * @param key
     */
    public static void delbindGlobalArgument(String key) {
        if (!ClientResourceUtils.isEmptyString(key)) {
            sBindMaps.remove(key);
        }
    }

    /**
     * Description:解除绑定，修改全局的ClientResource多个变量
     *
     * @param debindMap
     */
    public static void delbindGlobalArgument(Map<String, Object> debindMap) {
        if (debindMap != null && !debindMap.isEmpty()) {
            for (String key : debindMap.keySet()) {
                sBindMaps.remove(key);
            }
        }
    }

    /**
     * Description:获取一般请求地址
     *
     * @return 去除多余的"${ }"之后的URI
     */
    public final String getURI() {
        // Any ${...} left after substitution is erased. Because .* is greedy, everything from the
        // first ${ to the last } goes: with only x bound to 5, /a/${x}/b/${y} becomes /a/5/b/${y}
        // and then /a/5/b/, while /${a}/mid/${b} with nothing bound becomes /.
        String uri = getURIBindMap();
        uri = uri.replaceAll("\\$\\{.*\\}", "");
        return uri;
    }

    /**
     * Description:获取带参数请求地址,ClientResource绑定的参数替换到URI中的指定位置，
     * 绑定的参数会替换掉"${}"中的内容，并且删除"${"和"}"，未绑定的会保留(组合完成后去除)
     *
     * @return 绑定了ClientResource单个和全局Map参数的URI
     */
    public final String getURIBindMap() {
        // Instance bindings are applied first, then global ones. Once a placeholder is replaced,
        // the global pass finds nothing to replace, so the instance value wins for a key bound in
        // both maps. For example, /u/${id} with instance id=7 and global id=9 gives /u/7. Values
        // are inserted through toString without any encoding.
        String newUri = mResourceURI;
        if (mBindMaps.size() > 0) {
            String currentKey = null;
            for (Iterator<String> iter = mBindMaps.keySet().iterator(); iter.hasNext(); ) {
                currentKey = iter.next();
                newUri = newUri.replace("${" + currentKey + "}", getMapValues(mBindMaps, currentKey));
            }
        }
        if (sBindMaps.size() > 0) {
            String currentKey = null;
            for (Iterator<String> iter = sBindMaps.keySet().iterator(); iter.hasNext(); ) {
                currentKey = iter.next();
                newUri = newUri.replace("${" + currentKey + "}", getMapValues(sBindMaps, currentKey));
            }
        }
        return newUri;
    }

    /**
     * Description:获取Map参数
     *
     * @param maps
     * @param key
     * @return 对应值的字符串，不存在时为空字符串
     */
    private String getMapValues(Map<String, Object> maps, String key) {
        Object value = maps.get(key);
        // A missing key yields an empty string, which removes the placeholder from the URI.
        return value == null ? "" : maps.get(key).toString();
    }

    public final String get() throws ResourceException {
        // Method code 0 sends a GET, and no body is built, unlike put, post and patch.
        return handleRequestString(0);
    }

    /**
     * Description:get请求，并反序列化实体
     */
    public final <T> T get(IJsonConverter jsonConverter) throws ResourceException {
        String rep = handleRequestString(0);
        return ClientResourceUtils.isEmptyString(rep) ? null : ClientResourceUtils.stringToObj(rep,
                jsonConverter);
    }

    /**
     * Description:get请求，并反序列化实体
     */
    public final <T> T get(Class<T> entityClass) throws ResourceException {
        String rep = handleRequestString(0);
        // An empty body yields null. A String result class returns the raw text, and any other
        // class goes through ClientResourceUtils.stringToObj.
        Object result = (ClientResourceUtils.isEmptyString(rep) ? null : (STRING_TYPE.equals(entityClass.getName()) ? rep : ClientResourceUtils.stringToObj(rep, entityClass)));
        return (T) result;
    }

    @Deprecated
    public final String put(Object object) throws ResourceException {
        // The deprecated overloads only store the body through addField and then call the
        // no-argument form of the same verb.
        this.addField(object);
        return this.put();
    }

    @Deprecated
    public final <T> T put(Object object, IJsonConverter jsonConverter) throws ResourceException {
        this.addField(object);

        return put(jsonConverter);
    }

    @Deprecated
    public final <T> T put(Object object, Class<T> resultClass) throws ResourceException {
        this.addField(object);
        return put(resultClass);
    }

    @Deprecated
    public final String put(String jsonParam) throws ResourceException {
        this.addField(jsonParam);
        return this.put();
    }

    @Deprecated
    public final <T> T put(String jsonParam, IJsonConverter jsonConverter) throws ResourceException {
        this.addField(jsonParam);

        return put(jsonConverter);
    }

    @Deprecated
    public final <T> T put(String jsonParam, Class<T> resultClass) throws ResourceException {
        this.addField(jsonParam);
        return put(resultClass);
    }

    /**
     * setOutput builds the body from the stored fields before method code 2 (PUT) is sent. A body
     * that cannot be serialised throws IllegalArgumentException before any network call.
     */
    public final String put() throws ResourceException {
        //设置请求参数
        setOutput("String put()");
        //请求
        return handleRequestString(2);
    }

    /**
     * The same body step as put(), followed by conversion through the converter; an empty response
     * returns null.
     */
    public final <T> T put(IJsonConverter jsonConverter) throws ResourceException {
        //设置请求参数
        setOutput("<T> T put(IJsonConverter jsonConverter)");
        //请求
        String rep = handleRequestString(2);
        return ClientResourceUtils.isEmptyString(rep) ? null : ClientResourceUtils.stringToObj(rep, jsonConverter);
    }

    /**
     * A String result class receives the raw body, an empty body gives null, and any other class
     * is converted.
     */
    public final <T> T put(Class<T> resultClass) throws ResourceException {
        //设置请求参数
        setOutput("<T> T put(Class<T> resultClass)");
        //请求
        String rep = handleRequestString(2);
        Object result = (ClientResourceUtils.isEmptyString(rep) ? null : (STRING_TYPE.equals(resultClass.getName()) ? rep : ClientResourceUtils.stringToObj(rep, resultClass)));
        return (T) result;
    }

    @Deprecated
    public final String post(Object object) throws ResourceException {
        this.addField(object);
        return this.post();
    }

    @Deprecated
    public final <T> T post(Object object, IJsonConverter jsonConverter) throws ResourceException {
        this.addField(object);
        return post(jsonConverter);
    }

    @Deprecated
    public final <T> T post(Object object, Class<T> resultClass) throws ResourceException {
        this.addField(object);
        return post(resultClass);
    }

    @Deprecated
    public final String post(String jsonParam) throws ResourceException {
        this.addField(jsonParam);
        return this.post();
    }

    @Deprecated
    public final <T> T post(String jsonParam, IJsonConverter jsonConverter) throws ResourceException {
        this.addField(jsonParam);
        return post(jsonConverter);
    }

    @Deprecated
    public final <T> T post(String jsonParam, Class<T> resultClass) throws ResourceException {
        this.addField(jsonParam);
        return post(resultClass);
    }

    /**
     * Method code 1 sends a POST after setOutput has built the body.
     */
    public final String post() throws ResourceException {
        //设置请求参数
        setOutput("String post()");
        //请求
        return handleRequestString(1);
    }

    /**
     * post请求，并反序列化实体
     *
     * @param jsonConverter
     * @throws ResourceException
     */
    public final <T> T post(IJsonConverter jsonConverter) throws ResourceException {
        //设置请求参数
        setOutput("<T> T post(IJsonConverter jsonConverter)");
        //请求
        String rep = handleRequestString(1);

        return ClientResourceUtils.isEmptyString(rep) ? null : ClientResourceUtils.stringToObj(rep, jsonConverter);
    }

    /**
     * post请求，并反序列化实体
     *
     * @param resultClass
     * @throws ResourceException
     */
    public final <T> T post(Class<T> resultClass) throws ResourceException {
        //设置请求参数
        setOutput("<T> T post(Class<T> resultClass)");
        //请求
        String rep = handleRequestString(1);

        Object result = (ClientResourceUtils.isEmptyString(rep) ? null : (STRING_TYPE.equals(resultClass.getName()) ? rep : ClientResourceUtils.stringToObj(rep, resultClass)));

        return (T) result;
    }

    @Deprecated
    public final String patch(Object object) throws ResourceException {
        this.addField(object);
        return this.patch();
    }

    @Deprecated
    public final <T> T patch(Object object, IJsonConverter jsonConverter) throws ResourceException {
        this.addField(object);
        return patch(jsonConverter);
    }

    @Deprecated
    public final <T> T patch(Object object, Class<T> resultClass) throws ResourceException {
        this.addField(object);
        return patch(resultClass);
    }

    @Deprecated
    public final String patch(String jsonParam) throws ResourceException {
        this.addField(jsonParam);
        return this.patch();
    }

    @Deprecated
    public final <T> T patch(String jsonParam, IJsonConverter jsonConverter) throws ResourceException {
        this.addField(jsonParam);
        return patch(jsonConverter);
    }

    @Deprecated
    public final <T> T patch(String jsonParam, Class<T> resultClass) throws ResourceException {
        this.addField(jsonParam);
        return patch(resultClass);
    }

    /**
     * Method code 7 sends a PATCH after setOutput has built the body.
     */
    public final String patch() throws ResourceException {
        //设置请求参数
        setOutput("String patch()");
        //请求
        return handleRequestString(7);
    }


    public final <T> T patch(IJsonConverter jsonConverter) throws ResourceException {
        //设置请求参数
        setOutput("<T> T patch(IJsonConverter jsonConverter)");
        //请求
        String rep = handleRequestString(7);
        return ClientResourceUtils.isEmptyString(rep) ? null : ClientResourceUtils.stringToObj(rep, jsonConverter);
    }

    /**
     * Description:patch请求，并反序列化实体
     *
     * @param resultClass
     * @throws ResourceException
     */
    public final <T> T patch(Class<T> resultClass) throws ResourceException {
        //设置请求参数
        setOutput("<T> T patch(Class<T> resultClass)");
        //请求
        String rep = handleRequestString(7);

        Object result = (ClientResourceUtils.isEmptyString(rep) ? null : (STRING_TYPE.equals(resultClass.getName()) ? rep : ClientResourceUtils.stringToObj(rep, resultClass)));

        return (T) result;
    }

    /**
     * Method code 3 sends a DELETE, and no body is built.
     */
    public final String delete() throws ResourceException {
        return handleRequestString(3);
    }

    public final <T> T delete(IJsonConverter jsonConverter) throws ResourceException {
        String rep = handleRequestString(3);

        return ClientResourceUtils.isEmptyString(rep) ? null : ClientResourceUtils.stringToObj(rep, jsonConverter);
    }

    public final <T> T delete(Class<T> resultClass) throws ResourceException {
        String rep = handleRequestString(3);

        Object result = (ClientResourceUtils.isEmptyString(rep) ? null : (STRING_TYPE.equals(resultClass.getName()) ? rep : ClientResourceUtils.stringToObj(rep, resultClass)));

        return (T) result;
    }

    /**
     * The "_maf_no_authorization" value is compared through toString, ignoring case, so
     * Boolean.TRUE, "true" and "TRUE" all enable it. Missing options or a missing key give false.
     */
    private boolean isCleanAuth(Map<String, Object> mOptions){
        boolean cleanAuth = false;
        if (mOptions != null) {
            Object object = mOptions.get("_maf_no_authorization");
            if (object != null) {
                cleanAuth = "true".equalsIgnoreCase(object.toString());
            }
        }
        return cleanAuth;
    }

    /**
     * The base interceptor calls SecurityDelegate.doIntercept, then rewrites the request URL from
     * getURI at the moment the chain runs. Bindings added after construction are therefore still
     * applied. It also stamps the method code captured here onto the request.
     */
    private Interceptor getBaseInterceptor(final int method) {
        Interceptor interceptor = new IApfInterceptor() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getFlag() {
                return 1;
            }

            @Override
            public HttpResponse intercept(Chain chain) throws ResourceException {
                NetworkRequest networkRequest = chain.getNetworkRequest();
                IExtendedRequestDelegate extendedRequestDelegate = chain.getExtendedRequestDelegate();

                SecurityDelegate.getInstance().doIntercept();
                String uri = getURI();
                networkRequest.resetUrl(uri);
                networkRequest.method(method);

                return chain.proceed(networkRequest);
            }
        };
        return interceptor;
    }

    /**
     * The method code, cleanAuth flag, before-send flag and options are captured when
     * handleRequest runs. Changes made to them after that call do not reach this interceptor.
     */
    private Interceptor getDefaultInterceptor( final int method, final boolean cleanAuth,
                                               final boolean isUseBeforeSend, final Map<String, Object> mOptions) {
        Interceptor interceptor = new IApfInterceptor() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getFlag() {
                return 1;
            }

            @Override
            public HttpResponse intercept(Chain chain) throws ResourceException {
                NetworkRequest networkRequest = chain.getNetworkRequest();
                IExtendedRequestDelegate extendedRequestDelegate = chain.getExtendedRequestDelegate();

                // Option-supplied B3 headers are added here. Pinpoint headers are added from
                // options, or generated when absent.
                handleTraceInfo(mOptions);
                handlePinpointTraceInfo(mOptions);
                // turnCookieListToString receives the stored cookie list, which may still be null;
                // the Cookie header is added only when the result is non-empty.
                String cookie = ClientResourceUtils.turnCookieListToString(mCookies);
                if (!ClientResourceUtils.isEmptyString(cookie)) {
                    networkRequest.addHeader("Cookie", cookie);
                }
                //加入用户自定义的Header以及User-Agent
                handleUserHeader(mOptions);

                // 加入连接相关的选项
                setConnectionOptions(mOptions);

                // 是否禁掉DNS优化功能
                boolean isOptimizeDns = isOptimizeDns();
                // isOptimizeDns can be overridden by subclasses; this class returns true.
                networkRequest.optimizeDns(isOptimizeDns);

                // 消除接收Authorization报文头
                if (cleanAuth) {
                    // Removal follows every header addition above, so an Authorization header from
                    // earlier steps is stripped as well.
                    networkRequest.removeHeader("Authorization");
                }

                // 请求安全认证拦截
                if (isUseBeforeSend) {
                    // handleBeforeSend runs only when before-send is enabled, but
                    // finalHandleBeforeSend runs on every request.
                    SecurityDelegate.getInstance().handleBeforeSend(extendedRequestDelegate);
                }

                SecurityDelegate.getInstance().finalHandleBeforeSend(extendedRequestDelegate);
                return chain.proceed(networkRequest);
            }
        };
        return interceptor;
    }


    protected final HttpResponse handleRequest(int method) throws ResourceException {
        // Uses the instance flag set through setUseBeforeSend, which defaults to true.
        return handleRequest(method, mIsUseBeforeSend);
    }

    protected final HttpResponse handleRequest(int method, boolean isUseBeforeSend) throws ResourceException {
        // cleanAuth is computed once per send and passed both to the delegate and to the default
        // interceptor.
        boolean cleanAuth = isCleanAuth(mOptions);

        // The delegate receives this instance, the method code and cleanAuth, and is handed to the
        // call chain along with the request and client.
        IExtendedRequestDelegate extendedRequestDelegate =  new RequestDelegateImpl(this, method, cleanAuth);

        // 获取baseInterceptor，
        Interceptor baseInterceptor = getBaseInterceptor(method);
        // The base interceptor is added first, so its URL and method setup precedes the
        // application interceptors in the list.
        interceptors.add(baseInterceptor);

        // 获取用户自定义的拦截器
        List<Interceptor> applicationInterceptorList = SecurityDelegate.getInstance().getApplicationInterceptor();
        if (applicationInterceptorList != null && applicationInterceptorList.size() > 0) {
            interceptors.addAll(applicationInterceptorList);
        }

        // 加入默认的拦截器
        Interceptor defaultInterceptor = getDefaultInterceptor(method, cleanAuth, isUseBeforeSend, mOptions);
        interceptors.add(defaultInterceptor);

        // 获取用户自定义的networkInterceptors
        List<Interceptor> networkInterceptorList = SecurityDelegate.getInstance().getNetworkInterceptor();
        if (networkInterceptorList != null && networkInterceptorList.size() > 0) {
            mNetworkInterceptors.addAll(networkInterceptorList);
        }

        // MafRealCall receives this instance; the response comes from running the assembled chain
        // against mNetworkRequest and mNetworkClient.
        MafRealCall mRealCall = new MafRealCall(this);
        return mRealCall.getResponseWithInterceptorChain(mNetworkRequest, mNetworkClient, extendedRequestDelegate);
    }


    /**
     * 表示当前应用是否使用了NetworkInterceptor
     */
    public boolean isUseNetworkInterceptor(){
        // Always returns true in this class.
        return true;
    }

    /**
     * Description:发起真实请求，子类可以覆写
     *
     * @return HttpResponse
     */
    protected HttpResponse performRequest(NetworkClientOkImpl client, NetworkRequest request) throws PerformException {
        // Hands the request straight to the client; a PerformException propagates to the caller.
        Logger.i(TAG, "start performRequest");
        return client.performRequest(request);
    }

    /**
     * Description:handleRequest方法的封装，返回值为String并记录请求耗时
     *
     * @param method 请求方式：0 GET，1 POST，2 PUT，3 DELETE，7 PATCH
     * @return 响应内容
     * @throws ResourceException
     */
    protected final String handleRequestString(int method) throws ResourceException {
        getURI();
        // The measured time covers the whole interceptor chain and reading the body. A
        // ResourceException is logged at warn level with the elapsed time and rethrown unchanged;
        // other exceptions propagate without this log.
        long timeBegin = System.currentTimeMillis();
        try {
            HttpResponse httpResponse = handleRequest(method);
            String response = ClientResourceUtils.readFromInputStream(httpResponse);
            long timeEnd = System.currentTimeMillis();
            long timeSpend = timeEnd - timeBegin;
            Log.i(TAG, "handleRequest end, time=" + timeSpend + "ms");
            return response;
        } catch (ResourceException e) {
            long timeEnd = System.currentTimeMillis();
            long timeSpend = timeEnd - timeBegin;
            Log.w(TAG, "handleRequest end, time=" + timeSpend + "ms");
            throw e;
        }
    }

    private void mLog(String logStr1, String logStr2) {
        Log.d(logStr1, logStr2);
    }

    /**
     * Subclasses can return false to switch DNS optimisation off; the default interceptor reads
     * the value on each send.
     */
    protected boolean isOptimizeDns() {
        return true;
    }

    //访问器
    protected final Map<String, File> getUploadFileMap() {
        // These accessors return the live fields rather than copies, so a caller that modifies a
        // returned collection changes what this instance sends.
        return mUploadFileMap;
    }

    protected final Map<String, Object> getBindMaps() {
        return mBindMaps;
    }

    protected final static ConcurrentHashMap<String, Object> getsBindMaps() {
        return sBindMaps;
    }

    protected final String getResourceURI() {
        return mResourceURI;
    }

    protected final ParamsType getParamsType() {
        return mParamsType;
    }

    protected final Map<String, String> getParamsMap() {
        return mParamsMap;
    }

    protected final String getParamsString() {
        return mParamsString;
    }

    protected final Object getParamsObj() {
        return mParamsObj;
    }

    protected final List<NameValuePair> getCookies() {
        return mCookies;
    }

    /**
     * Process-wide setting; instances built later pick it up in the constructor, and
     * _maf_user_agent appends to it at send time.
     */
    public static void setDefaultUserAgent(String ua) {
        mDefaultUserAgent = ua;
    }

    public static void setAppName(String appName) {
        mAppName = appName;
    }

    public final String getPinpointTraceID() {
        // Generated through ClientResourceUtils on first use and then reused for the life of the
        // instance.
        if (mPinpointTraceID == null) {
            mPinpointTraceID = ClientResourceUtils.getPinpoint_TraceID();
        }

        return mPinpointTraceID;
    }

    public final String getPinpointSpanID() {
        if (mPinpointSpanID == null) {
            mPinpointSpanID = ClientResourceUtils.getPinpoint_SpanID();
        }

        return mPinpointSpanID;
    }

    public final String getPinpointProxyApp() {
        if (mPinpointProxyApp == null) {
            mPinpointProxyApp = ClientResourceUtils.getPinpoint_ProxyApp(mAppName);
        }

        return mPinpointProxyApp;
    }

    /**
     * 设置应用语言，进程全局设置有效，一般用于用户选取了不同的语言，使用此 API 更改用户语言
     *
     * @param lang 语言缩写，eg: zh-CN en
     */
    public static void setAppLanguage(String lang) {
        ClientResourceUtils.setAppLanguage(lang);
    }

    /**
     * 设置是否采样
     *
     * @param sampled
     */
    public final void setSampled(boolean sampled) {
        // Only later getTraceInfo calls see the new value; the X-B3-Sampled header added by the
        // constructor keeps the value it had then.
        mSampled = sampled ? 1 : 0;
    }

    /**
     * 获取是否采样
     *
     * @return
     */
    public final boolean getSampled() {
        return mSampled == 1;
    }

    /**
     * 获取 trace id，由去掉横线的 UUID 生成，32个字符
     *
     * @return
     */
    public final String getTraceId() {
        if (mTraceId == null) {
            // A UUID string has 36 characters, four of them dashes; removing the dashes leaves 32
            // hex characters.
            mTraceId = UUID.randomUUID().toString();
            mTraceId = mTraceId.replace("-", "");
        }

        return mTraceId;
    }

    /**
     * 获取 span id，16个字符，从 trace id 截取出来
     *
     * @return trace id 的前16个字符
     */
    public final String getSpanId() {
        // The span id is the first 16 characters of the cached trace id. For example, a trace id
        // of 0123456789abcdef0123456789abcdef gives the span id 0123456789abcdef.
        return getTraceId().substring(0, 16);
    }

    /**
     * 获取 Trace 信息
     *
     * @return
     */
    protected final List<Header> getTraceInfo() {
        // Builds three headers in a fixed order (sampled, trace id, span id) from mSampled and the
        // cached ids.
        List<Header> ret = new ArrayList<Header>();
        // 生成默认的 Trace 相关信息
        ret.add(new BasicHeader("X-B3-Sampled", String.valueOf(mSampled)));
        ret.add(new BasicHeader("X-B3-TraceId", getTraceId()));
        ret.add(new BasicHeader("X-B3-SpanId", getSpanId()));

        return ret;
    }

    /**
     * 处理 Trace 相关信息
     *
     * @param options
     * @return boolean 是否已经处理了trace相关的信息
     */
    private boolean handleTraceInfo(Map<String, Object> options) {
        // Each B3 key found in the options is added as a header through String.valueOf. The result
        // is true when at least one key was present.
        boolean hasSetTrace = false;
        if (options != null) {
            // 获取用户是否自己设置了trace相关的信息
            Object sampled = mOptions.get("X-B3-Sampled");
            if (sampled != null) {
                addHeader("X-B3-Sampled", String.valueOf(sampled));
                hasSetTrace = true;
            }

            // 获取用户是否自己设置了trace相关的信息
            Object traceid = mOptions.get("X-B3-TraceId");
            if (traceid != null) {
                addHeader("X-B3-TraceId", String.valueOf(traceid));
                hasSetTrace = true;
            }

            // 获取用户是否自己设置了trace相关的信息
            Object spanid = mOptions.get("X-B3-SpanId");
            if (spanid != null) {
                addHeader("X-B3-SpanId", String.valueOf(spanid));
                hasSetTrace = true;
            }
        }

        return hasSetTrace;
    }

    /**
     * 加入 options 中定义的报头
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void handleUserHeader(final Map<String, Object> options) {
        // Without options there is nothing to add, so the method logs and returns.
        if (options == null || options.isEmpty()) {
            Log.i(TAG, "Options is null or empty");
            return;
        }

        // ---------------------以下为保留字段_maf_设置------------------------------

        // 处理_maf_user_agent操作
        Object value = options.get("_maf_user_agent");
        if (value != null && value instanceof String) {
            // Every character of "User-Agent" is in the allow list, so the encoded key is
            // identical to the plain name.
            String key = Uri.encode("User-Agent", "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~");
            // The option value is combined with the process-wide default user agent rather than
            // replacing it.
            String userAgent = ClientResourceUtils.appendUserAgent(mDefaultUserAgent, (String) value);
            addHeader(key, userAgent);
        }

        // 处理_maf_header用户自定义的HeaderMap，已存在的请求头不会被覆盖
        value = options.get("_maf_header");
        // Only a JSONObject is accepted; a Map or String stored under "_maf_header" is ignored.
        if (value != null && value instanceof JSONObject) {
            Json2Std json2Std = new Json2Std(value.toString());
            if (json2Std.isMap()) {
                Map<String, Object> jsonMap = json2Std.getResultMap();
                List<Header> keyList = getHeader();
                // Names already on the request are removed from the JSON map by exact,
                // case-sensitive key match. For example, if Accept is already set,
                // {"Accept":"text/plain","X-A":"1"} adds only X-A.
                for (Header keyHeader : keyList) {
                    String keyStr = keyHeader.getName();
                    if (jsonMap.containsKey(keyStr)) {
                        jsonMap.remove(keyStr);
                    }
                }

                // 将其余的元素加入到header中
                for (Map.Entry<String, Object> jsonElement : jsonMap.entrySet()) {
                    String key = jsonElement.getKey();
                    Object valueObj = jsonElement.getValue();
                    // Non-String values such as numbers or nested objects are skipped with a log
                    // entry.
                    if (valueObj != null && valueObj instanceof String) {
                        // 是否是RFC保留的请求头字段
                        if (!ClientResourceUtils.isRfcDefinedHeadField(key)) {
                            // Uri.encode keeps every character in the allow list, which covers
                            // printable ASCII, and percent-encodes the rest as UTF-8. Space is
                            // allowed in values but not in names, so a space in a name becomes
                            // %20.
                            key = Uri.encode(key, "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~");
                            String finalValue = (String) valueObj;
                            // 对值进行 url encode
                            finalValue = Uri.encode(finalValue, "\t !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~");
                            addHeader(key, finalValue);
                        }
                    } else {
                        Log.i(TAG, "key or value is not String");
                    }
                }
            }
        }
    }

    public void setOutput(String caller) throws ResourceException {
        TypedOutput output = null;
        boolean isError = false;
        try {
            // genTypedOutput chooses which stored field becomes the body according to mParamsType.
            output = ClientResourceUtils.genTypedOutput(mParamsType, mParamsString, mParamsObj, mParamsMap, mUploadFileMap);
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, caller + " NoSuchMethodException" + e.getMessage());
            isError = true;
        } catch (IllegalAccessException e) {
            Logger.w(TAG, caller + " IllegalAccessException" + e.getMessage());
            isError = true;
        } catch (InvocationTargetException e) {
            Logger.w(TAG, caller + " InvocationTargetException" + e.getMessage());
            isError = true;
        }

        // Reflection failures become an unchecked IllegalArgumentException; the original exception
        // appears only in the log.
        if(isError){
            //当转换body内容失败的时候，抛出异常，给接口调用者
            throw new IllegalArgumentException(CHANGE_TYPE_ERROR);
        }

        // Writes the built output into the request, which every send path reuses.
        if(mNetworkRequest!=null){
            mNetworkRequest.output(output);
        }
    }

    @Nullable
    public List<Interceptor> getInterceptors(){
        return interceptors;
    }

    @Nullable
    public List<Interceptor> getNetworkInterceptors(){
        return mNetworkInterceptors;
    }

    private void setConnectionOptions(final Map<String, Object> options) {
        if (options != null) {
            // 进行超时时间和重试次数的设置实现
            Object valueObj = options.get("_maf_connection_timeout");
            if (valueObj != null) {
                try {
                    // 改变超时时间
                    setConnectionTimeout(Integer.valueOf(valueObj.toString()));
                } catch (NumberFormatException e) {
                    Logger.w(TAG, "设置连接超时异常："+e.getMessage());
                }
            }

            valueObj = options.get("_maf_read_timeout");
            if (valueObj != null) {
                try {
                    // 改变超时时间
                    setReadTimeout(Integer.valueOf(valueObj.toString()));
                } catch (NumberFormatException e) {
                    Logger.w(TAG, "设置读取超时异常："+e.getMessage());
                }
            }

            // The retry count goes through setRetryAttempts and replaces the constructor default
            // for this send.
            valueObj = options.get("_maf_default_max_num_retries");
            if (valueObj != null) {
                try {
                    // 改变重试次数
                    setRetryAttempts(Integer.valueOf(valueObj.toString()));
                } catch (NumberFormatException e) {
                    Logger.w(TAG, "设置重试次数异常："+e.getMessage());
                }
            }
        }
    }

    private void handlePinpointTraceInfo(Map<String, Object> options){
        // Each of the three Pinpoint headers comes from the options when present; otherwise the
        // matching getter generates it. Every value is encoded the same way before it is added.
        boolean needTraceId = true;
        boolean needSpanid = true;
        boolean needProxyapp = true;
        String key = null;
        String value = null;

        if (options != null) {
            //用户自定义Pinpoint-TraceID
            Object object = options.get("Pinpoint-TraceID");
            if (object != null) {
                key = "Pinpoint-TraceID";
                value = String.valueOf(object);
                // Option values are converted through String.valueOf, so non-string objects are
                // sent as their toString text.
                value = Uri.encode(value, "\t !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~");
                addHeader(key, value);

                needTraceId = false;
            }

            //用户自定义Pinpoint-SpanID
            object = options.get("Pinpoint-SpanID");
            if (object != null) {
                key = "Pinpoint-SpanID";
                value = String.valueOf(object);
                value = Uri.encode(value, "\t !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~");
                addHeader(key, value);

                needSpanid = false;
            }

            //用户自定义Pinpoint-ProxyApp
            object = options.get("Pinpoint-ProxyApp");
            if (object != null) {
                key = "Pinpoint-ProxyApp";
                value = String.valueOf(object);
                value = Uri.encode(value, "\t !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~");
                addHeader(key, value);

                needProxyapp = false;
            }
        }

        //默认自动生成 Pinpoint-TraceID
        if (needTraceId) {
            key = "Pinpoint-TraceID";
            // The generated id is cached per instance, so repeated sends from one instance reuse
            // the same value.
            value = getPinpointTraceID();
            value = Uri.encode(value, "\t !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~");
            addHeader(key, value);
        }

        //默认自动生成 Pinpoint-SpanID
        if (needSpanid) {
            key = "Pinpoint-SpanID";
            value = getPinpointSpanID();
            value = Uri.encode(value, "\t !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~");
            addHeader(key, value);
        }

        //默认自动生成 Pinpoint-ProxyApp
        if (needProxyapp) {
            key = "Pinpoint-ProxyApp";
            value = getPinpointProxyApp();
            value = Uri.encode(value, "\t !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~");
            addHeader(key, value);
        }
    }
}
