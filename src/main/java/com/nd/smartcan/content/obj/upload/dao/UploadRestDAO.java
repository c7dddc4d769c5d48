/*
 * Builds and sends content-service requests for chunked upload status checks, quick ("秒传") uploads
 * and per-service upload configuration. Every method that builds a request starts from the host
 * returned by HostUtils.getApiHost for the service, and sends it with the options from
 * getNoAuthOption. Requests are authorised in one of two ways: a caller-supplied session UUID in
 * the query string, or token, policy and date values obtained from an IGetToken implementation
 * just before the request. Status checks return the parsed response map, and quick uploads return
 * either a Dentry or the server's code value. Service configuration is cached in SharedPreferences
 * under "ServiceConfig_" plus the service name, together with a computed expiry time, and is
 * fetched again once that time has passed.
 */
package com.nd.smartcan.content.obj.upload.dao;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited RestDao get helper for status checks, and ClientResource directly for POST
 * and configuration requests.
 */
public class UploadRestDAO extends RestDao<Dentry> {

    // log标志
    private final static String TAG = UploadRestDAO.class.getSimpleName();

    public UploadRestDAO() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Every method passes a complete URL to its request, so no base resource URI is supplied here.
     */
    @Override
    protected String getResourceUri() {
        return null;
    }

    /**
     * 文件上传状态检查
     * @param serviceName 业务名称
     * @param dentryName 文件名称
     * @param dentryPath 文件路径
     * @param chunks 分片数量
     * @param session 上次容错上传的session
     * @return Map<String, Object> 上传状态信息
     */
    public final Map<String, Object> getUploadStatus(String serviceName, String dentryName, String dentryPath, int chunks, UUID session) throws Exception {
        Map<String, Object> uploadRes = null;
        // Checks run in order (name, then path, then session), so the first empty value decides
        // the error message, and no request is sent if any check fails.
        if(TextUtils.isEmpty(dentryName)) {
            throw new Exception("name must not be null");
        }
        if(TextUtils.isEmpty(dentryPath)) {
            throw new Exception("path must not be null");
        }
        if(session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }
        // Only path and name are URL-encoded. serviceName and chunks are appended as they are, and
        // the session is appended through UUID.toString, which gives the hyphenated 36-character
        // form.
        String path = Utils.urlEncode(dentryPath);
        String name = Utils.urlEncode(dentryName);

        // The path segment "upload/actions/status" is appended with no separator, so the host
        // value must already end with a slash.
        String requestUrl = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "upload/actions/status?serviceName=" + serviceName + "&session=" + session + "&path=" + path + "&name=" + name + "&chunks=" + chunks;


        // The null second argument and the no-auth options go to RestDao.get, which turns the
        // response into a Map for the caller.
        uploadRes = this.get(requestUrl, null, Map.class, getNoAuthOption());
        return uploadRes;
    }

    /**
     * 文件上传状态检查
     * @param serviceName 业务名称
     * @param dentryId 文件的id
     * @param chunks 分片数量
     * @param session 上次容错上传的session
     * @return Map<String, Object> 上传状态信息
     */
    public final Map<String, Object> getUploadStatusById(String serviceName, String dentryId, int chunks, UUID session) throws Exception {
        Map<String, Object> uploadRes = null;
        // Identifies the file by dentryId alone. The id is appended without encoding, unlike the
        // path and name in the name-based variant.
        if(TextUtils.isEmpty(dentryId)) {
            throw new Exception("dentryId must not be null");
        }
        if(session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }
        String requestUrl = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "upload/actions/status?serviceName=" + serviceName + "&session=" + session + "&dentryId=" + dentryId + "&chunks=" + chunks;

        uploadRes = this.get(requestUrl, null, Map.class, getNoAuthOption());
        return uploadRes;
    }


    /**
     * 文件上传状态检查
     * @param serviceName 业务名称
     * @param dentryPath 文件存储路径path
     * @param chunks 分片数量
     * @param session 上次容错上传的session
     * @return Map<String, Object> 上传状态信息
     */
    public final Map<String, Object> getUploadStatusByPath(String serviceName, String dentryPath, int chunks, UUID session) throws Exception {
        Map<String, Object> uploadRes = null;
        if(TextUtils.isEmpty(dentryPath)) {
            throw new Exception("dentryId must not be null");
        }
        if(session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }
        // This variant sends the storage path as filePath, URL-encoded, rather than as path and
        // name.
        String requestUrl = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "upload/actions/status?serviceName=" + serviceName + "&session=" + session + "&filePath=" + Utils.urlEncode(dentryPath) + "&chunks=" + chunks;

        uploadRes = this.get(requestUrl, null, Map.class, getNoAuthOption());
        return uploadRes;
    }

    /**
     * 文件上传状态检查
     * @param serviceName 业务名称
     * @param dentryName 文件名称
     * @param dentryPath 文件路径
     * @param chunks 分片数量
     * @param iGetToken IGetToken的实现类
     * @return Map<String, Object> 上传状态信息
     */
    public final Map<String, Object> getUploadStatus(String serviceName, String dentryName, String dentryPath, int chunks, IGetToken iGetToken) throws Exception {
        Map<String, Object> uploadRes = null;
        // Takes the place of the session parameter: no session is sent, and the request is
        // authorised by the token fields instead.
        if(TextUtils.isEmpty(dentryName)) {
            throw new Exception("name must not be null");
        }
        if(TextUtils.isEmpty(dentryPath)) {
            throw new Exception("path must not be null");
        }
        String path = Utils.urlEncode(dentryPath);
        String name = Utils.urlEncode(dentryName);
        IGetToken.TokenType tokenType = IGetToken.TokenType.STATUS;
        // The parameter string given to getToken holds the raw, unencoded path and name, while the
        // request URL carries the encoded forms built just above.
        TokenInfo tokenInfo = iGetToken.getToken(tokenType, dentryPath, null, "serviceName=" + serviceName + "&path=" + dentryPath + "&name=" + dentryName + "&chunks=" + chunks);
        // Each of the three token fields must be non-null and non-empty. A missing one throws
        // before any network call.
        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }
        if (tokenInfo.token == null || tokenInfo.token.equals("")) {
            throw new Exception("token must not be null");
        }
        if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
            throw new Exception("policy must not be null");
        }
        if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
            throw new Exception("date must not be null");
        }

        // Token and policy are appended exactly as returned, and only dateTime goes through
        // urlEncode.
        String requestUrl = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "upload/actions/status?serviceName=" + serviceName + "&path=" + path + "&name=" + name + "&chunks=" + chunks + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);


        uploadRes = this.get(requestUrl, null, Map.class, getNoAuthOption());
        return uploadRes;
    }


    /**
     * 文件上传状态检查
     * @param serviceName 业务名称
     * @param dentryId 文件的id
     * @param chunks 分片数量
     * @param iGetToken IGetToken的实现类
     * @return Map<String, Object> 上传状态信息
     */
    public final Map<String, Object> getUploadStatusById(String serviceName, String dentryId, int chunks, IGetToken iGetToken) throws Exception {
        Map<String, Object> uploadRes = null;
        if(TextUtils.isEmpty(dentryId)) {
            throw new Exception("dentryId must not be null");
        }
        IGetToken.TokenType tokenType = IGetToken.TokenType.STATUS;
        // Passes null for the path and the dentryId as the target, the reverse of the name-based
        // token variant.
        TokenInfo tokenInfo = iGetToken.getToken(tokenType, null, dentryId, "serviceName=" + serviceName + "&dentryId=" + dentryId + "&chunks=" + chunks);
        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }
        if (tokenInfo.token == null || tokenInfo.token.equals("")) {
            throw new Exception("token must not be null");
        }
        if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
            throw new Exception("policy must not be null");
        }
        if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
            throw new Exception("date must not be null");
        }

        String requestUrl = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "upload/actions/status?serviceName=" + serviceName + "&dentryId=" + dentryId + "&chunks=" + chunks + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);

        uploadRes = this.get(requestUrl, null, Map.class, getNoAuthOption());

        return uploadRes;
    }


    /**
     * 文件秒传接口
     * @param serviceName 业务名称
     * @param fileInfo 文件基础信息
     * @param session 上次容错上传的session
     * @return 成功时为Dentry，否则为返回的code，都没有时为null
     * @throws Exception session为空时
     */
    public final Object tryQuickUpload(String serviceName, HashMap fileInfo, UUID session) throws Exception {
        Object dentry = null;
        // The session is the only required input here; fileInfo is not checked before
        // serialisation.
        if(session == null || session.equals("")) {
            throw new Exception("session must not be null");
        }
        String jsonStr = null;
        try {
            jsonStr = JsonUtils.map2jsonStr(fileInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String requestUrl = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/actions/quick?serviceName=" + serviceName + "&session=" + session;
        ClientResource cr = new ClientResource(requestUrl);

        // The JSON text of fileInfo becomes the POST body. The query string carries only
        // serviceName and the session.
        cr.addField(jsonStr);

        String result = null;
        try {
            cr.setOptions(getNoAuthOption());
            // post returns the response body as a string. A ResourceException from the request
            // reaches the caller unchanged.
            result = cr.post();
        } catch (ResourceException e) {
            throw e;
        }
        JSONObject jsonResult = null;

        try {
            // A body that is not a JSON object throws JSONException to the caller instead of
            // returning null.
            jsonResult = new JSONObject(result);
        } catch (JSONException e) {
            throw e;
        }
        // The response decides the result type. With dentry_id present, the whole body is mapped
        // to a Dentry. Otherwise, with code present, the raw code value is returned, so
        // {"code":"X"} gives "X". With neither key, the result is null. If mapping to Dentry
        // throws IOException, the result also stays null.
        if(jsonResult.has("dentry_id")) {
            try {
                dentry = JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(jsonResult.has("code")) {
            try {
                dentry = jsonResult.get("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            return dentry;
        }
        return dentry;
    }

    /**
     * 文件秒传接口
     * @param serviceName 业务名称
     * @param fileInfo 文件基础信息，需含path与name
     * @param iGetToken IGetToken的实现类
     * @return Object 成功时为Dentry，否则为返回的code，都没有时为null
     */
    public final Object tryQuickUpload(String serviceName, Map fileInfo, IGetToken iGetToken) throws Exception {
        Object dentry = null;
        IGetToken.TokenType tokenType = IGetToken.TokenType.QUICK;
        // fileInfo must hold non-null path and name entries, or toString throws
        // NullPointerException. Path "/docs" and name "a.txt" give "/docs/a.txt" as the token
        // target.
        String path = fileInfo.get("path").toString() + "/" + fileInfo.get("name").toString();
        // A QUICK token is requested for the full file path, with only serviceName in the
        // parameter string.
        TokenInfo tokenInfo = iGetToken.getToken(tokenType, path, null, "serviceName=" + serviceName);
        if (tokenInfo == null) {
            throw new Exception("tokenInfo must not be null");
        }
        if (tokenInfo.token == null || tokenInfo.token.equals("")) {
            throw new Exception("token must not be null");
        }
        if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
            throw new Exception("policy must not be null");
        }
        if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
            throw new Exception("date must not be null");
        }
        String jsonStr = null;
        try {
            jsonStr = JsonUtils.map2jsonStr(fileInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This URL has no session; the token, policy and encoded date replace it.
        String requestUrl = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/actions/quick?serviceName=" + serviceName + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);
        ClientResource cr = new ClientResource(requestUrl);
        cr.addField(jsonStr);
        String result = null;
        try {
            cr.setOptions(getNoAuthOption());
            result = cr.post();
        } catch (ResourceException e) {
            throw e;
        }
        JSONObject jsonResult = null;

        try {
            jsonResult = new JSONObject(result);
        } catch (JSONException e) {
            throw e;
        }
        // Same result handling as the session variant: a Dentry, the code value, or null.
        if(jsonResult.has("dentry_id")) {
            try {
                dentry = JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(jsonResult.has("code")) {
            try {
                dentry = jsonResult.get("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            return dentry;
        }

        return dentry;
    }

    /**
     * 请求文件业务配置，本地缓存未过期时直接使用缓存
     * @param serviceName 业务名称
     * @return 业务配置，失败时可能为null或过期的缓存
     */
    public final ServiceConfig getServiceConfig(String serviceName) {
        ServiceConfig mServiceConfig = null;
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        // The cache key is per service, so each serviceName keeps its own stored configuration and
        // expiry.
        String mServiceConfigJson = preferencesUtil.getString("ServiceConfig_" + serviceName);
        if(mServiceConfigJson != null && !mServiceConfigJson.equals("")) {
            try {
                mServiceConfig = ClientResourceUtils.stringToObj(mServiceConfigJson, ServiceConfig.class);
                // expires_time is an absolute epoch-millisecond value stored with the cached JSON.
                // A cached copy is used only while it is still in the future.
                if(mServiceConfig.getExpires_time() > System.currentTimeMillis()) {
                    return mServiceConfig;
                }else {
                    // Tries the fetch at most three times. A ResourceException is logged and the
                    // next attempt runs, and a null response also moves on to the next attempt. If
                    // every attempt throws, mServiceConfig still holds the expired cached copy,
                    // which is returned at the end.
                    for(int i = 0; i < 3; i++) {
                        try {
                            ClientResource clientResource = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "services/serviceName/" + serviceName);

                            clientResource.setOptions(getNoAuthOption());
                            mServiceConfig = clientResource.get(ServiceConfig.class);

                            if(mServiceConfig != null) {
                                Map<String, Object> strategies = mServiceConfig.getStrategies();
                                // The expiry comes from strategies.direct.expires, read as
                                // seconds. For example, expires 3600 gives now + 3,600,000 ms. If
                                // the direct entry or its expires value is absent, the default is
                                // 24 hours, or 86,400,000 ms.
                                if(strategies != null && strategies.containsKey("direct")) {
                                    Map<String, Object> direct = (Map<String, Object>)strategies.get("direct");
                                    if(direct != null && direct.get("expires") != null) {
                                        long expires = Long.parseLong(direct.get("expires").toString());
                                        mServiceConfig.setExpires_time(System.currentTimeMillis() + 1000 * expires);
                                    }else {
                                        mServiceConfig.setExpires_time(System.currentTimeMillis() + 1000*60*60*24);
                                    }
                                }else {
                                    mServiceConfig.setExpires_time(System.currentTimeMillis() + 1000*60*60*24);
                                }

                                SharedPreferencesUtil preferencesUtil1 = new SharedPreferencesUtil(AppContextUtils.getContext());

                                // The computed expires_time is saved inside the stored JSON, so
                                // the next call can compare against it without another request.
                                preferencesUtil1.putString("ServiceConfig_" + serviceName, ClientResourceUtils.turnObjectToJsonParams(mServiceConfig));

                                return mServiceConfig;
                            }
                        } catch (ResourceException e) {
                            Log.e(TAG, "通过serviceName请求Service配置，异常信息：" + e.getMessage());
                        }
                    }
                }
            } catch (ResourceException e) {
                // A failure to parse the cached JSON is only printed. The method then returns
                // whatever mServiceConfig holds, and no fresh fetch is tried.
                e.printStackTrace();
            }
        }else {
            // With no cached value, the same three-attempt fetch runs. If no attempt yields a
            // configuration, the method returns null.
            for(int i = 0; i < 3; i++) {
                try {
                    ClientResource clientResource = new ClientResource(HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "services/serviceName/" + serviceName);
                    clientResource.setOptions(getNoAuthOption());
                    mServiceConfig = clientResource.get(ServiceConfig.class);

                    if(mServiceConfig != null) {
                        Map<String, Object> strategies = mServiceConfig.getStrategies();
                        if(strategies != null && strategies.containsKey("direct")) {
                            Map<String, Object> direct = (Map<String, Object>)strategies.get("direct");
                            if(direct != null && direct.get("expires") != null) {
                                long expires = Long.parseLong(direct.get("expires").toString());
                                mServiceConfig.setExpires_time(System.currentTimeMillis() + 1000 * expires);
                            }else {
                                mServiceConfig.setExpires_time(System.currentTimeMillis() + 1000*60*60*24);
                            }
                        }else {
                            mServiceConfig.setExpires_time(System.currentTimeMillis() + 1000*60*60*24);
                        }

                        SharedPreferencesUtil preferencesUtil1 = new SharedPreferencesUtil(AppContextUtils.getContext());

                        preferencesUtil1.putString("ServiceConfig_" + serviceName, ClientResourceUtils.turnObjectToJsonParams(mServiceConfig));

                        return mServiceConfig;
                    }
                } catch (ResourceException e) {
                    Log.e(TAG, "通过serviceName请求Service配置，异常信息：" + e.getMessage());
                }
            }
        }

        // This line is reached only when no attempt returned a configuration. The value can then
        // be null, or the expired cached copy when every refresh attempt threw.
        return mServiceConfig;
    }

    /**
     * Passes every argument straight to RestDao.patch and adds no behaviour of its own.
     */
    @Override
    protected <R> R patch(String requestUrl,
                          Map<String, Object> options,
                          Map<String, Object> fields,
                          Class<R> clazz) throws DaoException {

        return super.patch(requestUrl, options, fields, clazz);
    }

    /**
     * Returns a new HashMap on each call, so a caller that changes its copy does not affect the
     * options of other requests.
     */
    public static Map<String, Object> getNoAuthOption() {
        Map<String, Object> option1 = new HashMap<>();

        // The options hold a single entry, the "_maf_no_authorization" flag set to true, which is
        // handed to the request layer with each request.
        option1.put("_maf_no_authorization", true);
        return option1;
    }
}
