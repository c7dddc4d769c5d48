/*
 * Keeps one signed-in account for the app and authenticates its requests against a user-center
 * server: login by password, SMS, SAML2, third-party platform or cloned token, plus registration,
 * logout and user lookup. Every successful login result goes through convertLoginResultToCurUser
 * and applyLoginResult into the shared currentUser, then through saveUserToDB into the
 * current-user DAO. init installs this object, a before-send handler and an error handler on the
 * SecurityDelegate singleton, so each outgoing request gets a MAC Authorization header from
 * getMACContent. On token-expired or timestamp errors the handler calls refreshToken or
 * updateServerTime, which tokenLock serialises. The main process keeps the user in the DAO, while
 * other processes read it through a bound UcServiceClient.
 */
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.uc.authentication.model.GetServerTimeResult;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.CurrentUserDao;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoContentProviderImpl;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoLocalImpl;
import com.nd.smartcan.accountclient.dao.OrgNodeCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UcShareTokenDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.proxy.impl.UCManagerProxyImpl;
import com.nd.smartcan.accountclient.service.IUcCallback;
import com.nd.smartcan.accountclient.service.UcServiceClient;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.accountclient.utils.DeviceInfoUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC管理类，包含用户登录、注册等操作接口
 */
public final class UCOManager extends UCManagerBase implements ICalculateMACContent {
    /**
     * The account now in use together with its MAC token; null means nobody is logged in. Logins,
     * copyToken, setSso and the DB or service sync methods replace it, clearLoginState nulls it,
     * and the SecurityDelegate handlers read it from network threads.
     */
    private UCOCurrentUser currentUser;
    /**
     * Changed only by setCsDownPreHostAgent, and only with a non-empty value.
     */
    private String csDownPreHostAgent = null;
    /**
     * Built once by initBeforeSendHandler and handed to the SecurityDelegate in
     * initSecurityDelegate, so it must exist before that registration.
     */
    private IFinalBeforeSendHandler beforeSendHandler;
    /**
     * Starts as the local DAO; setSso swaps it for the content-provider DAO when SSO is enabled.
     * It is only read or written when mainProcess is true.
     */
    private CurrentUserDao currentUserDao = new CurrentUserDaoLocalImpl();
    /**
     * Built once by initErrorHandler and added to the SecurityDelegate by initSecurityDelegate.
     */
    private ErrorHandler errorHandler;
    /**
     * Held only so getSearchUserSortWeight can return it; null is accepted.
     */
    private UserSortWeight searchUserSortWeight = null;
    /**
     * Set by init only outside the main process, then unbound and nulled by onDestroy.
     */
    private UcServiceClient.ServiceToken serviceToken;
    /**
     * True only when setSso was asked for SSO and an installed activity handles the SSO login
     * action; refreshCurrentUserFromDb does nothing while it is false.
     */
    private boolean sso = false;
    /**
     * Stays true until init asks UCUtil, so before init every DB-backed step behaves as in the
     * main process. After init it picks between the DAO (main process) and UcServiceClient (other
     * processes) for user state, token refresh and server time.
     */
    private boolean mainProcess = true;
    /**
     * Login strategy from setLogin; doLogin builds a new LoginImpl whenever this is null.
     */
    private Login loginImpl;
    /**
     * Lets only one refreshToken or updateServerTime run at a time. Both take it with tryLock, and
     * a caller that loses waits with lock() and unlock() until the running update finishes.
     */
    private final ReentrantLock tokenLock = new ReentrantLock();
    /**
     * Counts AUTH_UNAVAILABLE_TOKEN errors seen by errorHandler; the only reset to 0 happens in
     * that handler when the count has gone past 50.
     */
    private int unavailableTokenCount = 0;
    private final int maxUnavailableTokenRetries = 50;
    /**
     * Single slot; registering again overwrites it, and either unregister method clears it
     * whatever listener or key is passed.
     */
    private OnInvalidTokenListener invalidTokenListener = null;
    /**
     * Single slot for the guest-access listener, called by errorHandler when a guest request is
     * denied.
     */
    private OnGuestListener guestListener;
    /**
     * Created lazily by getUCManagerProxy and replaceable through setUCManagerProxy.
     */
    private UCManagerProxy ucManagerProxy = null;


    /**
     * Binds default server base URLs into GlobalHttpConfig, but only for keys that are still
     * unbound, so URLs the app set before building this object are kept.
     */
    public UCOManager() {
        if (GlobalHttpConfig.getArgument("UCBaseUrl") == null) {
            GlobalHttpConfig.bindArgument("UCBaseUrl", MAFUri.getUcServerUrl() + "v0.93/");
        }
        if (GlobalHttpConfig.getArgument("CSSessionUrl") == null) {
            GlobalHttpConfig.bindArgument("CSSessionUrl", MAFUri.getCsSessionUrl() + "v0.1/");
        }
        if (GlobalHttpConfig.getArgument("ContentBaseUrl") == null) {
            GlobalHttpConfig.bindArgument("ContentBaseUrl", MAFUri.getCsBaseUrl() + "v0.1/");
        }
        if (GlobalHttpConfig.getArgument("CaptchaBaseUrl") == null) {
            // Goes through setCaptchaBaseUrl rather than bindArgument, so whatever that setter
            // does also runs here.
            setCaptchaBaseUrl("https://captcha.service.example/v0.1/");
        }
    }

    /**
     * Turns the JSON from getMACContent into the header value ' MAC
     * id="<token>",nonce="<nonce>",mac="<mac>"'. It returns null when there is no user or token,
     * or when the JSON lacks a field; callers put that null straight into the Authorization
     * header.
     */
    private String buildMacAuthorization(IRequestDelegate requestDelegate) {
        String macContent = getMACContent(requestDelegate, false);
        if (!TextUtils.isEmpty(macContent)) {
            try {
                JSONObject jSONObject = new JSONObject(macContent);
                String accessToken = jSONObject.getString("access_token");
                String mac = jSONObject.getString("mac");
                return " MAC id=\"" + accessToken + "\",nonce=\"" + jSONObject.getString("nonce") + "\",mac=\"" + mac + "\"";
            } catch (JSONException e) {
                Logger.w("UCManager", "getMACContent:" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Signs data with HMAC-SHA256 using the key's bytes and returns the Base64 text. Flag 0 is
     * Base64.DEFAULT, which ends the text with a line break, so trim() removes it. Any failure,
     * such as a null key, is logged and turns into an empty string.
     */
    private static String hmacSha256Base64(String data, String key) {
        String mac;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac instance = Mac.getInstance(secretKeySpec.getAlgorithm());
            instance.init(secretKeySpec);
            mac = Base64.encodeToString(instance.doFinal(data.getBytes()), 0).trim();
        } catch (Exception e) {
            mac = "";
            Logger.w("UCManager", e.getMessage());
        }
        return mac;
    }

    /**
     * Scans every header and keeps the value of the last one named User-Agent, ignoring case; the
     * result is an empty string when the list is null or has no such header.
     */
    private String getUserAgentHeader(List<Header> headers) {
        String userAgent = "";
        if (headers != null) {
            for (Header header : headers) {
                userAgent = StringUtils.equalsIgnoreCase(header.getName(), "User-Agent") ? header.getValue() : userAgent;
            }
        }
        return userAgent;
    }

    /**
     * Builds the mobile registration body: mobile, password and mobile_code are always put, and
     * each optional field only when non-empty, or for node_id only when above 0. The public
     * callers pass realm as orgName, homePage as realm, userRealName as userName, userName as
     * nickname and preCode as countryCode, so those values land under org_name, realm, user_name,
     * nick_name and country_code.
     */
    @NonNull
    private Map<String, Object> buildRegisterParams(String phoneNumber, String password, String mobileCode, String orgName, String realm, String userName, String nickname, long nodeId, String countryCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("password", password);
        params.put("mobile_code", mobileCode);
        if (!TextUtils.isEmpty(orgName)) {
            params.put("org_name", orgName);
        }
        if (!TextUtils.isEmpty(realm)) {
            params.put("realm", realm);
        }
        if (!TextUtils.isEmpty(userName)) {
            params.put("user_name", userName);
        }
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nick_name", nickname);
        }
        if (nodeId > 0) {
            params.put("node_id", Long.valueOf(nodeId));
        }
        if (!TextUtils.isEmpty(countryCode)) {
            params.put("country_code", countryCode);
        }
        return params;
    }

    /**
     * Removes the stored row only in the main process; in other processes the stored user is left
     * untouched.
     */
    private void deleteUserFromDb(long userId) {
        if (this.mainProcess) {
            this.currentUserDao.delete(userId);
        }
    }


    /**
     * Copies a successful login result into the given user: id, a new MacToken, login time,
     * passport id and associate users. A null result, a null user or a result carrying an
     * exception leaves the user unchanged.
     */
    private void applyLoginResult(LoginResult loginResult, UCOCurrentUser currentUser) {
        if (loginResult != null && loginResult.getException() == null && currentUser != null) {
            if (!TextUtils.isEmpty(loginResult.getUid())) {
                // Skipped when uid is empty, so the user keeps its earlier id.
                currentUser.userId = StringUtils.toLong(loginResult.getUid());
            }
            MacToken macToken = new MacToken();
            macToken.setAccessToken(loginResult.getAccessToken());
            macToken.setRefreshToken(loginResult.getRefreshToken());
            macToken.setExpireAt(loginResult.getExpireAt());
            macToken.setMacKey(loginResult.getMacKey());
            macToken.setMacAlgorithm(loginResult.getMacAlgorithm());
            // The server time from the response and the local elapsed clock taken next form a
            // pair; getMACContent adds the elapsed time since login to this server time to build
            // each nonce.
            macToken.setCurrentTime(loginResult.getServerTime());
            currentUser.setMacToken(macToken);
            currentUser.setLoginTime(SystemClock.elapsedRealtime());
            if (!TextUtils.isEmpty(loginResult.getPassportId())) {
                currentUser.setPassportId(StringUtils.toLong(loginResult.getPassportId()));
            }
            // The associate list is cleared and rebuilt only when the result carries user items;
            // "7,x,9" gives [7, 9] because the bad entry is logged and skipped. With no items the
            // old list stays.
            if (!TextUtils.isEmpty(loginResult.getUserItems())) {
                String[] split = TextUtils.split(loginResult.getUserItems(), ",");
                currentUser.getAssociateUsers().clear();
                for (String str : split) {
                    try {
                        long parseLong = Long.parseLong(str);
                        currentUser.getAssociateUsers().add(Long.valueOf(parseLong));
                    } catch (NumberFormatException e) {
                        Logger.w("UCManager", e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Decrypts in place the fields the server DES-encrypts with the per-session key. With an empty
     * key or a null result nothing changes, which lets unencrypted flows pass through.
     */
    private void decryptLoginResult(LoginResult loginResult, String encryptKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        if (loginResult != null && !TextUtils.isEmpty(encryptKey)) {
            loginResult.setMacKey(DesUtil.decrypt(encryptKey, loginResult.getMacKey()));
            loginResult.setUid(DesUtil.decrypt(encryptKey, loginResult.getUid()));
            // Passport id and user items are optional in the response, so they are decrypted only
            // when present, while mac key and uid are always decrypted.
            if (!TextUtils.isEmpty(loginResult.getPassportId())) {
                loginResult.setPassportId(DesUtil.decrypt(encryptKey, loginResult.getPassportId()));
            }
            if (!TextUtils.isEmpty(loginResult.getUserItems())) {
                loginResult.setUserItems(DesUtil.decrypt(encryptKey, loginResult.getUserItems()));
            }
        }
    }

    /**
     * Runs doLogin on the network executor and reports back through the callback. The background
     * step returns null on success or the ResourceException, and onPostExecute maps that to
     * onSuccess or onFailed.
     */
    private void loginAsync(LoginOptions loginOptions,
                            final String loginName, final String password,
                            final String orgName, final String sessionId,
                            final String encryptKey, final String identifyCode,
                            final String tid, final LoginCallback callback) {
        new AsyncTask<Void, Integer, Object>() {
            protected Object runLogin(Void... voidArr) {
                try {
                    // doLogin wraps any non-ResourceException into a ResourceException with status
                    // -1, so catching ResourceException here covers every failure it reports.
                    doLogin(loginName, password, orgName, sessionId, encryptKey, identifyCode, tid, loginOptions);
                    return null;
                } catch (ResourceException e) {
                    Logger.w("UCManager", "loginAsync:" + e.getMessage());
                    return e;
                }
            }

            @Override
            protected Object doInBackground(Void... voidArr) {
                return runLogin(voidArr);
            }

            @Override
            protected void onPostExecute(Object obj) {
                // Runs on the main thread after the background login; the callback gets the
                // currentUser that doLogin just filled in.
                if (obj == null) {
                    if (callback != null) {
                        callback.onSuccess(currentUser);
                    }
                } else if ((obj instanceof ResourceException) && callback != null) {
                    callback.onFailed(UCOManager.toAccountException((ResourceException) obj));
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), new Void[0]);
    }

    /**
     * Builds the token request body by hand, sends it through the configured Login strategy, then
     * decrypts and stores the result as the current user. The password passed in has already been
     * through the proxy's encrypt in the public login methods.
     */
    private void doLogin(String loginName, String password, String orgName, String sessionId, String encryptKey,
                         String identifyCode, String tid, LoginOptions loginOptions) throws ResourceException {
        try {
            // With a session key, login name and password are DES-encrypted again before going
            // into the body; the other fields stay plain.
            if (!TextUtils.isEmpty(encryptKey)) {
                loginName = DesUtil.encrypt(encryptKey, loginName);
                password = DesUtil.encrypt(encryptKey, password);
            }
            String jsonString = String.format("{\"login_name\":\"%s\",\"password\":\"%s\"", new Object[]{loginName, password});
            if (!TextUtils.isEmpty(orgName)) {
                jsonString = jsonString + String.format(",\"org_name\":\"%s\"", new Object[]{orgName});
            }
            if (!TextUtils.isEmpty(sessionId)) {
                jsonString = jsonString + String.format(",\"session_id\":\"%s\"", new Object[]{sessionId});
            }
            if (!TextUtils.isEmpty(identifyCode)) {
                jsonString = jsonString + String.format(",\"identify_code\":\"%s\"", new Object[]{identifyCode});
            }
            if (!TextUtils.isEmpty(tid)) {
                jsonString = jsonString + String.format(",\"tid\":\"%s\"", new Object[]{tid});
            }

            LoginResult loginResult;

            // The device id, device type and model go on last, and the closing brace is only added
            // here, so every optional field above must be appended before this line.
            String csString = jsonString + String.format(",\"imei\":\"%s\"", new Object[]{DeviceInfoUtil.getUniqueIdentification(AppContextUtils.getContext())})
                    + ",\"device_type\":\"android\"" + String.format(",\"device_desc\":\"%s\"", new Object[]{Build.MODEL})
                    + "}";

            // The strategy from setLogin wins; otherwise a new LoginImpl handles this single call.
            if (loginImpl != null) {
                loginResult = loginImpl.login(csString, loginOptions);
            } else {
                loginResult = new LoginImpl().login(csString, loginOptions);
            }
            // Decryption must come before conversion because uid and mac key arrive encrypted when
            // a session key was used, and applyLoginResult parses uid as a number.
            decryptLoginResult(loginResult, encryptKey);
            convertLoginResultToCurUser(loginResult, null, null);
        } catch (ResourceException e) {
            Logger.w("UCManager", "login:" + e.getMessage());
            throw e;
        } catch (Exception e2) {
            Logger.w("UCManager", "login:" + e2.getMessage());
            UcExceptionReporterHelper.reportErrorException("", "UCManager", e2);
            throw new ResourceException(new com.nd.smartcan.core.restful.Status(-1));
        }
    }

    /**
     * Registers through the proxy and logs the new account in. session_id is added to the map only
     * when non-empty, which changes the caller's map.
     */
    private void registerByMobile(Map<String, Object> map, String sessionId, String encryptKey) throws IllegalArgumentException, AccountException {
        if (!TextUtils.isEmpty(sessionId)) {
            map.put("session_id", sessionId);
        }
        LoginResult loginResult = (LoginResult) new LoginResult.LoginResultConverter().toObject(getUCManagerProxy().registerUserByMobile(map));
        // A decryption failure is only logged; the result is still handed to
        // convertLoginResultToCurUser.
        try {
            decryptLoginResult(loginResult, encryptKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | InvalidKeySpecException | BadPaddingException | IllegalBlockSizeException e) {
            Logger.w("UCManager", "registerUserByMobile:" + e.getMessage());
        }
        convertLoginResultToCurUser(loginResult, null, null);
    }

    /**
     * True when at least one activity answers the plain intent for this action under
     * MATCH_DEFAULT_ONLY.
     */
    private static boolean isIntentHandled(Context context, String action) {
        return context.getPackageManager().queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Keeps the HTTP status and the server's extra error info so callbacks see the server's error
     * code.
     */
    private static AccountException toAccountException(ResourceException exception) {
        return new AccountException(exception.getStatus(), exception.getExtraErrorInfo());
    }

    /**
     * The two handlers are created first because their fields are passed to the SecurityDelegate
     * right after. This object is set as the MAC calculator, so every signed request calls
     * getMACContent.
     */
    @Deprecated
    private void initSecurityDelegate() {
        initBeforeSendHandler();
        initErrorHandler();
        SecurityDelegate.getInstance().setCalculateMACContent(this);
        SecurityDelegate.getInstance().setFinalBeforeSendHandler(this.beforeSendHandler);
        SecurityDelegate.getInstance().addErrorHandler(this.errorHandler);
        LogHandler.i("UCManager", "initSecurityDelegate success === ");
    }

    /**
     * Deletes the old refresh token on the server with no auth header and a single attempt. A
     * failure is reported and logged only, because the new token pair is already stored.
     */
    private void deleteRefreshToken(String refreshToken) {
        ClientResource clientResource = new ClientResource("${UCBaseUrl}refresh_tokens/${refresh_token}");
        clientResource.setOptions(UCUtil.getNoAuthOption());
        try {
            clientResource.setRetryAttempts(1);
            clientResource.bindArgument("refresh_token", refreshToken);
            clientResource.delete();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            Logger.w("UCManager", "删除RefreshToken失败，不影响使用" + e.getMessage());
        }
    }


    /**
     * Asks the server to clone the token named in a MAC JSON (access_token, mac, nonce) and
     * returns the new login result. It stores nothing itself, and JSON or request errors are
     * rethrown after logging.
     */
    private LoginResult cloneTokenFromMac(@NonNull String macContent) throws ResourceException, JSONException {
        Logger.w("UCManager", "copyTokenFormUC start");
        String traceId = "";
        try {
            JSONObject jSONObject = new JSONObject(macContent);
            String mac = jSONObject.getString("mac");
            String nonce = jSONObject.getString("nonce");
            String accessToken = jSONObject.getString("access_token");
            String url = "${UCBaseUrl}tokens/" + accessToken + "/actions/clone";
            ClientResource clientResource = new ClientResource(url);
            traceId = clientResource.getTraceId();
            UCUtil.addUcColl(clientResource);
            // The no-auth option keeps the before-send handler from adding the current user's
            // header; the header built from the supplied MAC content is used instead.
            clientResource.setOptions(UCUtil.getNoAuthOption());
            clientResource.addHeader("Authorization", " MAC id=\"" + accessToken + "\",nonce=\"" + nonce + "\",mac=\"" + mac + "\"");
            // The request delegate is built only to read the URI and host the server expects in
            // the body next to mac and nonce.
            RequestDelegateImpl requestDelegateImpl = new RequestDelegateImpl(clientResource, 1);
            clientResource.addField("mac", mac);
            clientResource.addField("nonce", nonce);
            clientResource.addField("http_method", "POST");
            clientResource.addField("request_uri", requestDelegateImpl.getURI());
            clientResource.addField("host", requestDelegateImpl.getHost());
            LoginResult loginResult = (LoginResult) clientResource.post(new LoginResult.LoginResultConverter());
            Logger.w("UCManager", "copyTokenFormUC end");
            return loginResult;
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(traceId, e);
            Logger.w("UCManager", "copyTokenFormUC error:" + e.getMessage());
            throw e;
        } catch (JSONException e2) {
            Logger.w("UCManager", "copyTokenFormUC:" + e2.getMessage());
            throw e2;
        }
    }

    /**
     * Only in SSO mode in the main process, reloads the stored user so a login done by another SSO
     * app is picked up. The stored user is adopted when none is held, or when both have tokens
     * whose server times differ (held 1000 ms, stored 2000 ms gives the stored one); otherwise the
     * held user stays.
     */
    private void refreshCurrentUserFromDb() {
        if (this.sso && mainProcess) {
            UCOCurrentUser user = this.currentUserDao.get();
            UCOCurrentUser heldUser = this.currentUser;
            if (user != null && (heldUser == null || (user.getMacToken() != null && heldUser.getMacToken() != null && user.getMacToken().getCurrentTime().getTime() != heldUser.getMacToken().getCurrentTime().getTime()))) {
                this.currentUser = user;
            }
        }
    }

    /**
     * The same adoption rule as refreshCurrentUserFromDb, but outside the main process and with
     * the service's user as source. A null answer from the service never clears the held user.
     */
    private void syncCurrentUserFromService() {
        if (!this.mainProcess) {
            UCOCurrentUser serviceUser = UcServiceClient.getCurrentUser();
            if (serviceUser != null && (this.currentUser == null || (serviceUser.getMacToken() != null && this.currentUser.getMacToken() != null && serviceUser.getMacToken().getCurrentTime().getTime() != this.currentUser.getMacToken().getCurrentTime().getTime()))) {
                this.currentUser = serviceUser;
            }
        }
    }

    /**
     * Handler that runs last before each request. With no user it only adds an Orgname header when
     * guest mode is on and an org name is set. With a user it sets the MAC Authorization header
     * and adds the user id to the User-Agent.
     */
    private void initBeforeSendHandler() {
        if (this.beforeSendHandler == null) {
            this.beforeSendHandler = new IFinalBeforeSendHandler() {
                @Override
                public void handle(IExtendedRequestDelegate requestDelegate) throws ResourceException {
                    if (currentUser == null) {
                        if (guestMode && !TextUtils.isEmpty(orgName)) {
                            requestDelegate.setRequestHead("Orgname", orgName);
                            return;
                        }
                        return;
                    }

                    // The field is read once into a local so the id used below comes from the same
                    // object that was checked for null.
                    CurrentUser user = currentUser;
                    requestDelegate.setRequestHead("Authorization", buildMacAuthorization(requestDelegate));
                    // The user id is Base64-encoded without line breaks before being appended;
                    // user id 123 becomes "MTIz".
                    requestDelegate.setRequestHead("User-Agent", ClientResourceUtils.appendUserAgent(getUserAgentHeader(requestDelegate.getHeaders()), Base64.encodeToString(String.valueOf(user.getUserId()).getBytes(), Base64.NO_WRAP)));
                }
            };
        }
    }

    /**
     * Handler that decides, from the server's error code, whether a failed request is sent again:
     * it returns 1 after renewing the token or clock, or for an unavailable-token retry, and 0
     * otherwise. Errors without extra info or without a code are left alone.
     */
    private void initErrorHandler() {
        if (this.errorHandler == null) {
            this.errorHandler = new ErrorHandler() {
                @Override
                public int handle(IRequestDelegate requestDelegate, ResourceException resourceException) {
                    boolean needForceRetry = false;
                    ExtraErrorInfo extraErrorInfo = resourceException.getExtraErrorInfo();
                    if (extraErrorInfo != null && !TextUtils.isEmpty(extraErrorInfo.getCode())) {
                        if (currentUser == null) {
                            // Without a logged-in user, only a guest-access-denied error in guest
                            // mode does anything, and only when a guest listener is set. The
                            // listener's exceptions are logged so the handler still returns.
                            if (guestMode && extraErrorInfo.getCode().equals(Code.GUEST_ACCESS_DENIED.getCode()) && guestListener != null) {
                                Logger.d("UCManager", "onGuestAccessDenied start");
                                long startTime = System.currentTimeMillis();
                                try {
                                    guestListener.onGuestAccessDenied();
                                } catch (Exception e) {
                                    Logger.e("UCManager", "onGuestAccessDenied error" + e.getMessage());
                                }

                                Logger.d("UCManager", "onGuestAccessDenied end, time=" + (System.currentTimeMillis() - startTime) + "ms");
                            }
                        } else if (extraErrorInfo.getCode().equals(Code.AUTH_TOKEN_EXPIRED.getCode())) {
                            // When the failing request is itself the refresh call, refreshing
                            // again would fail the same way, so the token is dropped instead.
                            if (!requestDelegate.getURI().contains("/actions/refresh?persist=1")) {
                                try {
                                    refreshToken();
                                    // The Authorization header is rebuilt after the refresh so the
                                    // retry is signed with the new access token and MAC key.
                                    requestDelegate.setRequestHead("Authorization", buildMacAuthorization(requestDelegate));
                                    needForceRetry = true;
                                } catch (AccountException e2) {
                                    Logger.w("UCManager", "ErrorHandler.handle:" + e2.getErrorMessage());
                                }
                            } else {
                                onTokenInvalid();
                            }
                        } else if (extraErrorInfo.getCode().equals(Code.AUTH_INVALID_TIMESTAMP.getCode())) {
                            try {
                                // Clock skew: after new server time is fetched, the nonce in the
                                // rebuilt header carries the corrected time.
                                updateServerTime();
                                requestDelegate.setRequestHead("Authorization", buildMacAuthorization(requestDelegate));
                                needForceRetry = true;
                            } catch (AccountException e3) {
                                Logger.w("UCManager", "ErrorHandler.handle:" + e3.getErrorMessage());
                            }
                        } else if (extraErrorInfo.getCode().equals(Code.AUTH_INVALID_TOKEN.getCode())) {
                            onTokenInvalid();
                        } else if (extraErrorInfo.getCode().equals(Code.AUTH_UNAVAILABLE_TOKEN.getCode())) {
                            // Retries while the count is 0 through 50: errors 1 to 51 each add one
                            // and force a retry, and the 52nd finds 51, resets the count to 0 and
                            // treats the token as invalid.
                            if (unavailableTokenCount <= 50) {
                                unavailableTokenCount++;
                                Logger.w("UCManager", "AUTH_UNAVAILABLE_TOKEN次数：" + unavailableTokenCount);
                                needForceRetry = true;
                            } else {
                                Logger.w("UCManager", "AUTH_UNAVAILABLE_TOKEN次数：" + unavailableTokenCount + "，超过50,通知Token失效");
                                unavailableTokenCount = 0;
                                onTokenInvalid();
                            }
                        }
                    }
                    return needForceRetry ? 1 : 0;
                }
            };
        }
    }

    /**
     * Drops the login from memory and the DAO before telling the listener, so the listener already
     * sees a logged-out state; its exceptions are logged, never rethrown.
     */
    private void onTokenInvalid() {
        clearLogin();
        if (invalidTokenListener != null) {
            Logger.d("UCManager", "onInvalidToken start");
            long startTime = System.currentTimeMillis();
            try {
                invalidTokenListener.onInvalidToken();
            } catch (Exception e) {
                Logger.e("UCManager", "onInvalidToken error" + e.getMessage());
            }

            Logger.d("UCManager", "onInvalidToken end, time=" + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Main-process version of the clone call that signs with the current user's own token. It
     * returns null when there is no user, no token, no MAC content or the MAC JSON fails to parse,
     * and rethrows request errors after reporting them.
     */
    protected LoginResult cloneCurrentToken() throws ResourceException {
        Logger.w("UCManager", "copyTokenFormUC start");
        if (mainProcess && getCurrentUser() != null && getCurrentUser().getMacToken() != null) {
            String url = "${UCBaseUrl}tokens/" + getCurrentUser().getMacToken().getAccessToken() + "/actions/clone";
            ClientResource clientResource = new ClientResource(url);
            UCUtil.addUcColl(clientResource);
            RequestDelegateImpl requestDelegateImpl = new RequestDelegateImpl(clientResource, 1);

            // The MAC is computed over this clone URL, and mac, nonce, method, URI and host go
            // into the body for the server to check.
            String macContent = getMACContent(requestDelegateImpl, false);
            if (!TextUtils.isEmpty(macContent)) {

                LoginResult loginResult = null;
                try {
                    JSONObject jSONObject = new JSONObject(macContent);
                    String mac = jSONObject.getString("mac");
                    String nonce = jSONObject.getString("nonce");
                    clientResource.addField("mac", mac);
                    clientResource.addField("nonce", nonce);
                    clientResource.addField("http_method", "POST");
                    clientResource.addField("request_uri", requestDelegateImpl.getURI());
                    clientResource.addField("host", requestDelegateImpl.getHost());
                    loginResult = (LoginResult) clientResource.post(new LoginResult.LoginResultConverter());
                    Logger.w("UCManager", "copyTokenFormUC end");
                    return loginResult;
                } catch (ResourceException e) {
                    UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
                    Logger.w("UCManager", "copyTokenFormUC error:" + e.getMessage());
                    throw e;
                } catch (JSONException e2) {
                    Logger.w("UCManager", "copyTokenFormUC:" + e2.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * The token decrypts to the MAC JSON that cloneTokenFromMac expects; a bad token surfaces as
     * one of the declared crypto exceptions.
     */
    protected LoginResult loginByEncryptedToken(@NonNull String token) throws ResourceException, JSONException, NoSuchPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidKeySpecException {
        return cloneTokenFromMac(DesUtil.decrypt(token));
    }

    /**
     * The signed text is nonce, method, URI and host, each followed by a newline; for nonce
     * "1002000:ab12cd34", POST, "/v/x" and host "h" it is "1002000:ab12cd34\nPOST\n/v/x\nh\n",
     * signed with the mac key.
     */
    protected String signRequest(String host, String uri, String method, String nonce, String macKey) {
        return hmacSha256Base64(nonce + "\n" + method + "\n" + uri + "\n" + host + "\n", macKey);
    }

    /**
     * 绑定第三方账号到UC
     *
     * @param openId            第三方用户id
     * @param appId             第三方用户申请的AppKey
     * @param sourcePlatform    第三方平台标识
     * @param thirdAccessToken  第三方平台令牌
     * @param extraJson         其它选项（如:{"name": "usname"}）
     * @throws ResourceException :{@link ResourceException}
     */
    @Override
    @WorkerThread
    public void bindThirdPlatformToUc(String extraJson, String openId, String appId, String sourcePlatform, String thirdAccessToken) throws ResourceException {
        // The four required fields are formatted into an unterminated JSON object so extra fields
        // can follow before the closing brace.
        StringBuilder requestBody = new StringBuilder();
        requestBody.append(String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"", openId, appId, sourcePlatform, thirdAccessToken));
        if (!TextUtils.isEmpty(extraJson)) {
            requestBody.append(",");
            // The extra JSON's outer braces are dropped and its body is spliced in;
            // {"name":"usname"} adds ,"name":"usname". The value must therefore be a JSON object
            // text with braces at both ends.
            requestBody.append(new StringBuilder(extraJson.substring(1, extraJson.length() - 1)));
        }
        requestBody.append("}");
        ClientResource clientResource = new ClientResource("${UCBaseUrl}users/${user_id}/third_users");
        // The path uses getCurrentUserId, so a user must be logged in for the binding to target
        // the right account.
        clientResource.bindArgument("user_id", Long.valueOf(getCurrentUserId()));
        clientResource.addField(requestBody.toString());
        try {
            clientResource.post();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            Logger.w("UCManager", "bindThirdPlatformToUc:" + e.getMessage());
            throw e;
        }
    }

    /**
     * 绑定第三方账号到UC
     *
     * @param openId           第三方用户id
     * @param appId            第三方用户申请的AppKey
     * @param sourcePlatform   第三方平台标识
     * @param thirdAccessToken 第三方平台令牌
     * @param extraJson        选项（如:{"name": "usname"}）
     * @param callback         :{@link LoginCallback}
     */
    @Override
    public void bindThirdPlatformToUc(final String extraJson,final String openId, final String appId, final String sourcePlatform, final String thirdAccessToken, final LoginCallback callback) {
        // Runs the blocking bind on the network executor; onPostExecute sends onSuccess with the
        // current user, or onFailed with the converted error.
        new AsyncTask() {
            protected ResourceException bindInBackground(Void... voidArr) {
                try {
                    bindThirdPlatformToUc(extraJson,openId, appId, sourcePlatform, thirdAccessToken);
                    return null;
                } catch (ResourceException e) {
                    return e;
                }
            }

            protected void onBindResult(ResourceException resourceException) {
                if (resourceException == null) {
                    if (callback != null) {
                        callback.onSuccess(currentUser);
                    }
                } else if (callback != null) {
                    callback.onFailed(UCOManager.toAccountException(resourceException));
                }
            }

            @Override
            protected Object doInBackground(Object[] objArr) {
                return bindInBackground((Void[]) objArr);
            }

            @Override
            protected void onPostExecute(Object obj) {
                onBindResult((ResourceException) obj);
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), new Void[0]);
    }

    /**
     * Clears list and detail caches for organizations, org nodes and users; it touches neither the
     * login nor the stored current user.
     */
    @Override
    public void clearCache() {
        new OrganizationCacheDao().clearListCache();
        new OrganizationCacheDao().clearDetailCache();
        new OrgNodeCacheDao().clearListCache();
        new OrgNodeCacheDao().clearDetailCache();
        new UserCacheDao().clearListCache();
        new UserCacheDao().clearDetailCache();
    }

    @Override
    @Deprecated
    public void clearLogin() {
        // Same as clearLogin(true).
        clearLogin(true);
    }

    @Override
    @Deprecated
    public void clearLogin(boolean logoutThirdPlatform) {
        // Deletes the stored row only when a user is held (and only in the main process), then
        // drops the in-memory user.
        if (this.currentUser != null) {
            deleteUserFromDb(getCurrentUserId());
        }
        clearLoginState();
    }

    @Override
    @Deprecated
    public void clearLoginState() {
        // Memory only: the DAO row stays, so initCurrentUserFromDBIfExisted or the SSO sync can
        // bring the user back.
        this.currentUser = null;
    }

    @Override
    public void convertLoginResultToCurUser(LoginResult loginResult, IThirdPlatformLoginInfo thirdLoginInfoParam, IThirdLoginParam thirdLoginParam) {
        // Stores a successful result as the current user and persists it; failed results are
        // ignored. An existing user object is reused and updated in place, so references held
        // elsewhere see the new token.
        if (loginResult != null && loginResult.getException() == null) {
            if (this.currentUser == null) {
                this.currentUser = new UCOCurrentUser(StringUtils.toLong(loginResult.getUid()));
            }
            applyLoginResult(loginResult, this.currentUser);
            // Third-party login info is attached only when both objects are given, which only
            // loginThirdPlatformToUc does.
            if (!(thirdLoginInfoParam == null || thirdLoginParam == null)) {
                this.currentUser.setTPLoginInfo(thirdLoginInfoParam);
                this.currentUser.setTPLoginParam(thirdLoginParam);
            }
            saveUserToDB(this.currentUser, true);
        }
    }

    @Override
    public void copyToken() throws ResourceException {
        // Takes the user shared by another app, makes it current so cloneCurrentToken signs with
        // its token, then replaces its token with the clone so this app owns its own copy. Without
        // a shared user nothing changes.
        UCOCurrentUser user = new UcShareTokenDao().get();
        if (user != null) {
            this.currentUser = user;
            LoginResult cloneCurrentToken = cloneCurrentToken();
            MacToken macToken = new MacToken();
            macToken.setAccessToken(cloneCurrentToken.getAccessToken());
            macToken.setRefreshToken(cloneCurrentToken.getRefreshToken());
            macToken.setExpireAt(cloneCurrentToken.getExpireAt());
            macToken.setMacKey(cloneCurrentToken.getMacKey());
            macToken.setMacAlgorithm(cloneCurrentToken.getMacAlgorithm());
            macToken.setCurrentTime(cloneCurrentToken.getServerTime());
            this.currentUser.setMacToken(macToken);
            saveUserToDB(this.currentUser, true);
        }
    }

    @Override
    @Deprecated
    public String getCsDownPreHostAgent() {
        return this.csDownPreHostAgent;
    }

    /**
     * Outside the main process the service's user is pulled first, so the value returned there may
     * be newer than the field.
     */
    @Override
    public CurrentUser getCurrentUser() {
        syncCurrentUserFromService();
        return this.currentUser;
    }

    /**
     * Maps the bound base URL to an environment by checking, in this order, whether it contains
     * the server URL of Product, Development, Test, QA, PreProduct, AWS and PartyHome; the first
     * match wins. Null when unbound or unmatched.
     */
    @Override
    @Deprecated
    public UCEnv getEnv() {
        Object argument = GlobalHttpConfig.getArgument("UCBaseUrl");
        if (argument == null) {
            return null;
        }
        String valueOf = String.valueOf(argument);
        if (valueOf.contains(MAFUri.getUcServerUrl(UCEnv.Product))) {
            return UCEnv.Product;
        }
        if (valueOf.contains(MAFUri.getUcServerUrl(UCEnv.Development))) {
            return UCEnv.Development;
        }
        if (valueOf.contains(MAFUri.getUcServerUrl(UCEnv.Test))) {
            return UCEnv.Test;
        }
        if (valueOf.contains(MAFUri.getUcServerUrl(UCEnv.QA))) {
            return UCEnv.QA;
        }
        if (valueOf.contains(MAFUri.getUcServerUrl(UCEnv.PreProduct))) {
            return UCEnv.PreProduct;
        }
        if (valueOf.contains(MAFUri.getUcServerUrl(UCEnv.AWS))) {
            return UCEnv.AWS;
        }
        if (valueOf.contains(MAFUri.getUcServerUrl(UCEnv.PartyHome))) {
            return UCEnv.PartyHome;
        }
        return null;
    }

    /**
     * Only builds the identify-code URL for the session; no request is sent.
     */
    @Override
    public String getIdentifyCodeUri(String sessionId) {
        ClientResource clientResource = new ClientResource("${UCBaseUrl}sessions/${session_id}/identify_code");
        clientResource.bindArgument("session_id", sessionId);
        return clientResource.getURI();
    }

    /**
     * Produces the JSON that buildMacAuthorization and cloneCurrentToken read: access token, MAC
     * and nonce. The user is synced from the DB (SSO) and service first; with no user or token it
     * returns null and requests go out unsigned.
     */
    @Override
    public String getMACContent(IRequestDelegate requestDelegate, boolean fromHttpClient) {
        refreshCurrentUserFromDb();
        syncCurrentUserFromService();
        CurrentUser user = getCurrentUser();
        if (user == null || user.getMacToken() == null) {
            return null;
        }
        String accessToken = user.getMacToken().getAccessToken();
        // The nonce is estimated server time in ms plus a random part. With server time 1000000 at
        // login, login elapsed time 5000 and now 7000, (7000-5000)+1000000 = 1002000, giving
        // "1002000:" followed by 8 random characters.
        String nonce = (SystemClock.elapsedRealtime() - user.getLoginTime()) + user.getMacToken().getCurrentTime().getTime() + ":" + UCUtil.generateMixRandomCode(8);
        return String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}", accessToken, signRequest(requestDelegate.getHost(), requestDelegate.getURI(), UCUtil.methodToString(requestDelegate.getMethod()), nonce, user.getMacToken().getMacKey()), nonce);
    }

    @Override
    public UserSortWeight getSearchUserSortWeight() {
        return this.searchUserSortWeight;
    }

    /**
     * Opens a login session for this device with one attempt; the caller uses its session id and
     * key for the encrypted login and register calls.
     */
    @Override
    public SessionResult getSession(int sessionType, String orgName) throws ResourceException {
        ClientResource clientResource = new ClientResource("${UCBaseUrl}session");
        clientResource.addField("session_type", String.valueOf(sessionType));
        clientResource.addField("device_id", DeviceInfoUtil.getUcDeviceId());
        if (!TextUtils.isEmpty(orgName)) {
            clientResource.addField("org_name", orgName);
        }
        clientResource.setRetryAttempts(1);
        try {
            return clientResource.post(SessionResult.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }

    /**
     * Lazily creates the default proxy; a proxy set through setUCManagerProxy is kept.
     */
    @Override
    public UCManagerProxy getUCManagerProxy() {
        if (this.ucManagerProxy == null) {
            this.ucManagerProxy = new UCManagerProxyImpl();
        }
        return this.ucManagerProxy;
    }

    /**
     * Loads a user in the fixed default realm, from the memory cache unless forced or expired,
     * else from the DAO, and then merges extra info from the requested realm. A per-user lock
     * stops two threads from loading and caching the same user at once.
     */
    @Override
    public User getUserById(long userId, String realm, boolean isForceRefresh) throws DaoException {
        User userRealm;
        ReentrantLock lockForUser = UCUserCacheManager.getInstance().getLockForUser(userId);
        lockForUser.lock();
        try {
            if (isForceRefresh) {
                userRealm = UCDaoFactory.getInstance().newUserDao().get(userId, "uc.sdp.nd", true);
                UCUserCacheManager.getInstance().updateUserInfo(userRealm);
            } else {
                userRealm = UCUserCacheManager.getInstance().userInfoFromMemoryNotExpiredWithUid(userId);
                if (userRealm == null) {
                    userRealm = UCDaoFactory.getInstance().newUserDao().get(userId, "uc.sdp.nd", false);
                    UCUserCacheManager.getInstance().updateUserInfo(userRealm);
                }
            }
            // Realm info is merged only for a found user and a non-empty realm that is not the
            // default; a failure there is logged and the default-realm user is still returned.
            if (!(userRealm == null || TextUtils.isEmpty(realm) || RealmUtil.equalsDefaultRealm(realm))) {
                try {
                    User realmUser = UCDaoFactory.getInstance().newUserDao().get(userId, realm, isForceRefresh);
                    if (!(realmUser == null || realmUser.getRealmExInfo() == null)) {
                        userRealm.getRealmExInfo().putAll(realmUser.getRealmExInfo());
                    }
                } catch (DaoException e) {
                    Log.w("UCManager", "get userRealm:" + e.getMessage());
                }
            }
            return userRealm;
        } finally {
            lockForUser.unlock();
        }
    }

    /**
     * True when another app has left a shared user for copyToken to take.
     */
    @Override
    public boolean hadShareToken() {
        return new UcShareTokenDao().get() != null;
    }

    /**
     * Must run before the manager is used: it sets mainProcess, restores the user from the DAO in
     * the main process or binds the service elsewhere, exposes login state to the data layer, and
     * installs the request signing and error handling.
     */
    @Override
    public void init() {
        this.mainProcess = UCUtil.isMainProcess();
        Logger.w("UCManager", "进程名：" + UCUtil.getProcessName() + ",主进程：" + this.mainProcess);
        if (this.mainProcess) {
            initCurrentUserFromDBIfExisted();
        } else {
            this.serviceToken = UcServiceClient.bindToService(AppContextUtils.getContext());
        }
        // The data layer reads membership through this adapter: isLogin checks the field directly,
        // while the id is the current user id as text.
        MemberWrapper.instance().setImplement(new IMember() {
            @Override
            public String getId() {
                return memberSeq();
            }

            @Override
            public boolean isLogin() {
                return UCOManager.this.currentUser != null;
            }

            @Override
            public String memberSeq() {
                return String.valueOf(getCurrentUserId());
            }
        });
        initSecurityDelegate();
    }

    /**
     * Loads the stored user in the main process; a null from the DAO means logged out.
     */
    @Deprecated
    public void initCurrentUserFromDBIfExisted() {
        if (this.mainProcess) {
            this.currentUser = this.currentUserDao.get();
        }
    }

    @Override
    public boolean isSso() {
        return this.sso;
    }

    /**
     * True only for a current user whose third-party login parameters name a non-empty platform
     * type.
     */
    @Override
    @Deprecated
    public boolean isloginThirdPlatform() {
        return getCurrentUser() != null && getCurrentUser().getThirdLoginParam() != null && (!TextUtils.isEmpty(getCurrentUser().getThirdLoginParam().getPlatformType()));
    }

    /**
     * Blocking login that reports failure inside the result instead of throwing. Only argument
     * checks throw; a failed request gives a result with an exception, which
     * convertLoginResultToCurUser then ignores.
     */
    @Override
    @Deprecated
    public LoginResult login(String loginName, String password, LoginOptions options, String orgName) throws IllegalArgumentException {
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        ClientResource clientResource = new ClientResource("${UCBaseUrl}tokens");
        clientResource.addField(TextUtils.isEmpty(orgName) ? String.format("{\"login_name\":\"%s\",\"password\":\"%s\"}", loginName, getUCManagerProxy().encrypt(password)) : String.format("{\"login_name\":\"%s\",\"password\":\"%s\",\"org_name\":\"%s\"}", loginName, getUCManagerProxy().encrypt(password), orgName));
        if (options != null) {
            int connectionTimeout = options.getConnectionTimeout();
            int readTimeout = options.getReadTimeout();
            int retryAttempts = options.getRetryAttempts();
            int retryDelays = options.getRetryDelays();
            // Zero in any option means keep the ClientResource default for that setting.
            if (connectionTimeout != 0) {
                clientResource.setConnectionTimeout(connectionTimeout);
            }
            if (readTimeout != 0) {
                clientResource.setReadTimeout(readTimeout);
            }
            if (retryAttempts != 0) {
                clientResource.setRetryAttempts(retryAttempts);
            }
            if (retryDelays != 0) {
                clientResource.setRetryDelay(retryDelays);
            }
        }
        LoginResult loginResult;
        try {
            loginResult = (LoginResult) clientResource.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            Logger.w("UCManager", "login:" + e.getMessage());
            loginResult = new LoginResult();
            loginResult.setException(toAccountException(e));
        }
        convertLoginResultToCurUser(loginResult, null, null);
        return loginResult;

    }

    /**
     * The password is run through the proxy's encrypt here, then loginWithEncrypt checks arguments
     * and starts loginAsync; the callback runs on the main thread.
     */
    @Override
    public void login(String loginName, String password, LoginOptions loginOptions, String orgName,
                      String sessionId, String encryptKey, String identifyCode, String tid, LoginCallback callback) throws IllegalArgumentException {
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        loginWithEncrypt(loginName, getUCManagerProxy().encrypt(password), loginOptions, orgName, sessionId, encryptKey, identifyCode, tid, callback);
    }

    /**
     * Blocking form: encrypts the password through the proxy and runs doLogin on the calling
     * thread, throwing its ResourceException.
     */
    @Override
    public void login(String loginName, String password, String orgName, String sessionId, String encryptKey,
                      String identifyCode, String tid, LoginOptions loginOption) throws ResourceException {
        doLogin(loginName, getUCManagerProxy().encrypt(password), orgName, sessionId, encryptKey, identifyCode, tid, loginOption);
    }

    /**
     * Trades a SAML2 response for a user-center token and makes its account current; failures are
     * reported and rethrown.
     */
    @Override
    @WorkerThread
    public void loginSaml2(String tenantId, String samlResponse) throws ResourceException {
        ClientResource clientResource = new ClientResource("${UCBaseUrl}saml2_tokens");
        clientResource.addField("idaas_tenant_id", tenantId);
        clientResource.addField("saml2_response", samlResponse);
        UCUtil.addUcColl(clientResource);
        try {
            convertLoginResultToCurUser((LoginResult) clientResource.post(new LoginResult.LoginResultConverter()), null, null);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }

    /**
     * Builds the extra JSON from the org name (when non-empty) and node id, then starts the async
     * third-party login. With neither value the extra JSON stays empty and no extra fields are
     * sent.
     */
    @Override
    public void loginThirdPlatform(String orgName,
                                   long nodeId,
                                   String openId,
                                   String appId,
                                   String sourcePlatform,
                                   String thirdAccessToken,
                                   LoginCallback callback) {
        String extraJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(orgName)) {
                jsonObject.put("org_name", orgName);
            }
            // Zero counts as a valid node id here, unlike buildRegisterParams, which sends node_id
            // only when it is above 0.
            if (nodeId >= 0) {
                jsonObject.put("node_id", nodeId);
            }
            if (jsonObject.length() >= 1) {
                extraJson = jsonObject.toString();
            }
        } catch (JSONException e) {
            Logger.w("UCManager", "loginThirdPlatform:" + e.getMessage());
        }
        loginThirdPlatformToUc(extraJson,openId, appId, sourcePlatform, thirdAccessToken,callback);
    }

    /**
     * Blocking third-party login: builds the request with third-party ids, tokens and device info,
     * logs in through ThirdLoginImpl and stores the account with its third-party info.
     */
    @Override
    @WorkerThread
    public void loginThirdPlatformToUc(String extraJson,String openId, String appId, String sourcePlatform, String thirdAccessToken) throws ResourceException {
        StringBuilder requestBody = new StringBuilder();
        IThirdPlatformLoginInfo tpLoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder().setUserID(openId).setAccessToken(thirdAccessToken).build();
        IThirdLoginParam tpLoginParam = new ThirdLoginParam.LoginParamBuilder().setAppKey(appId).setPlatFormType(sourcePlatform).build();
        requestBody.append(String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\",\"imei\":\"%s\",\"device_type\":\"android\",\"device_desc\":\"%s\"", openId, appId, sourcePlatform, thirdAccessToken, Tools.getUniqueIdentification(AppContextUtils.getContext()), Build.MODEL));
        // Extra fields are spliced in the same way as in bindThirdPlatformToUc: the outer braces
        // of the extra JSON are dropped.
        if (!TextUtils.isEmpty(extraJson)) {
            requestBody.append(",");
            requestBody.append(new StringBuilder(extraJson.substring(1, extraJson.length() - 1)));
        }
        requestBody.append("}");
        convertLoginResultToCurUser(new ThirdLoginImpl().login(requestBody.toString(), null), tpLoginInfo, tpLoginParam);
    }

    /**
     * 第三方账号登录
     *
     * @param openId           第三方用户id
     * @param appId            第三方用户申请的AppKey
     * @param sourcePlatform   第三方平台标识
     * @param thirdAccessToken 第三方平台令牌
     * @param extraJson        其它选项（如:{"name": "usname"}）
     * @param callback         :{@link LoginCallback}
     */
    @Override
    public void loginThirdPlatformToUc(final String extraJson,final String openId,
                                         final String appId,
                                         final String sourcePlatform,
                                         final String thirdAccessToken,
                                         final LoginCallback callback) {
        // Runs the blocking third-party login on the network executor and sends onSuccess or
        // onFailed on the main thread.
        new AsyncTask() {
            protected ResourceException loginInBackground(Void... voidArr) {
                try {
                    loginThirdPlatformToUc(extraJson,openId, appId, sourcePlatform, thirdAccessToken);
                    return null;
                } catch (ResourceException e) {
                    Logger.w("UCManager", e.getMessage());
                    return e;
                }
            }

            protected void onLoginResult(ResourceException resourceException) {
                if (resourceException == null) {
                    if (callback != null) {
                        callback.onSuccess(currentUser);
                    }
                } else if (callback != null) {
                    callback.onFailed(UCOManager.toAccountException(resourceException));
                }
            }

            @Override
            protected Object doInBackground(Object[] objArr) {
                return loginInBackground((Void[]) objArr);
            }

            @Override
            protected void onPostExecute(Object obj) {
                onLoginResult((ResourceException) obj);
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), new Void[0]);
    }

    /**
     * The password must already be encrypted by the proxy; null name or password throws at once on
     * the calling thread, before any work is queued.
     */
    @Override
    public void loginWithEncrypt(String loginName, String password, LoginOptions loginOptions, String orgName,
                                 String sessionId, String encryptKey, String identifyCode, String tid, LoginCallback callback) throws IllegalArgumentException {
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        loginAsync(loginOptions, loginName, password, orgName, sessionId, encryptKey, identifyCode, tid, callback);
    }

    /**
     * Deletes the token on the server first and clears local state only when that succeeds; a
     * failed delete throws and the user stays logged in. A held user without a MacToken causes a
     * NullPointerException here.
     */
    @Override
    @Deprecated
    public void logout(Context context, boolean logoutThirdPlatform) throws AccountException {
        if (this.currentUser != null) {
            String url = "${UCBaseUrl}tokens/" + this.currentUser.getMacToken().getAccessToken();
            ClientResource clientResource = new ClientResource(url);
            try {
                clientResource.delete();
                clearLogin(logoutThirdPlatform);
                UCDaoFactory.getInstance().withSynchronized(false);
            } catch (ResourceException e) {
                UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
                Logger.w("UCManager", e.getMessage());
                throw toAccountException(e);
            }
        }
    }

    /**
     * Clears local state at once and deletes the server token in the background, whose failure is
     * only logged. The URL is built before clearLogin nulls currentUser.
     */
    @Override
    public void logoutForce() {
        if (this.currentUser != null) {
            final String url = "${UCBaseUrl}tokens/" + this.currentUser.getMacToken().getAccessToken();
            clearLogin(false);
            UCDaoFactory.getInstance().withSynchronized(false);
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    ClientResource clientResource = new ClientResource(url);
                    try {
                        clientResource.delete();
                    } catch (ResourceException e) {
                        UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
                        Logger.w("UCManager", e.getMessage());
                    }
                }
            });

        }
    }

    /**
     * Unbinds the service once; later calls do nothing because the token is nulled.
     */
    @Override
    public void onDestroy() {
        if (this.serviceToken != null) {
            UcServiceClient.unbindFromService(this.serviceToken);
            this.serviceToken = null;
        }
    }

    /**
     * Renews the access token with the refresh token. In the main process it returns true only
     * when this call did the refresh, and false when there is no refresh token or another thread
     * was already refreshing. Elsewhere the service does it and false is always returned.
     */
    @Override
    public boolean refreshToken() throws AccountException {
        Logger.w("UCManager", "刷新accessToken start");
        if (this.mainProcess) {
            UCOCurrentUser user = (UCOCurrentUser) getCurrentUser();
            if (user != null && user.getMacToken() != null && !TextUtils.isEmpty(user.getMacToken().getRefreshToken())) {
                if (this.tokenLock.tryLock()) {
                    Logger.w("UCManager", "Token写锁定");
                    try {
                        String refreshToken = user.getMacToken().getRefreshToken();
                        String url = "${UCBaseUrl}tokens/" + refreshToken + "/actions/refresh?persist=1";
                        ClientResource clientResource = new ClientResource(url);
                        // No auth option because the access token may be expired; the refresh
                        // token in the URL authorises the call.
                        clientResource.setOptions(UCUtil.getNoAuthOption());
                        UCUtil.addUcColl(clientResource);
                        try {
                            // Posts with no body; the response carries a full new token pair and
                            // server time.
                            LoginResult loginResult = (LoginResult) clientResource.post(null, new LoginResult.LoginResultConverter());
                            MacToken macToken = new MacToken();
                            macToken.setAccessToken(loginResult.getAccessToken());
                            macToken.setRefreshToken(loginResult.getRefreshToken());
                            macToken.setExpireAt(loginResult.getExpireAt());
                            macToken.setMacKey(loginResult.getMacKey());
                            macToken.setMacAlgorithm(loginResult.getMacAlgorithm());
                            macToken.setCurrentTime(loginResult.getServerTime());
                            user.setMacToken(macToken);
                            // Resetting login time together with the new server time restarts the
                            // nonce clock used by getMACContent.
                            user.setLoginTime(SystemClock.elapsedRealtime());
                            saveUserToDB(user, true);
                            // The old refresh token is deleted only after the new token is saved,
                            // so a failed delete cannot lose the login.
                            deleteRefreshToken(refreshToken);
                            Logger.w("UCManager", "刷新accessToken end");
                        } catch (ResourceException e) {
                            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
                            Logger.w("UCManager", "refreshToken error:" + e.getMessage());
                            throw toAccountException(e);
                        }
                    } finally {
                        Logger.w("UCManager", "Token写解锁");
                        this.tokenLock.unlock();
                    }
                    return true;
                } else {
                    Logger.w("UCManager", "token正在刷新中，忽略本次调用");
                    // wait until the running refresh has finished
                    this.tokenLock.lock();
                    this.tokenLock.unlock();
                }
            }
        } else {
            Logger.w("UCManager", "非主进程通过服务刷新accessToken ");
            // The service answers through a binder callback; success and error both release the
            // latch, so this call cannot tell which happened.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            UcServiceClient.refreshToken(new IUcCallback.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    countDownLatch.countDown();
                }

                @Override
                public void onError() throws RemoteException {
                    countDownLatch.countDown();
                }
            });
            try {
                // Waits at most 10 seconds; after a timeout or interrupt the method continues and
                // returns false.
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e2) {
                Logger.w("UCManager", "UcServiceClient.refreshToken： " + e2.getMessage());
            }

            Logger.d("UCManager", "非主进程通过服务刷新accessToken 结束 ");
        }
        Logger.w("UCManager", "刷新accessToken end");
        return false;
    }

    /**
     * The key is only checked for emptiness and is not stored; a non-null listener replaces any
     * earlier one.
     */
    @Override
    public void registerGuestListener(String key, OnGuestListener listener) {
        LogHandler.d("UCManager", key + " 注册游客模式监听");
        if (TextUtils.isEmpty(key)) {
            LogHandler.e("UCManager", "注册名不可为空，注册失败");
        } else if (listener != null) {
            if (this.guestListener != null) {
                LogHandler.d("UCManager", "原游客模式监听被覆盖");
            }
            this.guestListener = listener;
        } else {
            LogHandler.e("UCManager", "监听不可为空，注册失败");
        }
    }

    @Override
    @Deprecated
    public void registerInvalidTokenListener(OnInvalidTokenListener listener) {
        Logger.i("UCManager", "注册Token失效监听：" + listener);
        if (listener != null) {
            if (this.invalidTokenListener != null) {
                Logger.w("UCManager", "原Token失效监听被覆盖");
            }
            this.invalidTokenListener = listener;
            return;
        }
        Logger.w("UCManager", "监听不可为空");
    }

    /**
     * An empty key rejects the registration; otherwise the listener goes into the single slot.
     */
    @Override
    public void registerInvalidTokenListener(String key, OnInvalidTokenListener listeners) {
        Logger.w("UCManager", key + "注册Token失效监听");
        if (TextUtils.isEmpty(key)) {
            Logger.w("UCManager", "Token失效监听注册名不能为空，注册失败");
        } else {
            registerInvalidTokenListener(listeners);
        }
    }

    /**
     * Null mobile, password or SMS code throws; the password is proxy-encrypted, the fields mapped
     * by buildRegisterParams, and the user is created through the proxy without logging in.
     */
    @Override
    public User registerUser(String mobile, String password, String smsCode,
                             String realm, String homePage, String userRealName,
                             String userName, long nodeId, String preCode) throws IllegalArgumentException, AccountException {
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        return registerUser(buildRegisterParams(mobile, getUCManagerProxy().encrypt(password), smsCode, realm, homePage, userRealName, userName, nodeId, preCode));
    }

    @Override
    public User registerUser(Map<String, Object> map) throws IllegalArgumentException, AccountException {
        return getUCManagerProxy().registerUser(map);
    }


    /**
     * Adds org name when non-empty and node id when above 0, as strings, then delegates to the map
     * form.
     */
    @Override
    public void registerUserByEmail(@NonNull String email, @NonNull String password,
                                    String orgName, long nodeId, @NonNull String sessionId,
                                    @NonNull String encryptKey) throws ResourceException {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orgName)) {
            params.put("org_name", orgName);
        }
        if (nodeId > 0) {
            params.put("node_id", String.valueOf(nodeId));
        }
        registerUserByEmail(email, password, params, sessionId, encryptKey);
    }

    /**
     * Registers by email with auto login, sending email and password DES-encrypted with the
     * session key. A crypto failure, before sending or while decrypting the reply, is only logged,
     * so no exception reaches the caller and no user is set.
     */
    @Override
    @WorkerThread
    public void registerUserByEmail(@NonNull String email, @NonNull String password,
                                    Map<String, String> params, @NonNull String sessionId,
                                    @NonNull String encryptKey) throws ResourceException {
        ClientResource clientResource = new ClientResource("${UCBaseUrl}emails/actions/register?auto_login=true");
        try {
            clientResource.addField("email", DesUtil.encrypt(encryptKey, email));
            // The password is first run through the proxy's encrypt and then DES-encrypted with
            // the session key.
            clientResource.addField("password", DesUtil.encrypt(encryptKey, getUCManagerProxy().encrypt(password)));
            clientResource.addField("session_id", sessionId);
            if (params != null && !params.isEmpty()) {
                clientResource.addField(params);
            }
            clientResource.addField("app_name", UCUtil.getApplicationName(AppContextUtils.getContext()));
            clientResource.addField("app_id", AppContextUtils.getContext().getPackageName());
            UCUtil.addUcColl(clientResource);
            LoginResult result = (LoginResult) clientResource.post(new LoginResult.LoginResultConverter());
            decryptLoginResult(result, encryptKey);
            convertLoginResultToCurUser(result, null, null);
        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e("UCManager", "registerUserByEmail:" + e.getMessage());
        } catch (ResourceException exception) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), exception);
            throw exception;
        }
    }


    /**
     * Same checks and mapping as registerUser, but through registerByMobile, which also logs the
     * new account in.
     */
    @Override
    public void registerUserByMobile(String mobile, String password, String smsCode, String realm,
                                     String homePage, String userRealName, String userName, long nodeId,
                                     String preCode) throws IllegalArgumentException, AccountException {
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        registerUserByMobile(buildRegisterParams(mobile, getUCManagerProxy().encrypt(password), smsCode, realm, homePage, userRealName, userName, nodeId, preCode));
    }

    /**
     * Encrypted form: mobile and proxy-encrypted password are DES-encrypted with the session key,
     * and the response is decrypted with the same key.
     */
    @Override
    public void registerUserByMobile(String mobile,
                                     String password,
                                     String smsCode, String realm,
                                     String homePage, String userRealName,
                                     String userName, long nodeId, String preCode,
                                     String sessionId, String encryptKey) throws IllegalArgumentException, AccountException {
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        registerByMobile(buildRegisterParams(DesUtil.encryptNoException(encryptKey, mobile),
                DesUtil.encryptNoException(encryptKey, getUCManagerProxy().encrypt(password)),
                smsCode, realm, homePage, userRealName, userName, nodeId, preCode), sessionId, encryptKey);
    }

    /**
     * Empty session id and key mean no session_id is added and decryptLoginResult does nothing.
     */
    @Override
    public void registerUserByMobile(Map<String, Object> map) throws IllegalArgumentException, AccountException {
        registerByMobile(map, "", "");
    }

    @Override
    public boolean resetPassword(String loginName, String newPassword, String userSmsCode, String password) throws IllegalArgumentException, AccountException {
        return getUCManagerProxy().resetPassword(loginName, newPassword, userSmsCode, password);
    }


    /**
     * Sends a reset request for the email as a PUT, with the email DES-encrypted. If encryption
     * fails it is only logged and nothing is sent.
     */
    @Override
    public void resetPasswordByEmail(@NonNull String email, @NonNull String orgName, @NonNull String sessionId,
                                     @NonNull String encryptKey) throws ResourceException {
        ClientResource clientResource = new ClientResource("${UCBaseUrl}emails/password/actions/reset");
        try {
            clientResource.addField("email", DesUtil.encrypt(encryptKey, email));
            clientResource.addField("session_id", sessionId);
            clientResource.addField("org_name", orgName);
            clientResource.put();
        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e("UCManager", "registerUserByEmail:" + e.getMessage());
        } catch (ResourceException exception) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), exception);
            throw exception;
        }
    }

    /**
     * Writes only in the main process; other processes get the user from the service.
     */
    @Deprecated
    public void saveUserToDB(UCOCurrentUser user, boolean needLogRight) {
        if (user != null && this.mainProcess) {
            this.currentUserDao.save(user);
        }
    }

    @Override
    public boolean sendSMSCodeToUser(String countryCode, String mobile,
                                     SMSOpType type, String phoneRegion,
                                     String sessionId, String orgId, String v) throws AccountException {
        return getUCManagerProxy().sendSMSCodeToUser(countryCode, mobile, type, phoneRegion, sessionId, orgId, v);
    }

    /**
     * Replaces the UC base URL used by every ${UCBaseUrl} resource and by getEnv.
     */
    @Override
    public void setBaseUrl(String baseUrl) {
        GlobalHttpConfig.bindArgument("UCBaseUrl", baseUrl);
    }

    @Override
    @Deprecated
    public void setCsDownPreHostAgent(String tag, String hostAgent) {
        if (!TextUtils.isEmpty(hostAgent)) {
            Logger.w("UCManager", "setCsDownPreHostAgent who " + tag + " 值是 " + hostAgent);
            this.csDownPreHostAgent = hostAgent;
        }
    }

    /**
     * The proxy returns a login result for the chosen user id, which becomes the current user;
     * request errors become an AccountException with the same status and extra info.
     */
    @Override
    public void setCurrentUser(long userId) throws AccountException {
        try {
            convertLoginResultToCurUser(getUCManagerProxy().setCurrentUser(userId), null, null);
            UCDaoFactory.getInstance().withSynchronized(false);
        } catch (ResourceException e) {
            Logger.w("UCManager", "setCurrentUser:" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    /**
     * Rebinds UC, CS session and CS base URLs for the environment, overwriting values the
     * constructor kept.
     */
    @Override
    @Deprecated
    public void setEnv(UCEnv env) {
        setBaseUrl(MAFUri.getUcServerUrl(env) + "v0.93/");
        setCSSessionUrl(MAFUri.getCsSessionUrl(env) + "v0.1/");
        setCSBaseUrl(MAFUri.getCsBaseUrl(env) + "v0.1/");
    }

    /**
     * The key is only checked for emptiness; a null strategy is accepted and makes doLogin use
     * LoginImpl again.
     */
    @Override
    public void setLogin(String key, Login loginImpl) {
        LogHandler.d("UCManager", key + " 设置登录实现");
        if (TextUtils.isEmpty(key)) {
            LogHandler.e("UCManager", "注册名不可为空，设置失败");
        } else {
            this.loginImpl = loginImpl;
        }
    }

    @Override
    public void setSearchUserSortWeight(UserSortWeight weight) {
        Logger.i("UCManager", "设置搜索用户的排序策略");
        if (weight == null) {
            Logger.i("UCManager", "搜索用户的排序策略为空");
        } else {
            Logger.i("UCManager", "搜索用户的排序策略：" + weight.getClass().getName());
        }
        this.searchUserSortWeight = weight;
    }

    /**
     * SSO is on only when asked for and an SSO app answers the login action; isSso true without
     * such an app gives false. The DAO is switched to match, and the user is reloaded from it.
     */
    @Override
    public boolean setSso(boolean isSso) {
        boolean isSsoAppInstalled = isIntentHandled(AppContextUtils.getContext(), "com.nd.maf.login");
        Logger.i("UCManager", "isSSOAppInstalled:" + isSsoAppInstalled);
        this.sso = isSso && isSsoAppInstalled;
        this.currentUserDao = this.sso ? new CurrentUserDaoContentProviderImpl() : new CurrentUserDaoLocalImpl();
        initCurrentUserFromDBIfExisted();
        return this.sso;
    }

    /**
     * Logs the caller's stack so the log shows who replaced the proxy.
     */
    @Override
    public void setUCManagerProxy(UCManagerProxy ucManagerProxy) {
        Logger.w("UCManager", "设置UcManager方法代理类， 方法栈如下：");
        Logger.w("UCManager", Log.getStackTraceString(new Throwable()));
        this.ucManagerProxy = ucManagerProxy;
    }

    /**
     * Changes only the UC base URL, unlike setEnv.
     */
    @Override
    @Deprecated
    public void setUcEnv(UCEnv env) {
        setBaseUrl(MAFUri.getUcServerUrl(env) + "v0.93/");
    }

    /**
     * Null mobile or SMS code throws at once on the calling thread; otherwise the proxy logs in on
     * the network executor and the callback runs on the main thread.
     */
    @Override
    public void smsLogin(final String mobile, final String smsCode, final String orgId, final LoginCallback callback) {
        if (mobile == null || smsCode == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        new AsyncTask<Void, Integer, Object>() {
            protected Object runSmsLogin(Void... voidArr) {
                try {
                    LoginResult result = UCOManager.this.getUCManagerProxy().smsLogin(mobile, smsCode, orgId);
                    UCOManager.this.convertLoginResultToCurUser(result, null, null);
                    return null;
                } catch (ResourceException e) {
                    Logger.w("UCManager", "smsLogin:" + e.getMessage());
                    return e;
                }
            }

            @Override
            protected Object doInBackground(Void... voidArr) {
                return runSmsLogin(voidArr);
            }

            @Override
            protected void onPostExecute(Object obj) {
                if (obj == null) {
                    if (callback != null) {
                        callback.onSuccess(currentUser);
                    }
                } else if (obj instanceof ResourceException) {
                    if (callback != null) {
                        callback.onFailed(UCOManager.toAccountException((ResourceException) obj));
                    }
                } else if (callback != null) {
                    // Any non-null result that is not a ResourceException is reported with status
                    // -1.
                    callback.onFailed(new AccountException(new com.nd.smartcan.core.restful.Status(-1), (ExtraErrorInfo) null));
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), new Void[0]);
    }

    /**
     * Unlike the AsyncTask-based logins, the callback runs on the network executor thread, not the
     * main thread. Crypto or JSON failures in the token decode come back as status -1.
     */
    @Override
    public void tokenLogin(@NonNull final String token, @NonNull final LoginCallback callback) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LoginResult result = loginByEncryptedToken(token);
                    convertLoginResultToCurUser(result, null, null);
                    callback.onSuccess(currentUser);
                } catch (ResourceException e) {
                    Logger.w("UCManager", "tokenLogin:" + e.getMessage());
                    callback.onFailed(UCOManager.toAccountException(e));
                } catch (Exception e2) {
                    callback.onFailed(new AccountException(new com.nd.smartcan.core.restful.Status(-1), (ExtraErrorInfo) null));
                }
            }
        });
    }

    /**
     * Clears the single guest listener whenever the key is non-empty, whatever listener it
     * belonged to.
     */
    @Override
    public void unregisterGuestListener(String key) {
        LogHandler.d("UCManager", key + " 取消注册游客模式监听");
        if (TextUtils.isEmpty(key)) {
            LogHandler.e("UCManager", "注册名不可为空，取消注册失败");
        } else {
            this.guestListener = null;
        }
    }

    @Override
    @Deprecated
    public void unregisterInvalidTokenListener(OnInvalidTokenListener listener) {
        this.invalidTokenListener = null;
    }

    @Override
    public void unregisterInvalidTokenListener(String key) {
        Logger.i("UCManager", key + "取消注册Token失效监听");
        if (TextUtils.isEmpty(key)) {
            Logger.w("UCManager", "Token失效监听注册名不能为空，取消注册失败");
        } else {
            this.invalidTokenListener = null;
        }
    }

    /**
     * Fetches server time and stores it with a fresh login time so the next nonces match the
     * server clock. It returns true only when this main-process call updated it, and false with no
     * user, while waiting for another update, or outside the main process.
     */
    @Override
    public boolean updateServerTime() throws AccountException {
        Logger.w("UCManager", "更新服务器时间 start");
        if (this.mainProcess) {
            if (getCurrentUser() == null) {
                return false;
            }
            if (this.tokenLock.tryLock()) {
                Logger.w("UCManager", "Token写锁定");
                try {
                    ClientResource clientResource = new ClientResource("${UCBaseUrl}server/time");
                    clientResource.setOptions(UCUtil.getNoAuthOption());
                    try {
                        Date serverTime = (Date) clientResource.get(new GetServerTimeResult.GetServerTimeConverter());
                        // The time is stored only when a user with a token is still present after
                        // the request.
                        if (!(this.currentUser == null || this.currentUser.getMacToken() == null)) {
                            this.currentUser.getMacToken().setCurrentTime(serverTime);
                            this.currentUser.setLoginTime(SystemClock.elapsedRealtime());
                            saveUserToDB(this.currentUser, true);
                        }
                    } catch (ResourceException e) {
                        UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
                        Logger.w("UCManager", e.getMessage());
                        throw toAccountException(e);
                    }
                } finally {
                    Logger.w("UCManager", "Token写解锁");
                    this.tokenLock.unlock();
                }
                return true;
            } else {
                Logger.w("UCManager", "更新服务器时间中，忽略本次调用");
                // wait until the running update has finished
                this.tokenLock.lock();
                this.tokenLock.unlock();
            }
        } else {
            Logger.w("UCManager", "非主进程通过服务更新服务器时间");
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            UcServiceClient.updateServerTime(new IUcCallback.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    countDownLatch.countDown();
                }

                @Override
                public void onError() throws RemoteException {
                    countDownLatch.countDown();
                }
            });
            try {
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e2) {
                Logger.w("UCManager", "UcServiceClient.updateServerTime： " + e2.getMessage());
            }

            Logger.d("UCManager", "非主进程通过服务更新服务器时间 结束 ");
        }
        Logger.w("UCManager", "更新服务器时间 end");
        return false;
    }

    /**
     * Asks the server whether a token is valid, signing the body with the current user's mac key.
     * It returns false before any request when token, user or MacToken is missing, true on
     * success, and throws the converted error otherwise.
     */
    @Override
    @Deprecated
    public boolean validateToken(String token) throws AccountException {
        if (token == null || this.currentUser == null || this.currentUser.getMacToken() == null) {
            return false;
        }
        String url = "${UCBaseUrl}tokens/" + token + "/actions/valid";
        ClientResource clientResource = new ClientResource(url);
        clientResource.setOptions(UCUtil.getNoAuthOption());
        String baseUrl = (String) GlobalHttpConfig.getArgument("UCBaseUrl");
        // Unlike getMACContent, the nonce uses the stored server time with no elapsed-time offset.
        String nonce = this.currentUser.getMacToken().getCurrentTime().getTime() + ":" + UCUtil.generateMixRandomCode(8);

        // The base URL is signed as the request URI and its authority as the host, and the same
        // values go into the body next to the MAC.
        String host = Uri.parse(baseUrl).getAuthority();
        String content = String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}", hmacSha256Base64(nonce + "\n" + "POST" + "\n" + baseUrl + "\n" + host + "\n", this.currentUser.getMacToken().getMacKey()), nonce, "POST", baseUrl, host);
        try {
            clientResource.post(content);
            return true;
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            Logger.w("UCManager", e.getMessage());
            throw toAccountException(e);
        }
    }
}
