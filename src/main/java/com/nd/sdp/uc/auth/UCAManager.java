/*
 * Maps the account client's UCManagerBase contract onto the UCAuthenticationManager and
 * UCTokenManager singletons, turning their ResourceException failures into AccountException where
 * the contract declares it. Every login path that completes here (password, SMS, third platform)
 * runs loginOrg afterwards, which resolves the user's organization node paths, stores the
 * associated user ids in the shared mCurrentUser and in preferences as a comma-separated string,
 * and binds the first organization user. init reads that string back after a restart, and
 * logoutForce clears both copies on a background executor. Contract methods with no counterpart
 * either do nothing or throw the unsupported-operation exception from AuthUtil.
 */
package com.nd.sdp.uc.auth;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.Login;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.OnGuestListener;
import com.nd.smartcan.accountclient.OnInvalidTokenListener;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManagerBase;
import com.nd.smartcan.accountclient.UserSortWeight;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nd.uc.authentication.UCTokenManager;
import com.nd.uc.authentication.model.UcSession;
import com.nd.uc.authentication.utils.UCUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UCAManager extends UCManagerBase {

    private static final String TAG = "UCAManager";
    /**
     * Single wrapper handed to all callers and callbacks: getCurrentUser re-initializes it from
     * the authentication layer's user on each call, while its associate-user list is filled by
     * init and loginOrg and emptied by logoutForce.
     */
    UCACurrentUser           mCurrentUser    = new UCACurrentUser();


    @Override
    public void init() {
        // The authentication manager is initialized first because getCurrentUser below asks it for
        // the logged-in user; with nobody logged in, nothing is restored.
        UCAuthenticationManager.getInstance().init();

        CurrentUser currentUser = getCurrentUser();
        if (currentUser != null) {
            Context ctx = AppContextUtils.getContext();
            // Restores the ids that loginOrg saved, e.g. "101,202" adds 101 and 202; an unparsable
            // entry such as "abc" is logged and skipped while the others are still added.
            String userItems = PreferencesConfig.getInstance(ctx).getUserItems();

            if (!TextUtils.isEmpty(userItems)) {
                // The parsed ids are appended to the list already held by the wrapper; the list is
                // not cleared first here.
                String[] users = TextUtils.split(userItems, ",");
                for (String userId : users) {
                    try {
                        long id = Long.parseLong(userId);
                        currentUser.getAssociateUsers().add(id);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void login(String loginName, String password, LoginOptions options, String orgName,
                      String sessionId, String sessionKey, String identifyCode, String tId,
                      final LoginCallback callback) {
        // Asynchronous variant: options and orgName are not forwarded, the session id and key are
        // wrapped in a UcSession, and ALoginCallback adapts the caller's callback to the
        // authentication layer.
        UCAuthenticationManager.getInstance().login(loginName
                , password
                , new UcSession(sessionId, sessionKey, true)
                , identifyCode
                , tId
                , new ALoginCallback(callback));
    }

    @Override
    public boolean resetPassword(String mobile, String password, String smsCode, String orgName)
            throws IllegalArgumentException, AccountException {
        try {
            // Returns true on success; any ResourceException leaves as an AccountException, so a
            // false result is never produced here.
            UCAuthenticationManager.getInstance().resetPasswordbyMobile(mobile, password, smsCode);
            return true;
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public void logoutForce() {
        // The authentication layer is logged out at once on the caller's thread, and the
        // organization and preference cleanup is queued to the common executor afterwards.
        UCAuthenticationManager.getInstance().logout();
        ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (UCAuthenticationManager.getInstance().getCurrentUser() != null) {
                    // A new login has happened since this logout; its state must be kept.
                    return;
                }
                try {
                    // Resetting the organization user and node to 0 detaches the organization
                    // layer; a failure is only logged so the list and preference cleanup below
                    // still runs.
                    OrgUtil.setOrgUserId(0, 0);
                } catch (OrgException e) {
                    Log.e(TAG, "设置组织用户ID失败：" + e.getMessage());
                }

                mCurrentUser.getAssociateUsers().clear();

                Context ctx = AppContextUtils.getContext();
                // An empty string makes init's isEmpty check skip restoring, so no stale associate
                // users come back after a restart.
                PreferencesConfig.getInstance(ctx).setUserItems("");
            }
        });

    }

    @Override
    public boolean refreshToken() throws AccountException {
        try {
            UCAuthenticationManager.getInstance().refreshToken();
            return true;
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String areaCode
            , String sessionId, String identifyCode, String tId) throws AccountException{

        // Checked up front because type.id is read below; the caller gets IllegalArgumentException
        // rather than an AccountException.
        if (type == null) {
            throw new IllegalArgumentException("type can not be null");
        }

        try {
            UCAuthenticationManager.getInstance().sendSMSCodeToUser(mobile, type.id, areaCode
                    , sessionId, identifyCode, tId);
            return true;
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public User registerUser(String mobile, String password, String smsCode, String orgName,
                String groupId, String userName, String nickName, long deptId, String areaCode)
                throws IllegalArgumentException, AccountException {

        // Delegates with a null session id and key, then returns the logged-in user's info, or
        // null when the registration left no current user.
        registerUserByMobile(mobile, password, smsCode, orgName, groupId, userName, nickName
                            , deptId, areaCode, null, null);
        return getCurrentUser() == null ? null : getCurrentUser().getUserInfo();
    }

    @Override
    public void registerUserByMobile(String mobile, String password, String smsCode, String orgName,
                String groupId, String userName, String nickName, long deptId, String areaCode)
                throws IllegalArgumentException, AccountException {
        registerUserByMobile(mobile, password, smsCode, orgName, groupId, userName, nickName
                , deptId, areaCode, null, null);
    }

    @Override
    public void registerUserByMobile(String mobile, String password, String smsCode, String orgName
            , String groupId, String userName, String nickName, long deptId, String areaCode
            , String sessionId, String sessionKey) throws IllegalArgumentException, AccountException {
        // Only mobile, password and smsCode are required; empty userName or nickName are left out
        // of the field map, e.g. userName "" and nickName "Tom" send just nick_name=Tom.
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }

        try {
            Map<String, Object> fields = new HashMap<>();
            if (!TextUtils.isEmpty(userName)) {
                fields.put("user_name", userName);
            }

            if (!TextUtils.isEmpty(nickName)) {
                fields.put("nick_name", nickName);
            }

            UcSession ucSession = new UcSession(sessionId, sessionKey, true);
            UCAuthenticationManager.getInstance().registerUserByMobile(mobile, password, smsCode
                        , areaCode, ucSession, fields);
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public CurrentUser getCurrentUser() {
        // Fully qualified because the imported CurrentUser is the account-client type; the
        // authentication layer's user is copied into the shared wrapper rather than returned
        // directly.
        com.nd.uc.authentication.CurrentUser currentUser = UCAuthenticationManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            mCurrentUser.init(currentUser);
            return mCurrentUser;
        }

        return null;
    }

    @Override
    public long getCurrentUserId() {
        CurrentUser currentUser = getCurrentUser();
        // Zero stands for "nobody logged in".
        return currentUser == null ? 0 : currentUser.getUserId();
    }

    @Override
    public String getMACContent(IRequestDelegate requestDelegate, boolean isExpire) {
        // Builds the authorization value from the request's host, URI and method name, with null
        // as the final argument; isExpire plays no part.
        return UCTokenManager.getInstance().getAuthorization(requestDelegate.getHost(), requestDelegate.getURI()
                                                        , UCUtil.methodToString(requestDelegate.getMethod()), null);
    }

    @Override
    public boolean updateServerTime() throws AccountException {
        try {
            UCTokenManager.getInstance().updateServerTime();
            return true;
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        UCAuthenticationManager.getInstance().setBaseUrl(baseUrl);
    }

    @Override
    @Deprecated
    public void registerInvalidTokenListener(final OnInvalidTokenListener onInvalidTokenListener) {
        // Each call registers a fresh adapter with UCTokenManager; a null listener is tolerated
        // because the adapter checks before forwarding.
        UCTokenManager.getInstance().registerInvalidTokenListener(new com.nd.uc.authentication.OnInvalidTokenListener() {
            @Override
            public void onInvalidToken() {
                if (onInvalidTokenListener != null) {
                    onInvalidTokenListener.onInvalidToken();
                }
            }
        });
    }

    @Override
    public void registerInvalidTokenListener(String tag, OnInvalidTokenListener onInvalidTokenListener) {
        // The tag is dropped; registration goes through the untagged method above.
        registerInvalidTokenListener(onInvalidTokenListener);
    }

    @Override
    @Deprecated
    public void unregisterInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {
        // The listener argument is ignored and the fixed string "unregisterInvalidTokenListener"
        // is passed as the tag to the tagged overload.
        unregisterInvalidTokenListener("unregisterInvalidTokenListener");
    }

    @Override
    public void unregisterInvalidTokenListener(String tag) {
        // Removal goes through UCAuthenticationManager with the given tag.
        UCAuthenticationManager.getInstance().unregisterInvalidTokenListener(tag);
    }

    /**
     * Guest listeners are accepted but never stored or called.
     */
    @Override
    public void registerGuestListener(String tag, OnGuestListener onGuestListener) {
        //do nothing
    }

    @Override
    public void unregisterGuestListener(String tag) {
        //do nothing
    }

    @Override
    public void setCsDownPreHostAgent(String key, String csDownPreHostAgent) {
        //do nothing
    }

    @Override
    public UCManagerProxy getUCManagerProxy() {
        // Methods throwing the AuthUtil exception have no counterpart in this implementation, so
        // callers must not depend on them.
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void setUCManagerProxy(UCManagerProxy ucManagerProxy) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void setCurrentUser(long bizUid) throws AccountException {
        try {
            // Switches the organization layer to the given business uid with node id 0; an
            // OrgException is logged and converted to AccountException.
            OrgUtil.setOrgUserId(bizUid, 0);
        } catch (OrgException e) {
            Logger.e(TAG, "Org.getIOrgManager().setBizUid error:" + e.getMessage());
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public void loginThirdPlatform(String orgName, long type, String openId, String appId
            , String sourcePlat, String accessToken, final LoginCallback callback) {
        // orgName and type are not used; the network login and loginOrg run on the network
        // executor, and the result is either null for success or the caught exception, which
        // onPostExecute turns into the callback on the main thread.
        new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    UCAuthenticationManager.getInstance().loginThirdPlatform(openId, appId, sourcePlat, accessToken);
                    loginOrg();
                    return null;
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                // A null result means both the platform login and loginOrg succeeded; the callback
                // receives the shared mCurrentUser, whose associate users loginOrg has just
                // filled.
                if (o == null) {
                    if (callback != null) {
                        callback.onSuccess(mCurrentUser);
                    }
                } else if (o instanceof ResourceException) {
                    if (callback != null) {
                        callback.onFailed(AuthUtil.convertAccountException((ResourceException)o));
                    }
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), new Void[0]);
    }

    @Override
    public void loginThirdPlatformToUc(String orgName, String openId, String appId
            , String sourcePlat, String accessToken, LoginCallback callback) {
        // The null organization and type 0 are placeholders that loginThirdPlatform never reads.
        loginThirdPlatform(null, 0, openId, appId, sourcePlat, accessToken, callback);
    }

    @Override
    public void bindThirdPlatformToUc(String orgName, String openId, String appId
            , String sourcePlat, String accessToken, LoginCallback callback) {
        // Binding only happens for a logged-in user; otherwise nothing is done and the callback is
        // never invoked.
        if (UCAuthenticationManager.getInstance().getCurrentUser() != null) {
            UCAuthenticationManager.getInstance().getCurrentUser().bindThirdPlatform(orgName, openId, appId
                    , sourcePlat, accessToken, new ALoginCallback(callback));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the authentication singleton; the wrapper fields of this object are left as
        // they are.
        UCAuthenticationManager.releaseInstance();
    }

    @Override
    public String getIdentifyCodeUri(String id) {
        return UCAuthenticationManager.getInstance().getIdentifyCodeUri(id);
    }

    @Override
    public void loginThirdPlatformToUc(String orgName, String openId, String appId,
                                       String sourcePlat, String accessToken) throws ResourceException {
        // Synchronous variant on the caller's thread; loginOrg may log out again and throw, so a
        // returned call means the organization user is bound.
        UCAuthenticationManager.getInstance().loginThirdPlatform(openId, appId, sourcePlat, accessToken);
        loginOrg();
    }

    @Override
    public void bindThirdPlatformToUc(String orgName, String openId, String appId,
                                      String sourcePlat, String accessToken) throws ResourceException {
        // Same logged-in guard as the callback variant; when nobody is logged in the call returns
        // without error.
        if (UCAuthenticationManager.getInstance().getCurrentUser() != null) {
            UCAuthenticationManager.getInstance().getCurrentUser().bindThirdPlatform(orgName, openId, appId
                    , sourcePlat, accessToken);
        }
    }

    @Override
    public void registerUserByEmail(@NonNull String email, @NonNull String password, String groupId,
                                    long deptId, @NonNull String sessionId, @NonNull String sessionKey)
            throws ResourceException {

        // groupId and deptId are not sent; the extension parameters are passed as null.
        UCAuthenticationManager.getInstance().registerUserByEmail(email, password
                , new UcSession(sessionId, sessionKey, true), null);
    }

    @WorkerThread
    @Override
    public void registerUserByEmail(@NonNull String email, @NonNull String password, Map<String
                                                , String> param, @NonNull String sessionId, @NonNull String sessionKey)
            throws ResourceException {
        // Only pairs with a non-empty key and value are copied, which also keeps nulls out of the
        // ConcurrentHashMap, since it rejects null keys and values; e.g. {a=1, b=""} becomes
        // {a=1}.
        Map<String, Object> extendParams = new ConcurrentHashMap<>();
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    extendParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        UCAuthenticationManager.getInstance().registerUserByEmail(email, password
                , new UcSession(sessionId, sessionKey, true), extendParams);
    }

    @Override
    public void resetPasswordByEmail(@NonNull String email, @NonNull String orgName
            , @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        // orgName is not forwarded; only the email and the session reach the authentication layer.
        UCAuthenticationManager.getInstance().resetPasswordByEmail(email,
                new UcSession(sessionId, sessionKey, true));
    }

    @Override
    public void copyToken() throws ResourceException {
        UCTokenManager.getInstance().copyToken();
    }

    @Override
    public boolean hadShareToken() {
        return UCTokenManager.getInstance().hadShareToken();
    }

    @Override
    public void login(String loginName, String password, String orgName, String sessionId
                    , String sessionKey, String identifyCode, String tId, LoginOptions options)
            throws ResourceException {
        // Synchronous password login followed by loginOrg; orgName and options are not used, and
        // an organization failure surfaces as ResourceException after a forced logout.
        UCAuthenticationManager.getInstance().login(loginName, password, new UcSession(sessionId
                , sessionKey, true), identifyCode, tId);
        loginOrg();
    }

    @Override
    public void smsLogin(final String mobile, final String smsCode, String orgName, final LoginCallback callback) {
        // Same background-then-main-thread pattern as loginThirdPlatform, with orgName unused.
        new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {

                try {
                    UCAuthenticationManager.getInstance().smsLogin(mobile, smsCode);
                    loginOrg();
                    return null;
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                if (o == null) {
                    if (callback != null) {
                        callback.onSuccess(mCurrentUser);
                    }
                } else if (o instanceof ResourceException) {
                    if (callback != null) {
                        callback.onFailed(AuthUtil.convertAccountException((ResourceException)o));
                    }
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), new Void[0]);
    }

    @Override
    public void tokenLogin(@NonNull String token, @NonNull LoginCallback callback) {
        // Token login is fully asynchronous in the authentication layer and, unlike the other
        // login paths, does not run loginOrg here.
        UCAuthenticationManager.getInstance().tokenLogin(token, new ALoginCallback(callback));
    }

    // Binds the logged-in account to its first organization user; logs out again on failure
    private void loginOrg() throws ResourceException {
        try {
            // An account without organization node paths cannot be used, so it is logged out and
            // the login fails with status -1.
            List<NodePath> nodePaths = OrgUtil.getUserNodePath();
            if (nodePaths == null || nodePaths.isEmpty()) {
                logoutForce();
                throw new ResourceException(new Status(-1, "没有关联的组织用户"));
            }

            List<Long> associateUsers = OrgUtil.getAssociateUsers(nodePaths);
            // Clear then addAll replaces the list instead of appending to ids from an earlier
            // session or from init.
            mCurrentUser.getAssociateUsers().clear();
            mCurrentUser.getAssociateUsers().addAll(associateUsers);

            Context ctx = AppContextUtils.getContext();
            // Persisted as e.g. [101, 202] to "101,202", exactly the format init splits and parses
            // on the next start.
            PreferencesConfig.getInstance(ctx).setUserItems(TextUtils.join(",", associateUsers));

            NodePath nodePath = nodePaths.get(0);
            // Only the first node path is bound: its uid plus the last organization node id
            // derived from that path.
            OrgUtil.setOrgUserId(nodePath.getUid(), OrgUtil.getLastOrgNodeId(nodePath));
        } catch (OrgException | DaoException e) {
            // Organization or database failures also undo the login, so no half-bound session
            // remains; the cause's message is carried in a status -1 ResourceException.
            logoutForce();
            throw new ResourceException(new Status(-1, e.getMessage()));
        }
    }

    @Override
    public boolean isSso() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public boolean setSso(boolean isSso) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void loginWithEncrypt(String loginName, String password, LoginOptions options, String orgName, String sessionId, String sessionKey, String identifyCode, String tId, LoginCallback callback) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public LoginResult login(String loginName, String password, LoginOptions options, String orgName) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void logout(Context context, boolean isSso) throws AccountException {
        // context and isSso are ignored; this is the same forced logout with background cleanup.
        logoutForce();
    }

    @Override
    public void clearLogin() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void clearLogin(boolean isSso) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void clearLoginState() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public boolean validateToken(String token) throws AccountException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public String getCsDownPreHostAgent() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void clearCache() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void registerUserByMobile(Map<String, Object> params) throws AccountException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public boolean isloginThirdPlatform() {
        Context ctx = AppContextUtils.getContext();
        // Returns the flag stored in preferences; nothing in this class writes it.
        return PreferencesConfig.getInstance(ctx).isLoginThirdPlatform();
    }

    @Override
    public SessionResult getSession(int type, String orgName) throws ResourceException {
        // The session type is forwarded and the result wrapped in ASessionResult; orgName is not
        // used.
        return new ASessionResult(UCAuthenticationManager.getInstance().getSession(type));
    }

    @Override
    public void setSearchUserSortWeight(UserSortWeight userSortWeight) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public UserSortWeight getSearchUserSortWeight() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void setEnv(UCEnv ucEnv) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void setUcEnv(UCEnv env) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public UCEnv getEnv() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void setLogin(String serverUrl, Login login) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void convertLoginResultToCurUser(LoginResult loginResult, IThirdPlatformLoginInfo info,
                                            IThirdLoginParam thirdLoginParam) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void loginSaml2(String tenantId, String token) throws ResourceException {
        throw AuthUtil.newUnsupportedOperationException();
    }
}
