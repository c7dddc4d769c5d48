/*
 * Static gateway for the app's JSON HTTP calls: every send, sendForEntity, sendForEntityList,
 * sendForJSONObject, sendForJSONArray and upload method forwards to one shared NDJSONRequest held
 * in a static field. That request is built over defaultHeader, a mutable map of common headers.
 * setHeaderByUserInfo and clearHeader edit the map and then rebuild the request, and
 * setAuthrizationFailListener rebuilds it too. Each rebuilt request carries a response hook that
 * hands 401 and 405 responses to the registered OnAuthrizationFailListener, and the listener's
 * returned response replaces the original. Calls without a body entity use requestMethod, while
 * calls taking an entity always use POST.
 */
package com.erp.service.common;

import android.util.Log;

import com.erp.service.entity.UploadResult;
import com.erp.service.util.JSONHelper;
import com.erp.service.util.net.HttpParams;
import com.erp.service.util.net.NDHttpRequest;
import com.erp.service.util.net.NDJSONRequest;
import com.erp.service.util.net.OnResponsedListener;
import com.erp.service.util.net.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class BizJSONRequest {
    private static final String TAG = "BizJSONRequest";
    private static OnAuthrizationFailListener onAuthrizationFailListener;
    /**
     * Must stay declared before request, because static fields initialise in textual order; moved
     * below, the NDJSONRequest constructor would receive null.
     */
    private static Map<String, String> defaultHeader = initialHeader();

    /**
     * Built at class load without a response listener, so the 401/405 hook exists only after
     * setAuthrizationFailListener, setHeaderByUserInfo or clearHeader has rebuilt the request.
     */
    private static NDJSONRequest request = new NDJSONRequest(defaultHeader);

    /**
     * Private and never reassigned in this class, so every call without an entity goes out as GET.
     */
    private static String requestMethod = "GET";

    /**
     * Stores the listener and rebuilds the request. The hook reads this static field when each
     * response arrives, so replacing the listener later takes effect even on an existing instance.
     */
    public static void setAuthrizationFailListener(
            OnAuthrizationFailListener listener) {
        onAuthrizationFailListener = listener;
        request = intialNDJSONRequest();
    }

    /**
     * Builds the headers shared by every request. The map is left mutable because
     * setHeaderByUserInfo and clearHeader add and remove entries in place.
     */
    private static Map<String, String> initialHeader() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OSTYPE", "android");
        map.put("CompanyCode", "100");
        map.put("Nd-CompanyId", "100");
        return map;
    }

    /**
     * Creates a fresh NDJSONRequest over the current defaultHeader and attaches the status-code
     * hook; callers assign the result to request, which replaces the previous instance.
     */
    protected static NDJSONRequest intialNDJSONRequest() {
        NDJSONRequest tempRequest = new NDJSONRequest(defaultHeader);
        tempRequest.setResponseListener(new OnResponsedListener() {

            // Inside this callback the parameter named request is the outgoing HTTP request and
            // shadows the static field of the same name.
            @Override
            public HttpResponse onResponsed(HttpClient client,
                                            HttpUriRequest request, HttpResponse httpResponse) {
                int result = httpResponse.getStatusLine()
                        .getStatusCode();
                httpResponse.getStatusLine()
                        .getReasonPhrase();
                // 405 / 401 视为验证失败
                if (result == 405
                        || result == 401) {
                    // The listener may retry or substitute the response, and whatever it returns
                    // is handed back to NDJSONRequest in place of the original; any other status
                    // passes through untouched.
                    if (onAuthrizationFailListener != null)
                        httpResponse = onAuthrizationFailListener
                                .OnAuthrizationFail(client, request,
                                        httpResponse);
                    else
                        Log.d(TAG, "onAuthrizationFailListener " +
                                "验证失败操作为null");
                }
                return httpResponse;
            }
        });
        return tempRequest;
    }

    /**
     * A null or empty userid is stored as "0", while userGuid is stored as given, even when it is
     * null. Example: setHeaderByUserInfo("", "g1") leaves userId "0" and USERGUID "g1", and the
     * request is then rebuilt over the updated map.
     */
    public static void setHeaderByUserInfo(String userid, String userGuid) {
        if (userid == null || userid.isEmpty())
            userid = "0";
        defaultHeader.put("USERGUID", userGuid);
        defaultHeader.put("userId", userid);

        request = intialNDJSONRequest();
    }

    public static void clearHeader() {
        // Removes USERGUID and userId from defaultHeader, then rebuilds the request.
        defaultHeader.remove("USERGUID");
        defaultHeader.remove("userId");
        request = intialNDJSONRequest();
    }

    /**
     * @param httpParams 传null代表空参
     */
    public static String send(String url, HttpParams httpParams) throws Exception {
        // A null httpParams is replaced by an empty set so that toNameValuePairs can be called;
        // every send method below repeats this step.
        if (httpParams == null)
            httpParams = new HttpParams();
        // Sends with requestMethod and no body, then returns the response object's toString().
        return request.send(url, httpParams.toNameValuePairs(),
                requestMethod, null)
                .toString();
    }

    /**
     * @param httpParams 传null代表空参
     * @param entity     如果传入实体类将以jsonPost的方式发送
     */
    public static String send(String url, HttpParams httpParams, Object entity) throws Exception {
        if (httpParams == null)
            httpParams = new HttpParams();
        // getStringEntity turns the entity into the request body, and the call is forced to POST
        // whatever requestMethod holds.
        return request.send(url, httpParams.toNameValuePairs(),
                HttpPost.METHOD_NAME, request.getStringEntity(entity))
                .toString();
    }

    /**
     * 将返回的json字符串转化为实体类
     *
     * @param httpParams please set null if no params
     */
    public static <T> T sendForEntity(String url, HttpParams httpParams, Class<T> returnType) throws Exception {
        if (httpParams == null)
            httpParams = new HttpParams();
        // Deserialisation into returnType happens inside NDJSONRequest. A null request entity
        // marks a body-less call, which uses requestMethod.
        return request.sendForEntity(url, httpParams.toNameValuePairs(),
                null, requestMethod, returnType);
    }

    /**
     * 将返回的json字符串转化为实体类
     *
     * @param httpParams please set null if no params
     */
    public static <T> T sendForEntity(String url, HttpParams httpParams, Object requestEntity, Class<T> returnType)
            throws Exception {
        if (httpParams == null)
            httpParams = new HttpParams();
        // This overload differs only in carrying requestEntity as a body, so POST is forced.
        return request.sendForEntity(url, httpParams.toNameValuePairs(),
                requestEntity, HttpPost.METHOD_NAME, returnType);
    }

    /**
     * 将返回的json字符串转化为实体类列表
     *
     * @param httpParams please set null if no params
     */
    public static <T> List<T> sendForEntityList(String url, HttpParams httpParams, Class<T> returnType)
            throws Exception {
        if (httpParams == null)
            httpParams = new HttpParams();
        // List counterpart of sendForEntity: no body, so requestMethod is used.
        return request.sendForEntityList(url, httpParams.toNameValuePairs(),
                null, requestMethod, returnType);
    }


    /**
     * 将返回的json字符串转化为实体类列表
     *
     * @param httpParams please set null if no params
     */
    public static <T> List<T> sendForEntityList(String url, HttpParams httpParams, Object requestEntity, Class<T> returnType)
            throws Exception {
        if (httpParams == null)
            httpParams = new HttpParams();
        // The body-carrying list variant always uses POST.
        return request.sendForEntityList(url, httpParams.toNameValuePairs(),
                requestEntity, HttpPost.METHOD_NAME, returnType);
    }


    /**
     * @param httpParams please set null if no params
     */
    public static JSONObject sendForJSONObject(String url, HttpParams httpParams)
            throws Exception {
        if (httpParams == null)
            httpParams = new HttpParams();
        // Both JSON getters send without a body, using requestMethod.
        return request.sendForJSONObject(url, httpParams.toNameValuePairs(),
                null, requestMethod);
    }

    public static JSONArray sendForJSONArray(String url, HttpParams httpParams)
            throws Exception {
        if (httpParams == null)
            httpParams = new HttpParams();
        return request.sendForJSONArray(url, httpParams.toNameValuePairs(),
                null, requestMethod);
    }

    /**
     * Returns the instance that is current at call time. A later header or listener change builds
     * a new one, so a held reference keeps pointing at the replaced instance.
     */
    public static NDHttpRequest getCurrentHttpRequest() {
        return request;
    }

    /**
     * @param url        服务上传路径
     * @param httpParams 参数
     * @param file       要被上传的文件
     * @return null if fail
     */
    public static UploadResult upload(String url, HttpParams httpParams, File file, long startPosition,
                                      UploadProgressListener listener)
            throws ClientProtocolException, IOException,
            AuthenticationException {
        // Any exception from sending or from JSONHelper deserialisation is caught and logged, and
        // the caller gets null. A null httpParams also ends in null here, because this method does
        // not replace it with an empty set.
        UploadResult retn = null;
        try {
            String result = request.upload(url, httpParams.toNameValuePairs(), file, startPosition, listener).toString();
            retn = (UploadResult) JSONHelper.deserialize(UploadResult.class, result);
        } catch (Exception e) {
            android.util.Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return retn;
    }

    /**
     * 上传文件 尝试多次
     */
    public static UploadResult upload(String url, File file, UploadResult lastTimeResult,
                                      int tryTimes, UploadProgressListener listener) throws ClientProtocolException, IOException, AuthenticationException {
        // fileName always carries the local absolute path. The resume fields are added only when a
        // previous result exists.
        HttpParams httpParams = new HttpParams().add("fileName", file.getAbsolutePath());
        long startPosition = 0l;
        // Resume case: startPosition is the upload size reported in the previous result, and
        // newFilePath passes on the server-side file path from that attempt.
        if (lastTimeResult != null) {
            startPosition = lastTimeResult.getUploadSize();
            String serverFileName = lastTimeResult.getNewFilePath();
            //如果有断点上传文件的名称
            httpParams.add("newFilePath", serverFileName).add("startPosition", Long.toString(startPosition));
        }
        UploadResult result = upload(url, httpParams, file, startPosition, listener);
        // tryTimes counts total attempts. With tryTimes 3 and every attempt failing, the file is
        // uploaded three times and the last result is returned; a tryTimes of 1 or less means a
        // single attempt. Each retry passes the failed result on, so a non-null result resumes
        // from its upload size, while a null one restarts from position 0 without resume fields.
        if ((result == null || !result.isIsSuccess()) && tryTimes > 1) {
            result = upload(url, file, result, tryTimes - 1, listener);
        }
        return result;
    }

    /**
     * Returns the live header map rather than a copy, so any edits made through it change the map
     * that later rebuilt requests are constructed from.
     */
    public static Map<String, String> getReqHeader() {
        return defaultHeader;
    }
}
