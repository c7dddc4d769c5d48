/*
 * Connects JavaScript calls to the content-service client (CSClient) for uploads, downloads by
 * dentry id or by path, and download-URL lookup. Each asynchronous call checks its JSON
 * parameters, then picks an auth mode from scope and session. Results go back through the native
 * context: notify for progress (type 2) and token requests (type 1), and success or fail for the
 * outcome. When scope is 0 and no session is given, JSGetToken asks the page for a token with a
 * random key. It then waits until transmitTokenInfo stores a TokenInfo under that key in the
 * shared static map.
 */
package com.nd.sdp.cs.js;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.cs.utils.ImageUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CsTransitionJsInterface implements IJsModule{

    private static final String MODULE_NAME = "sdp.cs_transition";
    private static final String TAG = "CsTransitionJsInterface";
    /**
     * Token hand-off between threads: transmitTokenInfo and getTokenInfoH5 write entries, and
     * JSGetToken reads and removes them on a CSClient worker thread, so the map is synchronized
     * and static to reach every instance. Keys are the MD5 keys that JSGetToken sends to the page.
     */
    public static final Map<String, TokenInfo> mTokenInfoMap = Collections.synchronizedMap(new HashMap<String, TokenInfo>());

    public CsTransitionJsInterface() {
        // never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void init() {

    }

    @Override
    public String getEntryName(){
        return MODULE_NAME;
    }

    /**
     * Uploads a temporary file named by uuid, after optional image compression. The required keys
     * are serviceName, uuid and remoteDstPath, and each missing one fails with its own message
     * before any transfer starts.
     */
    @JsMethod(sync = false)
    public void upload(final INativeContext context, final JSONObject param) {
        if(param == null) {
            context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
            return;
        }

        final String serviceName = param.optString("serviceName");
        if(TextUtils.isEmpty(serviceName)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "serviceName is null"));
            return;
        }

        String uuid = param.optString("uuid");
        if(TextUtils.isEmpty(uuid)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "uuid is null"));
            return;
        }

        // The uuid only maps to a local path if JsTempFileManager registered that file earlier, so
        // an unknown uuid gives an empty path and fails here.
        String localPath = JsTempFileManager.instance().getFilePathByUUid(uuid);
        if(TextUtils.isEmpty(localPath)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "localPath is null"));
            return;
        }

        String remoteDstPath = param.optString("remoteDstPath");
        if(TextUtils.isEmpty(remoteDstPath)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "remoteDstPath is null"));
            return;
        }

        String tag = param.optString("tag");
        // scope becomes 0 when absent, because optInt returns 0 for a missing key.
        int scope = param.optInt("scope");
        int x = 0, y = 0;
        {
            JSONObject size = null;
            try {
                // compressSize arrives as a JSON string, not a nested object. For example
                // "{\"x\":800,\"y\":600}" gives x=800 and y=600, and an empty value skips
                // compression entirely.
                String s = param.optString("compressSize");
                if (!TextUtils.isEmpty(s)) {
                    size = new JSONObject(s);
                    if (size != null) {
                        x = size.optInt("x");
                        y = size.optInt("y");
                    }
                }
            } catch (JSONException e) {
                context.fail(ProtocolUtils
                        .getErrorMessage(false, "Get compress size exception " + e.getMessage()));
                return;
            }

            // If compressPicture returns null, the original file is uploaded unchanged.
            String compressLocalPath = null;
            if (size != null) {
                compressLocalPath = ImageUtils
                        .compressPicture(context.getContext(), localPath, x, y);
            }
            if (compressLocalPath != null) {
                localPath = compressLocalPath;
            }
        }

        // A non-empty session selects session auth and no token provider is used. The session must
        // be a UUID string, because JSGetSession parses it with UUID.fromString.
        String session = param.optString("session");
        if (TextUtils.isEmpty(session)) {
            CSClient.upload(serviceName, localPath, remoteDstPath, tag, scope,
                    new UploadProcessListener(context), new JSGetToken(context), null);
        } else {
            CSClient.upload(serviceName, localPath, remoteDstPath, tag, scope,
                    new UploadProcessListener(context), null, new JSGetSession(session));
        }

    }

    /**
     * Downloads a dentry to localPath and reports progress and the outcome through
     * DownloadProcessListener.
     */
    @JsMethod(sync = false)
    public void downloadById(final INativeContext context, final JSONObject param) {
        if(param == null) {
            context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
            return;
        }

        final String serviceName = param.optString("serviceName");
        if(TextUtils.isEmpty(serviceName)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "serviceName is null"));
            return;
        }

        String tmpDentryId = param.optString("dentryId");
        // optString returns the text "null" for a JSON null value, so that literal is rejected as
        // well as the empty string.
        if(TextUtils.isEmpty(tmpDentryId) || tmpDentryId.equals("null")) {
            context.fail(ProtocolUtils.getErrorMessage(false, "dentryId is null"));
            return;
        }

        final UUID dentry_id;
        try {
            // A string that is not a valid UUID throws IllegalArgumentException, and its message
            // is passed to the page as the failure.
            dentry_id = UUID.fromString(tmpDentryId);
        } catch (Exception e) {
            context.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
            return;
        }

        String localPath = param.optString("localPath");
        if(TextUtils.isEmpty(localPath)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "localPath is null"));
            return;
        }


        // size defaults to 0 when absent and goes to CSClient unchanged.
        int size = param.optInt("size");
        String tag = param.optString("tag");
        int scope = param.optInt("scope");
        String session = param.optString("session");
        // Each combination matches at most one branch. Scope 0 with no session uses a token from
        // the page, scope 0 with a session uses that session, and scope 1 uses neither. Any other
        // scope starts no download.
        if (scope == 0 && TextUtils.isEmpty(session)) {
            CSClient.downloadById(serviceName, dentry_id, localPath, tag, size,
                    new DownloadProcessListener(context), new JSGetToken(context), null);
        } if (scope == 0 && !TextUtils.isEmpty(session)) {
            CSClient.downloadById(serviceName, dentry_id, localPath, tag, size, 
                    new DownloadProcessListener(context), null, new JSGetSession(session));
        } if (scope == 1){
            CSClient.downloadById(serviceName, dentry_id, localPath, tag, size, 
                    new DownloadProcessListener(context), null, null);
        }
    }

    /**
     * Same flow as downloadById, but the remote file is addressed by path, so there is no UUID
     * parsing.
     */
    @JsMethod(sync = false)
    public void downloadByPath(final INativeContext context, final JSONObject param) {
        if(param == null) {
            Logger.e(TAG+":downloadByPath", "param is null");
            context.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
            return;
        }

        final String serviceName = param.optString("serviceName");
        if(TextUtils.isEmpty(serviceName)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "serviceName is null"));
            return;
        }

        String path = param.optString("path");
        if(TextUtils.isEmpty(path)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "path is null"));
            return;
        }

        String localPath = param.optString("localPath");
        if(TextUtils.isEmpty(localPath)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "localPath is null"));
            return;
        }

        int size = param.optInt("size");
        String tag = param.optString("tag");
        int scope = param.optInt("scope");
        String session = param.optString("session");
        if (scope == 0 && TextUtils.isEmpty(session)) {
            CSClient.downloadByPath(serviceName, path, localPath, tag, size,
                    new DownloadProcessListener(context), new JSGetToken(context), null);
        } if (scope == 0 && !TextUtils.isEmpty(session)) {
            CSClient.downloadByPath(serviceName, path, localPath, tag, size,
                    new DownloadProcessListener(context), null, new JSGetSession(session));
        } if (scope == 1){
            CSClient.downloadByPath(serviceName, path, localPath, tag, size,
                    new DownloadProcessListener(context), null, null);
        }
    }

    /**
     * Runs the lookup on a new thread because getDownloadUrlByDentryId returns its result
     * directly, and with JSGetToken it can block for up to 20 seconds.
     */
    @JsMethod(sync= false)
    public void getDownloadUrlById(final INativeContext context, final JSONObject param) {
        final String serviceName = param.optString("serviceName");
        if (TextUtils.isEmpty(serviceName) || serviceName.equals("null")) {
            context.fail(ProtocolUtils.getErrorMessage(false, "serviceName is null"));
            return;
        }
        final String dentryId = param.optString("dentryId");
        if(TextUtils.isEmpty(dentryId) || dentryId.equals("null")) {
            context.fail(ProtocolUtils.getErrorMessage(false, "dentryId is null"));
            return;
        }
        final int size = param.optInt("size");
        final int scope = param.optInt("scope");
        final String session = param.optString("session");

        Thread iThread = new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    // If scope matches no branch, imageUrl stays null. JSONObject.put with a null
                    // value drops the key, so returnMessage reaches the page empty.
                    String imageUrl = null;
                    if (scope == 0 && TextUtils.isEmpty(session)) {
                        imageUrl = CSClient.getDownloadUrlByDentryId(serviceName, dentryId, size,
                                new JSGetToken(context), null);
                    }
                    if (scope == 0 && !TextUtils.isEmpty(session)) {
                        imageUrl = CSClient.getDownloadUrlByDentryId(serviceName, dentryId, size,
                                null, new JSGetSession(session));
                    }
                    if (scope == 1) {
                        imageUrl = CSClient.getDownloadUrlByDentryId(serviceName, dentryId,
                                size, null, null);
                    }
                    JSONObject js= new JSONObject();
                    JSONObject returnMessage = new JSONObject();
                    try {
                        returnMessage.put("downloadurl", imageUrl);
                        js.putOpt("returnMessage", returnMessage);
                        context.success(js);
                    }catch (JSONException e) {
                        context.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                        return;
                    }
                } catch (Exception e) {
                    context.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
                    return;
                }
            }
        });
        iThread.start();
    }

    /**
     * Turns upload callbacks for one JS call into messages on that call's native context.
     */
    private class UploadProcessListener implements IUploadProcessListener {
        private INativeContext mNativeContext;

        public UploadProcessListener(INativeContext context) {
            this.mNativeContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNotifyProgress(String taskId, long progress, long total, float speed) {
            JSONObject js= new JSONObject();
            JSONObject returnMessage = new JSONObject();
            try {
                // Type 2 tells the page this is progress. Type 1 is used by JSGetToken for token
                // requests.
                js.put("type", 2);
                returnMessage.put("taskId", taskId);
                returnMessage.put("progress", progress);
                returnMessage.put("total", total);
                returnMessage.put("speed", speed);
                js.putOpt("returnMessage", returnMessage);
                mNativeContext.notify(js);
            }catch (JSONException e) {
                mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
            }
        }


        @Override
        public void onNotifySuccess(String taskId, Dentry dentry) {
            try {
                // On success the page receives the uploaded Dentry as a JSON string under
                // returnMessage.
                String result = JsonUtils.obj2json(dentry);
                mNativeContext.success(ProtocolUtils.getSuccessMessage(true, "returnMessage", result));
            } catch (IOException e) {
                mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
            }
        }

        @Override
        public void onNotifyFail(String taskId, Exception e) {
            String errorString = ProtocolUtils.getErrorMessage(false, e.getMessage());
            Log.d(TAG, errorString);
            mNativeContext.fail(errorString);
        }
    }
    /**
     * Download counterpart of UploadProcessListener, with the same progress message layout.
     */
    private class DownloadProcessListener implements IDownLoadProcessListener {
        private INativeContext mNativeContext;

        public DownloadProcessListener(INativeContext context) {
            this.mNativeContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNotifyProgress(String taskId, long progress, long total, float speed) {
            JSONObject js= new JSONObject();
            JSONObject returnMessage = new JSONObject();
            try {
                js.put("type", 2);
                returnMessage.put("taskId", taskId);
                returnMessage.put("progress", progress);
                returnMessage.put("total", total);
                returnMessage.put("speed", speed);
                js.putOpt("returnMessage", returnMessage);
            }catch (JSONException e) {
                mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
            }

            // The notify call sits outside the try, so it still runs after a JSONException. In
            // that case it sends whatever fields were filled.
            mNativeContext.notify(js);

        }

        @Override
        public void onNotifySuccess(String taskId, File file) {
            // The success payload is the task id, not the local file path.
            mNativeContext.success(ProtocolUtils.getSuccessMessage(true, "returnMessage", taskId));
        }

        @Override
        public void onNotifyFail(String taskId, Exception e) {
            mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
        }
    }

    /**
     * Gets a token from the JS side by sending a request and then blocking the calling thread
     * until the page answers through transmitTokenInfo.
     */
    private class JSGetToken implements IGetToken {
        private INativeContext mNativeContext;
        public JSGetToken(INativeContext context) {
            mNativeContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public TokenInfo getToken(final TokenType type, final String path, final String dentryId, final String params) {

            // The current time in milliseconds is part of the hash input, so repeated requests
            // with equal arguments get different keys. The page must echo this key back.
            final String key = MD5.getMD5(new StringBuffer(type.toString()).append(path).append(dentryId).append(params).append(""+System.currentTimeMillis()).toString());

            JSONObject js= new JSONObject();
            try {
                js.put("type", 1);
                js.put("key", key);

                JSONObject returnMessage = new JSONObject();
                returnMessage.put("token_type", type.toString());
                returnMessage.put("path", path);
                returnMessage.put("dentryId", dentryId);
                returnMessage.put("params", params);

                js.putOpt("returnMessage", returnMessage);
            } catch (JSONException e) {
                mNativeContext.fail(ProtocolUtils.getErrorMessage(false, e.getMessage()));
            }
            mNativeContext.notify(js);

            // Polls the shared map every 100 ms. If no entry appears within 20000 ms, it returns
            // null, and that null is passed to CSClient as the token.
            long waitStart = System.currentTimeMillis();
            while(true) {
                long now = System.currentTimeMillis();
                if(now - waitStart > 20000) {
                    return null;
                }

                if (mTokenInfoMap != null && mTokenInfoMap.containsKey(key))
                    break;

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Copies the fields into a new TokenInfo and removes the entry, so each key is used
            // once.
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.token = mTokenInfoMap.get(key).token;
            tokenInfo.dateTime = mTokenInfoMap.get(key).dateTime;
            tokenInfo.policy = mTokenInfoMap.get(key).policy;
            tokenInfo.expireAt = mTokenInfoMap.get(key).expireAt;
            mTokenInfoMap.remove(key);
            return tokenInfo;
        }

    }

    /**
     * Supplies a fixed session id to CSClient instead of a token.
     */
    private class JSGetSession implements IGetSession{
        private String session = null;

        public JSGetSession(String session) {
            super();
            this.session = session;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public UUID getSession(){
            return UUID.fromString(session);
        }
    }

    /**
     * Synchronous helper for the page. It POSTs path, dentry_id, token_type and params as form
     * fields to tokenReqUrl and returns the raw response body.
     */
    @JsMethod(sync= true)
    public String getTokenInfo(INativeContext context, JSONObject param) {
        String token_type = param.optString("token_type");
        String path = param.optString("path");
        String dentryId = param.optString("dentry_id");
        String params = param.optString("params");
        String tokenReqUrl = param.optString("tokenReqUrl");

        ClientResource cr = new ClientResource(tokenReqUrl);

        Map<String, String> _param = new HashMap<String, String>();
        if (path != null)
            _param.put("path", path);
        if (dentryId != null)
            _param.put("dentry_id", dentryId);
        _param.put("token_type", token_type.toString());
        _param.put("params", params);
        cr.addField(_param);

        // If the POST throws ResourceException, the page receives this empty string.
        String jsonResult = "";
        try {
            jsonResult = cr.post();

        } catch (ResourceException e1) {
            e1.printStackTrace();
        }

        return jsonResult;
    }

    /**
     * Completes the JSGetToken handshake. The page passes the key it received and a detailParam
     * JSON string whose token, policy, date and expire_at fields fill a TokenInfo.
     */
    @JsMethod(sync = true)
    public boolean transmitTokenInfo(INativeContext context, JSONObject param) {
        String key = param.optString("key");
        String detailParam = param.optString("detailParam");
        try {
            JSONObject jsonParam = new JSONObject(detailParam);
            String token = jsonParam.optString("token");
            String prefix = jsonParam.optString("policy");
            String date = jsonParam.optString("date");
            String expireAt = jsonParam.optString("expire_at");

            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.token = token;
            tokenInfo.policy = prefix;
            tokenInfo.dateTime = date;
            tokenInfo.expireAt = expireAt;

            // Storing the entry under the key wakes the matching JSGetToken poll on its next 100
            // ms check.
            mTokenInfoMap.put(key, tokenInfo);

            return true;
        } catch (JSONException e) {
            // False means detailParam was not valid JSON, so nothing was stored and the waiting
            // request will time out.
            return false;
        }
    }

    /**
     * Fetches a token natively and stores it in mTokenInfoMap under the given key, for a
     * JSGetToken waiting on that key.
     */
    public String getTokenInfoH5(String key, IGetToken.TokenType token_type, String path, String dentryId, String params) {

        //TODO: for test
        ClientResource cr = new ClientResource("http://cs.service.example/v0.1/test/direct/getToken?serviceName=sdk_sample");
        Map<String, String> param = new HashMap<String, String>();
        if (path != null)
            param.put("path", path);
        if (dentryId != null)
            param.put("dentry_id", dentryId);
        param.put("token_type", token_type.toString());
        param.put("params", params);
        cr.addField(param);
        String jsonResult;
        try {
            jsonResult = cr.post();

            TokenInfo tokenInfo = JsonUtils.json2pojo(jsonResult, TokenInfo.class);
            mTokenInfoMap.put(key, tokenInfo);
        } catch (ResourceException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The token is delivered only through the map. The return value is null on every path.
        return null;
    }
}
