/*
 * Builds requests against a content service for stored entries (Dentry): it composes direct
 * download URLs by id or by path, rewrites existing storage URLs into direct ones, and fetches,
 * lists, deletes and copies entries over REST. Each operation joins an API host from HostUtils
 * with a query string that carries serviceName, then adds credentials: signed token fields when a
 * token provider is given, otherwise a session when a session provider is given. The REST methods
 * share one shape: a ClientResource with UploadRestDAO's no-auth options, remote errors rethrown
 * with their extra message, and JSON mapped to Dentry. The class keeps no per-instance state, and
 * initialize and onDestroy forward to CsBaseManager.
 */
package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.security.Base64;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云对象管理类
 */
public final class CSObjectManager {


    /**
     * Lazily created shared instance; volatile so a reference written under the class lock is seen
     * by other threads.
     */
    private static volatile CSObjectManager instance;
    private final static String TAG = CSObjectManager.class.getSimpleName();

    public CSObjectManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the instance on first call and returns the same object afterwards; the whole check
     * runs under the class lock, so two racing first calls cannot both construct one.
     */
    protected static CSObjectManager getInstance(){
        synchronized (CSObjectManager.class) {
            if (instance == null) {
                instance = new CSObjectManager();
            }
            return instance;
        }
    }

    /**
     * 初始化
     */
    public static void initialize() {
        // Passes null to the base manager; any setup it needs happens there, not in this class.
        CsBaseManager.initialize(null);
    }

    /**
     * 反初始化。
     */
    public static void onDestroy() {
        CsBaseManager.onDestroy();
    }

    /**
     * 获取下载地址
     * @param serviceName 业务名
     * @param dentryId 资源索引
     * @param size 资源尺寸大小，不大于0代表默认原尺寸。
     * @param ext 后缀
     * @param iGetToken token管理器接口，由App端实现
     * @param iGetSession session管理器接口，由App端实现
     * @return 直接下载URL
     * @throws Exception
     */
    protected String getDownloadUrlByDentryId(String serviceName, String dentryId, int size, String ext, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // Both identifiers are checked before any URL work, so an empty service name or id fails
        // fast with a plain Exception instead of producing a half-built URL.
        if(TextUtils.isEmpty(serviceName)) {
            throw new Exception("serviceName must not be null");
        }
        if (dentryId == null || TextUtils.isEmpty(dentryId.toString())) {
            throw new Exception("dentryId must not be null");
        }
        // Extra query fragment shared by the signed request and the final URL, so the token is
        // issued for exactly the options that will be sent. Example: size=120, ext="jpg" gives
        // "&size=120&ext=jpg"; size 0 and empty ext give "".
        String extra = "";
        if (size > 0) {
            extra = "&size=" + size;
        }
        if (!TextUtils.isEmpty(ext)) {
            extra += ("&ext="+ext);
        }
        String downloadUrl = "";
        // Credential choice is by provider, not by result: if a token provider exists the session
        // provider is never consulted, even when the token comes back empty.
        if(iGetToken!=null){
            TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.DOWNLOAD_ID, null, dentryId, "serviceName="+serviceName+extra);
            if(tokenInfo!=null && !TextUtils.isEmpty(tokenInfo.token)) {
                // Signed form: host, then dentryId, serviceName, the size/ext fragment, then
                // token, policy and expireAt from the TokenInfo. The host comes from the
                // per-service cache, with the ContentBaseUrl argument turned into a String as the
                // fallback.
                downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                        + "download/actions/direct?dentryId=" + dentryId
                        + "&serviceName=" + serviceName
                        + extra
                        + "&token=" + tokenInfo.token
                        + "&policy=" + tokenInfo.policy
                        + "&expireAt=" + tokenInfo.expireAt;
            }else{
                // A null TokenInfo or an empty token falls back to the unsigned URL rather than
                // failing.
                downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                        + "download/actions/direct?dentryId=" + dentryId
                        + "&serviceName=" + serviceName
                        + extra;
            }
        }else if(iGetSession!=null){
            // Session form: the session UUID's text is appended as the only credential; a null
            // session gives the unsigned URL.
            UUID session = iGetSession.getSession();
            if(session!=null && !TextUtils.isEmpty(session.toString())) {
                downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                        + "download/actions/direct?dentryId=" + dentryId
                        + "&serviceName=" + serviceName
                        + extra
                        + "&session=" + session.toString();
            }else{
                downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                        + "download/actions/direct?dentryId=" + dentryId
                        + "&serviceName=" + serviceName
                        + extra;
            }
        }else{
            // With neither provider the URL carries only the id, service name and size/ext
            // options.
            downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                    + "download/actions/direct?dentryId=" + dentryId
                    + "&serviceName=" + serviceName
                    + extra;
        }
        return downloadUrl;
    }

    /**
     * 获取下载地址
     * @param serviceName 业务名
     * @param path 路径
     * @param size 资源尺寸大小，不大于0代表默认原尺寸。
     * @param ext 后缀
     * @param iGetToken token管理器接口 由App端实现
     * @param iGetSession session管理器接口 由App端实现
     * @return 直接下载URL
     * @throws Exception
     */
    protected String getDownloadUrlByPath(String serviceName, String path, int size, String ext, IGetToken iGetToken, IGetSession iGetSession) throws Exception{
        // Same validation and URL assembly as the id variant, but the entry is addressed by a path
        // query parameter, which is appended without URL encoding.
        if(TextUtils.isEmpty(serviceName)) {
            throw new Exception("serviceName must not be null");
        }
        if (path == null || TextUtils.isEmpty(path.toString())) {
            throw new Exception("path must not be null");
        }
        String extra = "";
        if (size > 0) {
            extra = "&size=" +size;
        }
        if (!TextUtils.isEmpty(ext)) {
            extra += ("&ext="+ext);
        }
        String downloadUrl = "";
        if(iGetToken!=null){
            // The path goes in the token request's path slot with null for the id, the reverse of
            // the id variant.
            TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.DOWNLOAD_ID, path, null, "serviceName="+serviceName+extra);
            if(tokenInfo!=null && !TextUtils.isEmpty(tokenInfo.token)) {
                downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                        + "download/actions/direct?path=" + path
                        + "&serviceName=" + serviceName
                        + extra
                        + "&token=" + tokenInfo.token
                        + "&policy=" + tokenInfo.policy
                        + "&expireAt=" + tokenInfo.expireAt;

            }else{
                downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                        + "download/actions/direct?path=" + path
                        + "&serviceName=" + serviceName
                        + extra;
            }
        }else if(iGetSession!=null){
            UUID session = iGetSession.getSession();
            if(session!=null && !TextUtils.isEmpty(session.toString())) {
                downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                        + "download/actions/direct?path=" + path
                        + "&serviceName=" + serviceName
                        + extra
                        + "&session=" + session.toString();
            }else{
                downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                        + "download/actions/direct?path=" + path
                        + "&serviceName=" + serviceName
                        + extra;
            }
        }else{
            downloadUrl = HostUtils.getApiHostFromCache(serviceName, GlobalHttpConfig.getArgument("ContentBaseUrl") + "")
                    + "download/actions/direct?path=" + path
                    + "&serviceName=" + serviceName
                    + extra;
        }
        return downloadUrl;
    }


    /**
     * 如果源url已经是云存储下载地址，转化成直接下载地址。
     *
     * @param serviceName
     * @param url
     * @return
     * @throws Exception
     */
    protected String getDirectUrlByCsUrl(String serviceName, String url) throws Exception {
        // Returns null when the URL matches neither the "/download" nor the "/static/" form. Note
        // that indexOf(...) > 0 ignores a match at position 0.
        String downloadUrl = null;
        // serviceName is appended with "&" unconditionally, so for the "/download" form it only
        // reads as a parameter when the source URL already has a query.
        String csUrl = url +"&serviceName=" + serviceName;
        if (csUrl.indexOf("/download") > 0) {
            // replaceAll is regex-based, but "/download" has no special characters, so each
            // literal occurrence is rewritten.
            downloadUrl = csUrl.replaceAll("/download", "/download/actions/direct");
        }
        // The static form is checked after the download form, so when both appear its result
        // replaces the one computed above.
        if (csUrl.indexOf("/static/") > 0) {
            String splitStr = "v0.1";
            int splitStrLen = splitStr.length();
            int index_1 = csUrl.indexOf(splitStr);
            int index_2 = csUrl.indexOf("/static/");
            // Without the "v0.1" marker the static form cannot be split, and whatever the download
            // check produced (possibly null) is returned.
            if (index_1 < 0) {
                return downloadUrl;
            }
            // Everything before "v0.1" is kept as the host part; the marker itself is added back
            // when the new URL is built.
            String servicePoint = csUrl.substring(0, index_1);
            // session 位于 "v0.1/" 与 "/static/" 之间
            String session = csUrl.substring(index_1 + splitStrLen + 1, index_2);
            // The path ends at the query string, or at the end of the given URL when it has none.
            int index_3 = csUrl.indexOf("?");
            // "/static/" is 8 characters, so adding 7 keeps its trailing slash and the path starts
            // with "/". Example: "h/v0.1/S/static/a.png?k=1" gives index_1=2, index_2=8, session
            // "S" (chars 7 to 8) and path "/a.png" (15 up to "?").
            String path = csUrl.substring(index_2 + 7, index_3 < 0 ? url.length() : index_3);
            // Continuing the example, the result is
            // "h/v0.1/download/actions/direct?path=/a.png&session=S"; the source query, including
            // the appended serviceName, is dropped.
            downloadUrl = servicePoint + splitStr + "/download/actions/direct?path=" + path + "&session=" + session;
        }
        return downloadUrl;
    }

    /**
     * 通过源url拷贝资源文件
     *
     * @param dstServiceName dst资源文件的serviceName
     * @param dstPath        dst资源文件的path
     * @param dstScope       dst资源文件的scope
     * @param dstIGetToken         dst token管理器接口,由App端实现
     * @param dstIGetSession       dst session管理器接口,由App端实现
     * @param srcUrl         源url资源文件
     * @return 目标云存储对象信息
     * @throws Exception
     */
    protected Dentry copyByUrl(String dstServiceName, String dstPath, int dstScope, IGetToken dstIGetToken, IGetSession dstIGetSession, String srcUrl) throws Exception {
        // Thin wrapper; all validation and the request itself live in copy.
        return copy(dstServiceName,dstPath,dstScope,dstIGetToken,dstIGetSession,srcUrl);
    }

    /**
     * 获取云对象信息
     * @param serviceName
     * @param dentryId
     * @param iGetToken token管理器接口,由App端实现
     * @param iGetSession session管理器接口,由App端实现
     * @return
     * @throws Exception
     */
    protected Dentry getById(String serviceName,String dentryId,IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // Addressing by id: path is passed as null so get builds the "dentries/{id}" form.
        return get(serviceName,null,dentryId,iGetToken,iGetSession);
    }

    /**
     * 获取云对象信息
     * @param serviceName
     * @param path
     * @param iGetToken token管理器接口,由App端实现
     * @param iGetSession session管理器接口,由App端实现
     * @return
     * @throws Exception
     */
    protected Dentry getByPath(String serviceName,String path,IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // Addressing by path: the id is null, so get uses the "dentries/actions/get?path=" form.
        return get(serviceName, path,null,iGetToken,iGetSession);
    }

    /**
     * 删除云对象
     * @param serviceName
     * @param dentryId
     * @param iGetToken token管理器接口,由App端实现
     * @param iGetSession session管理器接口,由App端实现
     * @throws Exception
     */
    protected void deleteById(String serviceName,String dentryId,IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // Passes null for the path so delete targets "dentries/{id}".
        delete(serviceName, null, dentryId, iGetToken, iGetSession);
    }

    /**
     * 删除云对象
     * @param serviceName
     * @param path
     * @param iGetToken token管理器接口,由App端实现
     * @param iGetSession session管理器接口,由App端实现
     * @throws Exception
     */
    protected void deleteByPath(String serviceName,String path,IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // Passes null for the id so delete targets the "static" path form.
        delete(serviceName, path, null, iGetToken, iGetSession);
    }

    /**
     * 获取云对象列表
     * @param serviceName
     * @param path
     * @param filter
     * @param orderBy
     * @param limit
     * @param iGetToken token管理器接口,由App端实现
     * @param iGetSession session管理器接口,由App端实现
     * @return
     * @throws Exception
     */
    protected List<Dentry> list(String serviceName, String path, String filter, String orderBy, Integer limit,IGetToken iGetToken,IGetSession iGetSession) throws Exception {
        // Thin wrapper over getList, which requires a non-empty path.
        return getList(serviceName, path, filter, orderBy, limit, iGetToken, iGetSession);
    }


    /**
     * 获取云对象信息
     * @param serviceName
     * @param dentryId
     * @param path
     * @param iGetToken token管理器接口,由App端实现
     * @param iGetSession session管理器接口,由App端实现
     * @return
     * @throws Exception
     */
    private final Dentry get(String serviceName, String path, String dentryId, IGetToken iGetToken, IGetSession iGetSession) throws Exception{
        String uri = null;
        // At least one identifier is required; when both are given, the id takes precedence below,
        // both for the URL and for the token type.
        if (TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)) {
            throw new Exception("dentryId、 path must not all be null");
        }
        if (!TextUtils.isEmpty(dentryId)) {
            uri = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/" + dentryId + "?serviceName=" + serviceName;
        }else if (!TextUtils.isEmpty(path)) {
            // The path is URL-encoded here, unlike in the direct download URLs, because it is a
            // query value of the get action.
            uri = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/actions/get?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName;
        }
        // Unlike the download URL methods, a token provider here must return a complete TokenInfo;
        // a missing token, policy or dateTime throws instead of falling back.
        if(iGetToken!=null){
            TokenInfo tokenInfo = null;
            if (!TextUtils.isEmpty(dentryId)) {
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_ID, null, dentryId, "serviceName="+serviceName);
            }else if (!TextUtils.isEmpty(path)) {
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_PATH, path, null, "serviceName="+serviceName);
            }
            // The three field checks run in order, so the exception message names the first
            // missing one.
            if(tokenInfo==null){
                throw new Exception("tokenInfo must not be null");
            }
            if(tokenInfo.token==null || tokenInfo.token.equals("")){
                throw new Exception("token must not be null");
            }
            if(tokenInfo.policy==null || tokenInfo.policy.equals("")){
                throw new Exception("policy must not be null");
            }
            if(tokenInfo.dateTime==null || tokenInfo.dateTime.equals("")){
                throw new Exception("date_time must not be null");
            }
            // dateTime is URL-encoded and sent as "date", while token and policy are appended as
            // returned.
            uri = uri+ "&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+ Utils.urlEncode(tokenInfo.dateTime);
        }else if(iGetSession!=null){
            // The session value is appended through string concatenation of getSession()'s result,
            // with no empty check as in the download URLs.
            uri = uri+"&session="+iGetSession.getSession();
        }
        ClientResource cr = new ClientResource(uri);
        String result = null;
        try{
            // Options come from the upload DAO's no-auth set, since credentials travel in the
            // query string instead.
            cr.setOptions(UploadRestDAO.getNoAuthOption());
            result = cr.get();
        }catch (ResourceException e){
            // The remote error is rethrown with its extra info message when present; otherwise the
            // original error is rethrown.
            if(e.getExtraErrorInfo()!=null) {
                throw new Exception(e.getExtraErrorInfo().getMessage());
            }
            throw e;
        }
        JSONObject jsonResult;
        try {
            // A body that is not a JSON object is reported with the raw result as the message.
            jsonResult = new JSONObject(result);
        } catch (JSONException e) {
            throw new Exception("result="+result);
        }
        if (jsonResult != null) {
            // A "dentry_id" field marks a successful entry and the whole body is mapped to Dentry;
            // a mapping IOException is printed and the method falls through to return null.
            if (jsonResult.has("dentry_id")) {
                try {
                    return JsonUtils.json2pojo(result, Dentry.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if (jsonResult.has("code")) {
                try {
                    throw new Exception(jsonResult.get("code").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the body has neither field or mapping failed, so callers must handle a null
        // Dentry.
        return null;
    }


    /**
     * 删除云对象
     * @param serviceName
     * @param path
     * @param dentryId
     * @param iGetToken token管理器接口,由App端实现
     * @param iGetSession session管理器接口,由App端实现
     * @throws Exception
     */
    private final void delete(String serviceName, String path, String dentryId, IGetToken iGetToken, IGetSession iGetSession) throws Exception{
        String uri = null;
        // Same identifier rule as get: one of the two is needed and the id wins when both are
        // present.
        if (TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)) {
            throw new Exception("dentryId、 path must not all be null");
        }
        if (!TextUtils.isEmpty(dentryId)) {
            uri = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries/" + dentryId + "?serviceName=" + serviceName;
        }else if (!TextUtils.isEmpty(path)) {
            // The path form concatenates "static" directly with the path, so a path is expected to
            // begin with "/"; it is not URL-encoded here.
            uri = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "static" + path + "?serviceName=" + serviceName;
        }
        // Token handling mirrors get, using the delete token types and the same required fields.
        if(iGetToken!=null){
            TokenInfo tokenInfo = null;
            if (!TextUtils.isEmpty(dentryId)) {
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.DELETE_ID, null, dentryId, "serviceName="+serviceName);
            }else if (!TextUtils.isEmpty(path)) {
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.DELETE_PATH, path, null, "serviceName="+serviceName);
            }
            if(tokenInfo==null){
                throw new Exception("tokenInfo must not be null");
            }
            if(tokenInfo.token==null || tokenInfo.token.equals("")){
                throw new Exception("token must not be null");
            }
            if(tokenInfo.policy==null || tokenInfo.policy.equals("")){
                throw new Exception("policy must not be null");
            }
            if(tokenInfo.dateTime==null || tokenInfo.dateTime.equals("")){
                throw new Exception("date_time must not be null");
            }
            // The signed query is appended after serviceName, matching the "serviceName=..."
            // string the token was requested for.
            uri = uri+ "&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+ Utils.urlEncode(tokenInfo.dateTime);
        }else if(iGetSession!=null){
            uri = uri+"&session="+iGetSession.getSession();
        }
        ClientResource cr = new ClientResource(uri);
        try{
            cr.setOptions(UploadRestDAO.getNoAuthOption());
            // No response body is read: completing without ResourceException is treated as
            // success.
            cr.delete();
        }catch (ResourceException e){
            if(e.getExtraErrorInfo()!=null) {
                throw new Exception(e.getExtraErrorInfo().getMessage());
            }
            throw e;
        }

    }

    /**
     * 获取云对象列表
     * @param serviceName
     * @param path
     * @param filter
     * @param orderBy
     * @param limit
     * @param iGetToken token管理器接口,由App端实现
     * @param iGetSession session管理器接口,由App端实现
     * @return
     * @throws Exception
     */
    private final List<Dentry> getList(String serviceName, String path, String filter, String orderBy, Integer limit, IGetToken iGetToken, IGetSession iGetSession) throws Exception{
        // Listing has no id form, so an empty path is rejected before any URL is built.
        if (TextUtils.isEmpty(path)) {
            throw new Exception("path must not be null");
        }
        String uri = HostUtils.getApiHost(serviceName, "${ContentBaseUrl}") + "dentries?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName;
        // tokenStr mirrors every optional query parameter with raw values while the URI carries
        // encoded ones. Example: filter "a eq 1" is URL-encoded in the URI but appears as
        // "&$filter=a eq 1" in the token request.
        String tokenStr = "serviceName=" + serviceName;
        if (!TextUtils.isEmpty(filter)) {
            uri += "&$filter=" + Utils.urlEncode(filter);
            tokenStr += "&$filter="+filter;
        }
        if (!TextUtils.isEmpty(orderBy)) {
            uri += "&$orderby=" + Utils.urlEncode(orderBy);
            tokenStr += "&$orderby="+orderBy;
        }
        // A null or non-positive limit is omitted from both the URI and the token string, leaving
        // the page size to the server.
        if (limit != null && limit > 0) {
            uri += "&$limit=" + limit;
            tokenStr += "&$limit="+limit;
        }
        if(iGetToken!=null){
            // The token is requested for the list path with the full tokenStr, so it covers
            // filter, order and limit exactly as sent.
            TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.LIST_PATH, path, null, tokenStr);
            if(tokenInfo==null){
                throw new Exception("tokenInfo must not be null");
            }
            if(tokenInfo.token==null || tokenInfo.token.equals("")){
                throw new Exception("token must not be null");
            }
            if(tokenInfo.policy==null || tokenInfo.policy.equals("")){
                throw new Exception("policy must not be null");
            }
            if(tokenInfo.dateTime==null || tokenInfo.dateTime.equals("")){
                throw new Exception("date_time must not be null");
            }
            // Same required TokenInfo fields and encoding of the date as in get and delete.
            uri = uri+ "&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+ Utils.urlEncode(tokenInfo.dateTime);
        }else if(iGetSession!=null){
            uri = uri + "&session="+iGetSession.getSession();
        }
        // The request is a GET on the dentries collection; errors are unwrapped the same way as in
        // the single-entry methods.
        ClientResource cr = new ClientResource(uri);
        String result = null;
        try{
            cr.setOptions(UploadRestDAO.getNoAuthOption());
            result = cr.get();
        }catch (ResourceException e){
            if(e.getExtraErrorInfo()!=null) {
                throw new Exception(e.getExtraErrorInfo().getMessage());
            }
            throw e;
        }
        List<Dentry> entryList = null;
        try {
            // The list is read from the "items" array of the response. Malformed JSON or a
            // missing array is reported as an exception.
            String items = new JSONObject(result).get("items").toString();
            // The items array is re-serialized to text and mapped element by element to Dentry.
            entryList = JsonUtils.json2list(items, Dentry.class);
        } catch (JSONException e) {
            throw new Exception("result="+result);
        }
        return entryList;
    }

    /**
     * copy接口，根据源文件url创建文件
     *
     * @param dstServiceName 目标云存储文件 serviceName
     * @param path           目标云存储文件path
     * @param scope          目标存储空间
     * @param dstIGetToken         dst token管理器接口,由App端实现
     * @param dstIGetSession       dst session管理器接口,由App端实现
     * @param srcUrl         源文件url
     * @return
     * @throws Exception
     */
    private static Dentry copy(String dstServiceName, String path, int scope, IGetToken dstIGetToken, IGetSession dstIGetSession, String srcUrl) throws Exception {
        // token 授权方式未启用，只使用 session
        boolean useToken = false;
        IGetToken tokenProvider = null;
        // All three of destination service, destination path and source URL must be non-empty;
        // each check throws its own message.
        if(TextUtils.isEmpty(dstServiceName)) {
            throw new Exception("dstServiceName is not be null");
        }
        if(TextUtils.isEmpty(path)) {
            throw new Exception("dstPath is not be null");
        }
        if(TextUtils.isEmpty(srcUrl)) {
            throw new Exception("srcUrl is not be null");
        }
        // The source URL is Base64-encoded before it goes into the query, and mode=rename is
        // always sent; scope is appended as its integer value.
        String uri = HostUtils.getApiHost(dstServiceName, "${ContentBaseUrl}") + "dentries/actions/copy?path=" + Utils.urlEncode(path) + "&serviceName=" + dstServiceName + "&scope=" + scope + "&srcUrl=" + Base64.encode(srcUrl) + "&mode=rename";
        // tokenStr repeats the same parameters, starting with path, for use when the request is
        // signed.
        String tokenStr = "path=" + Utils.urlEncode(path) + "&serviceName=" + dstServiceName + "&scope=" + scope + "&srcUrl=" + Base64.encode(srcUrl) + "&mode=rename";
        if (useToken) {
            TokenInfo tokenInfo = tokenProvider.getToken(IGetToken.TokenType.COPY, path, null, tokenStr);
            if(tokenInfo==null){
                throw new Exception("tokenInfo must not be null");
            }
            if(tokenInfo.token==null || tokenInfo.token.equals("")){
                throw new Exception("token must not be null");
            }
            if(tokenInfo.policy==null || tokenInfo.policy.equals("")){
                throw new Exception("policy must not be null");
            }
            if(tokenInfo.dateTime==null || tokenInfo.dateTime.equals("")){
                throw new Exception("date_time must not be null");
            }
            uri = uri + "&token="+tokenInfo.token+"&policy="+tokenInfo.policy+"&date="+ Utils.urlEncode(tokenInfo.dateTime);
        } else if (dstIGetSession != null) {
            uri += "&session="+dstIGetSession.getSession();
        }
        ClientResource cr = new ClientResource(uri);
        String result = null;
        try {
            cr.setOptions(UploadRestDAO.getNoAuthOption());
            // The copy is a POST with all parameters in the URI; the JSON response is handled as
            // in get.
            result = cr.post();
        } catch(ResourceException e) {
            if(e.getExtraErrorInfo()!=null) {
                throw new Exception(e.getExtraErrorInfo().getMessage());
            }
            throw e;
        }
        JSONObject jsonResult = null;
        try {
            jsonResult = new JSONObject(result);
        } catch (JSONException e) {
            throw new Exception("result="+result);
        }
        // A "dentry_id" field gives the created entry; a "code" field becomes the message of a
        // thrown Exception.
        if(jsonResult.has("dentry_id")) {
            try {
                return JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if(jsonResult.has("code")) {
            try {
                throw new Exception(jsonResult.get("code").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Null is returned for a body with neither field or for a failed mapping, just as in get.
        return null;
    }

}
