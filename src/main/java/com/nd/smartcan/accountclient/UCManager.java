/*
 * Acts as a process-wide facade for the account SDK. getInstance hands out a lazily created
 * singleton and init stores a configuration once. Each public instance method other than init
 * first checks that a configuration exists, then forwards its arguments, result and exceptions
 * unchanged to configuration.managerInterface. Any such call made before init throws
 * IllegalStateException. releaseInstance destroys and drops the singleton, so the next getInstance
 * returns an instance that needs init again.
 */
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.Captcha;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * 访问统一用户的核心类
 *
 */
public class UCManager {
    private static final String TAG = "UCManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * UCManager to other threads.
     */
    private volatile static UCManager instance;
    /**
     * Set only by the first successful init and never replaced afterwards; null means not yet
     * initialized, which ensureInitialized turns into an IllegalStateException.
     */
    private UCManagerConfiguration configuration;

    /**
     * Integer codes meant for getSession(int) and getSession(int, String); nothing here checks
     * them, so any other int is forwarded just the same.
     */
    public static final int SESSIONTYPE_REGISTER = 0;
    public static final int SESSIONTYPE_LOGIN = 1;
    public static final int SESSIONTYPE_RESET_PASSWORD = 2;

    /**
     * A second group of codes that starts at 11 instead of continuing from 2; this class forwards
     * the values without interpreting them.
     */
    public static final int SESSIONTYPE_LOGIN_SMS = 11;
    public static final int SESSIONTYPE_RESET_PASSWORD_MOBILE = 12;
    public static final int SESSIONTYPE_UPDATE_MOBILE = 13;

    public UCManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Checks only that init stored a configuration, not that managerInterface.init has finished,
     * because that call runs on a background executor.
     */
    private void ensureInitialized() {
        if (configuration == null) {
            throw new IllegalStateException("UCSDK使用前必须初始化");
        }
    }

    /**
     * The unsynchronized first check keeps the common path lock-free; the second check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static UCManager getInstance() {
        if (instance == null) {
            synchronized (UCManager.class) {
                if (instance == null) {
                    instance = new UCManager();
                }
            }
        }

        return instance;

    }

    /**
     * 初始化统一用户.多次调用只有第一次有效
     */
    public synchronized void init(final UCManagerConfiguration configuration) {
        // Null is rejected even after a successful init, so a null argument fails loudly instead
        // of being logged as a repeated init.
        if (configuration == null) {
            throw new IllegalArgumentException("UCManager configuration can not be initialized with null");
        }

        // Only the first configuration is kept; a later call, even with a different configuration,
        // logs a warning and changes nothing.
        if (this.configuration == null) {

            Logger.w(TAG, "UCSDK初始化");
            this.configuration = configuration;

            // With a null managerInterface the configuration is still stored, but no background
            // init is scheduled.
            if (configuration.managerInterface != null) {
                // managerInterface.init() runs asynchronously on the shared common executor, so
                // init returns before it completes, and a forwarding call made straight afterwards
                // can reach managerInterface before its own init has run.
                ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        configuration.managerInterface.init();
                    }
                });
            }

        } else {
            Logger.w(TAG, "不允许二次初始化");

        }

    }

    /**
     * 释放统一用户.
     */
    @Deprecated
    public static void releaseInstance() {

        // onDestroy calls ensureInitialized, so it is only called on an instance that was
        // initialized; the instance is cleared either way.
        if (instance != null) {
            if (instance.configuration != null) {
                instance.onDestroy();
            }
            // After this, getInstance builds a fresh UCManager whose configuration is null, so
            // init must be called again before any other method.
            instance = null;
        }

    }

    /**
     * Blocking form: a failure reaches the caller as the ResourceException thrown by
     * managerInterface, while the overload below takes a LoginCallback and declares no checked
     * exception.
     */
    @WorkerThread
    public void bindThirdPlatformToUc(String openPlatformType, String openID, String accessToken,
                                      String sid, String id) throws ResourceException {
        ensureInitialized();
        configuration.managerInterface.bindThirdPlatformToUc(openPlatformType, openID,
                accessToken, sid, id);
    }

    @WorkerThread
    public void bindThirdPlatformToUc(String openPlatformType, String openID, String accessToken,
                                      String sid, String id, LoginCallback callback) {
        ensureInitialized();
        configuration.managerInterface.bindThirdPlatformToUc(openPlatformType, openID, accessToken,
                sid, id, callback);
    }

    /**
     * Returns nothing, so a captcha that passes is shown only by the call returning normally; a
     * rejection arrives as ResourceException.
     */
    @WorkerThread
    public void checkCaptcha(String captcha, String captchaId, String businessType) throws ResourceException {
        ensureInitialized();
        configuration.managerInterface.checkCaptcha(captcha, captchaId, businessType);
    }

    @WorkerThread
    public void clearCache() {
        ensureInitialized();
        configuration.managerInterface.clearCache();
    }

    /**
     * Each clearing method forwards to its managerInterface counterpart with the same name; the
     * variant below passes unbindPushFlag through as given.
     */
    @Deprecated
    public void clearLogin() {
        ensureInitialized();
        configuration.managerInterface.clearLogin();
    }

    @Deprecated
    public void clearLogin(boolean unbindPushFlag) {
        ensureInitialized();
        configuration.managerInterface.clearLogin(unbindPushFlag);
    }

    @Deprecated
    public void clearLoginState() {
        ensureInitialized();
        configuration.managerInterface.clearLoginState();
    }

    @Deprecated
    @WorkerThread
    public void convertLoginResultToCurUser(LoginResult loginResult, IThirdPlatformLoginInfo platformLoginInfo, IThirdLoginParam param) {
        // Hands the login result together with the platform info and parameters to
        // managerInterface; no conversion happens in this class.
        ensureInitialized();
        configuration.managerInterface.convertLoginResultToCurUser(loginResult, platformLoginInfo, param);
    }

    @WorkerThread
    public void copyToken() throws ResourceException {
        ensureInitialized();
        configuration.managerInterface.copyToken();
    }

    public String getAvatarWithUid(long uid, String size, int accessType) {
        ensureInitialized();
        // The avatar URL for uid, size and accessType is built entirely by managerInterface; the
        // InEnvProduct variant below asks it through a separate method.
        return configuration.managerInterface.getAvatarWithUid(uid, size, accessType);
    }

    public String getAvatarWithUidInEnvProduct(long uid, String size, int accessType) {
        ensureInitialized();
        return configuration.managerInterface.getAvatarWithUidInEnvProduct(uid, size, accessType);
    }

    /**
     * 在客户端请求的真正头像服务实例url地址 (该地址不包含url后的参数等)
     */
    public String getCSAvatarInstance() {
        ensureInitialized();
        return configuration.managerInterface.getCSAvatarInstance();
    }

    public Captcha getCaptcha(String bizCaptchaType) throws ResourceException {
        // bizCaptchaType is the only input, and a ResourceException from the request reaches the
        // caller unchanged.
        ensureInitialized();
        return configuration.managerInterface.getCaptcha(bizCaptchaType);
    }

    @Deprecated
    public String getCsDownPreHostAgent() {
        ensureInitialized();
        return configuration.managerInterface.getCsDownPreHostAgent();
    }

    public CurrentUser getCurrentUser() {
        ensureInitialized();
        // This class keeps no user state of its own, so each call asks managerInterface again.
        return configuration.managerInterface.getCurrentUser();
    }

    public long getCurrentUserId() {
        ensureInitialized();
        return configuration.managerInterface.getCurrentUserId();
    }


    /**
     * 获取客户端请求服务器的环境信息
     */
    @Deprecated
    public UCEnv getEnv() {
        ensureInitialized();
        return configuration.managerInterface.getEnv();
    }

    @Deprecated
    @WorkerThread
    public String getIdentifyCodeUri(String identify) {
        ensureInitialized();
        return configuration.managerInterface.getIdentifyCodeUri(identify);
    }

    /**
     *
     * @param delegate 请求代理
     * @param isGetTransferedEvent 是否返回编排后header
     */
    public String getMACContent(IRequestDelegate delegate, boolean isGetTransferedEvent) {
        ensureInitialized();
        // The request delegate and the isGetTransferedEvent flag are passed straight through; the
        // MAC string is computed by managerInterface.
        return configuration.managerInterface.getMACContent(delegate, isGetTransferedEvent);
    }

    @Deprecated
    public String getOrgName() {
        ensureInitialized();
        return configuration.managerInterface.getOrgName();
    }

    @Deprecated
    public UserSortWeight getSearchUserSortWeight() {
        ensureInitialized();
        return configuration.managerInterface.getSearchUserSortWeight();
    }

    /**
     * 获取会话
     *
     * @param sessionType 会话类型
     */
    @WorkerThread
    public SessionResult getSession(int sessionType) throws ResourceException {
        // sessionType is meant to be one of the SESSIONTYPE_ constants, but it is not checked
        // against them before forwarding.
        ensureInitialized();
        return configuration.managerInterface.getSession(sessionType);
    }

    /**
     * 获取会话
     *
     * @param sessionType  会话类型
     * @param third_appid 三方应用id
     */
    @WorkerThread
    public SessionResult getSession(int sessionType, String third_appid) throws ResourceException {
        // Behaves like the single-argument form plus a third-party app id, which is forwarded
        // unchanged, including null.
        ensureInitialized();
        return configuration.managerInterface.getSession(sessionType, third_appid);
    }

    /**
     * 获取会话
     */
    @WorkerThread
    @Deprecated
    public SessionResult getSession(UCSessionType sessionType) throws ResourceException {
        // The enum-typed variant forwards to a differently typed managerInterface overload than
        // the int forms above.
        ensureInitialized();
        return configuration.managerInterface.getSession(sessionType);
    }

    public UCManagerProxy getUCManagerProxy() {
        ensureInitialized();
        return configuration.managerInterface.getUCManagerProxy();
    }

    @WorkerThread
    public User getUserById(long userId, String userType) throws DaoException {
        ensureInitialized();
        // DaoException from the lookup propagates; the three-argument overload below differs only
        // by the detail flag.
        return configuration.managerInterface.getUserById(userId, userType);
    }

    @WorkerThread
    public User getUserById(long userId, String userType, boolean detail) throws DaoException {
        ensureInitialized();
        return configuration.managerInterface.getUserById(userId, userType, detail);
    }

    @WorkerThread
    public boolean hadShareToken() {
        ensureInitialized();
        return configuration.managerInterface.hadShareToken();
    }

    /**
     * 判断是否是游客
     */
    public boolean isGuest() {
        // The guest flag lives in managerInterface; setGuestMode below is the matching setter.
        ensureInitialized();
        return configuration.managerInterface.isGuest();
    }

    @Deprecated
    public boolean isSso() {
        ensureInitialized();
        return configuration.managerInterface.isSso();
    }


    public boolean isloginThirdPlatform() {
        ensureInitialized();
        return configuration.managerInterface.isloginThirdPlatform();
    }

    /**
     * Overloads that return LoginResult hand back managerInterface's result directly, hence the
     * WorkerThread mark, while the void overloads below deliver their outcome through the
     * LoginCallback.
     */
    @Deprecated
    @WorkerThread
    public LoginResult login(String name, String password, LoginOptions ops, String type) {
        ensureInitialized();
        return configuration.managerInterface.login(name, password, ops, type);
    }

    @Deprecated
    @WorkerThread
    public LoginResult login(String name, String password, String type) {
        ensureInitialized();
        return configuration.managerInterface.login(name, password, type);
    }

    @Deprecated
    public void login(String name, String password, LoginCallback callback) {
        ensureInitialized();
        configuration.managerInterface.login(name, password, callback);
    }

    @Deprecated
    public void login(String name, String password, LoginOptions ops, String type, LoginCallback callback) throws IllegalArgumentException {
        ensureInitialized();
        configuration.managerInterface.login(name, password, ops, type, callback);
    }

    @Deprecated
    public void login(String name, String password, LoginOptions ops, String type, String captcha, String captchaId, String captchaKeyId, LoginCallback callback) throws IllegalArgumentException {
        ensureInitialized();
        configuration.managerInterface.login(name, password, ops, type, captcha, captchaId, captchaKeyId, callback);
    }

    /**
     * The widest callback login that is not deprecated; it adds captcha fields and grantType to
     * name and password, and each is forwarded as given, null included.
     */
    public void login(String name, String password, LoginOptions ops, String type, String captcha, String captchaId, String captchaKeyId, String grantType, LoginCallback callback) {
        ensureInitialized();
        configuration.managerInterface.login(name, password, ops, type, captcha, captchaId, captchaKeyId, grantType, callback);
    }

    @Deprecated
    public void login(String name, String password, String type, LoginCallback callback) throws IllegalArgumentException {
        ensureInitialized();
        configuration.managerInterface.login(name, password, type, callback);
    }

    /**
     * 用户统一会话接口
     */
    @WorkerThread
    public void login(String name, String password, String type, String captcha, String captchaId, String captchaKeyId, String thirdPartyAppId) throws ResourceException {
        // The eighth argument of the managerInterface call is fixed to null, so callers cannot
        // supply it here; the method returns nothing and signals failure only through
        // ResourceException.
        ensureInitialized();
        configuration.managerInterface.login(name, password, type, captcha, captchaId, captchaKeyId, thirdPartyAppId, null);
    }

    @WorkerThread
    public void loginSaml2(String ticket, String domainName) throws ResourceException {
        ensureInitialized();
        // ticket and domainName are the only inputs to the SAML2 login and are forwarded
        // unchanged.
        configuration.managerInterface.loginSaml2(ticket, domainName);
    }

    /**
     * 为第三方平台登录
     */
    @WorkerThread
    public void loginThirdPlatform(String platformType, long uid, String openID, String accessToken,
                                   String sid, String id, LoginCallback callback) {

        // This overload adds a uid ahead of openID; the one below omits it and passes the same
        // remaining arguments.
        ensureInitialized();
        configuration.managerInterface.loginThirdPlatform(platformType, uid, openID, accessToken,
                sid, id, callback);

    }

    @WorkerThread
    public void loginThirdPlatform(String platformType, String openID, String accessToken,
                                   String sid, String id, LoginCallback callback) {
        ensureInitialized();
        configuration.managerInterface.loginThirdPlatform(platformType, openID, accessToken,
                sid, id, callback);

    }

    @WorkerThread
    public void loginThirdPlatformToUc(String platformType, String openID, String accessToken,
                                       String sid, String id) throws ResourceException {

        // Throws ResourceException, unlike the callback overload below, which reports through
        // LoginCallback.
        ensureInitialized();
        configuration.managerInterface.loginThirdPlatformToUc(platformType, openID, accessToken,
                sid, id);
    }


    @WorkerThread
    public void loginThirdPlatformToUc(String platformType, String openID, String accessToken,
                                       String sid, String id, LoginCallback callback) {
        ensureInitialized();
        configuration.managerInterface.loginThirdPlatformToUc(platformType, openID, accessToken,
                sid, id, callback);
    }

    /**
     * The encrypted logins mirror the plain login overloads argument for argument; any encryption
     * is left to managerInterface.
     */
    @Deprecated
    public void loginWithEncrypt(String name, String password, LoginOptions ops, String type, LoginCallback callback) {
        ensureInitialized();
        configuration.managerInterface.loginWithEncrypt(name, password, ops, type, callback);
    }

    @Deprecated
    public void loginWithEncrypt(String name, String password, LoginOptions ops, String type, String captcha, String captchaId, String captchaKeyId, LoginCallback callback) {
        ensureInitialized();
        configuration.managerInterface.loginWithEncrypt(name, password, ops, type, captcha, captchaId, captchaKeyId, callback);
    }

    @Deprecated
    public void loginWithEncrypt(final String name, final String password, final LoginOptions ops, final String type, final String captcha, final String captchaId, final String captchaKeyId, final String grantType, final LoginCallback callback) {
        ensureInitialized();
        configuration.managerInterface.loginWithEncrypt(name, password, ops, type, captcha, captchaId, captchaKeyId, grantType, callback);
    }

    @Deprecated
    @WorkerThread
    public void logout(Context context) throws AccountException {
        // The Context is passed through unchanged, and AccountException from managerInterface
        // propagates to the caller.
        ensureInitialized();
        configuration.managerInterface.logout(context);
    }

    @Deprecated
    @WorkerThread
    public void logout(Context context, boolean unbindPush) throws AccountException {
        ensureInitialized();
        configuration.managerInterface.logout(context, unbindPush);
    }

    /**
     * Declares no checked exception, unlike the logout overloads above, so callers need no try
     * block.
     */
    public void logoutForce() {
        ensureInitialized();
        configuration.managerInterface.logoutForce();
    }

    /**
     * releaseInstance also calls this, but only after it has checked the configuration, so this
     * guard does not throw on that path.
     */
    public void onDestroy() {
        ensureInitialized();
        configuration.managerInterface.onDestroy();
    }

    @WorkerThread
    public boolean refreshToken() throws AccountException {
        ensureInitialized();
        // The boolean comes straight from managerInterface; AccountException propagates unchanged.
        return configuration.managerInterface.refreshToken();
    }

    @Deprecated
    @WorkerThread
    public boolean refreshToken(String token) throws AccountException {
        ensureInitialized();
        return configuration.managerInterface.refreshToken(token);
    }

    @Deprecated
    @WorkerThread
    public User registeUser(String account, String password, String accountType) throws AccountException {
        ensureInitialized();
        // Each registration overload differs only in which fields it forwards; none are validated
        // in this class.
        return configuration.managerInterface.registeUser(account, password, accountType);
    }

    @Deprecated
    @WorkerThread
    public User registeUser(String name, String password, String email, String mobile, String realName) throws AccountException {
        ensureInitialized();
        return configuration.managerInterface.registeUser(name, password, email, mobile, realName);
    }

    public void registerGuestListener(String tag, OnGuestListener guestListener) {
        ensureInitialized();
        // Listeners are keyed by tag, and unregisterGuestListener(tag) removes one by the same
        // key, so callers must reuse the same string.
        configuration.managerInterface.registerGuestListener(tag, guestListener);
    }

    @Deprecated
    public void registerInvalidTokenListener(OnInvalidTokenListener invalidTokenListener) {
        ensureInitialized();
        configuration.managerInterface.registerInvalidTokenListener(invalidTokenListener);
    }

    public void registerInvalidTokenListener(String tag, OnInvalidTokenListener invalidTokenLisnter) {
        ensureInitialized();
        // Pair this tag-keyed registration with unregisterInvalidTokenListener(String); the
        // object-keyed form above pairs with the object-keyed unregister.
        configuration.managerInterface.registerInvalidTokenListener(tag, invalidTokenLisnter);
    }

    @Deprecated
    @WorkerThread
    public User registerUser(String name, String password, String type) throws IllegalArgumentException, AccountException {
        ensureInitialized();
        return configuration.managerInterface.registerUser(name, password, type);
    }

    @Deprecated
    @WorkerThread
    public User registerUser(String name, String password, String type, String mobile, String realName) throws IllegalArgumentException, AccountException {
        ensureInitialized();
        return configuration.managerInterface.registerUser(name, password, type, mobile, realName);
    }

    @Deprecated
    @WorkerThread
    public User registerUser(String name, String password, String type, String mobile, String realName, String sex, String idCard, long orgId) throws IllegalArgumentException, AccountException {
        ensureInitialized();
        return configuration.managerInterface.registerUser(name, password, type, mobile, realName, sex, idCard, orgId);
    }

    @Deprecated
    @WorkerThread
    public User registerUser(String name, String password, String type, String mobile, String realName, String sex, String idCard, long orgId, String orgNo) throws IllegalArgumentException, AccountException {
        ensureInitialized();
        return configuration.managerInterface.registerUser(name, password, type, mobile, realName, sex, idCard, orgId, orgNo);
    }

    @Deprecated
    @WorkerThread
    public User registerUser(Map<String, Object> fields) throws IllegalArgumentException, AccountException {
        ensureInitialized();
        // The map lets callers send arbitrary fields; keys and values are forwarded without any
        // check here.
        return configuration.managerInterface.registerUser(fields);
    }

    @WorkerThread
    public void registerUserByEmail(@NonNull String name, @NonNull String password, String authCode, long orgId, @NonNull String sessionId, @NonNull String appId) throws ResourceException {
        // @NonNull marks the arguments a caller must supply; authCode lacks it, so null may be
        // passed for it.
        ensureInitialized();
        configuration.managerInterface.registerUserByEmail(name, password, authCode, orgId, sessionId, appId);
    }

    @WorkerThread
    public void registerUserByEmail(@NonNull String name, @NonNull String password, String authCode, @NonNull String sessionId, @NonNull String appId) throws ResourceException {
        ensureInitialized();
        configuration.managerInterface.registerUserByEmail(name, password, authCode, sessionId, appId);
    }

    @WorkerThread
    public void registerUserByEmail(@NonNull String name, @NonNull String password, Map<String, String> m, @NonNull String sessionId, @NonNull String appId) throws ResourceException {
        // The map m takes the place of authCode and is forwarded as is.
        ensureInitialized();
        configuration.managerInterface.registerUserByEmail(name, password, m, sessionId, appId);
    }

    @Deprecated
    @WorkerThread
    public void registerUserByMobile(String mobile, String verificationCode, String sexId, String idCard, String realName, String type, String sessionId, long orgId, String appId) throws IllegalArgumentException, AccountException {
        ensureInitialized();
        configuration.managerInterface.registerUserByMobile(mobile, verificationCode, sexId, idCard, realName, type, sessionId, orgId, appId);
    }

    @WorkerThread
    public void registerUserByMobile(String mobile, String verificationCode, String sexId, String idCard, String realName, String type, String sessionId, long orgId, String appId, String orgStr, String orgNo) throws IllegalArgumentException, AccountException {
        // Extends the deprecated nine-argument form above with orgStr and orgNo at the end.
        ensureInitialized();
        configuration.managerInterface.registerUserByMobile(mobile, verificationCode, sexId, idCard, realName, type, sessionId, orgId, appId, orgStr, orgNo);
    }

    @Deprecated
    @WorkerThread
    public void registerUserByMobile(Map<String, Object> m) throws AccountException {
        ensureInitialized();
        configuration.managerInterface.registerUserByMobile(m);
    }

    @WorkerThread
    public boolean resetPassword(String newPassword, String account, String idCard) throws IllegalArgumentException, AccountException {
        ensureInitialized();
        // The two resetPassword overloads differ only by realName, and each returns
        // managerInterface's boolean unchanged.
        return configuration.managerInterface.resetPassword(newPassword, account, idCard);
    }

    @WorkerThread
    public boolean resetPassword(String newPassword, String account, String realName, String idCard) throws IllegalArgumentException, AccountException {
        ensureInitialized();
        return configuration.managerInterface.resetPassword(newPassword, account, realName, idCard);
    }

    @WorkerThread
    public void resetPasswordByEmail(@NonNull String email, @NonNull String password, @NonNull String sessionId, @NonNull String appId) throws ResourceException {
        ensureInitialized();
        configuration.managerInterface.resetPasswordByEmail(email, password, sessionId, appId);
    }

    @WorkerThread
    public List<User> searchUser(String keyword, int gender, int showCount) throws DaoException {
        ensureInitialized();
        // gender and showCount are forwarded as plain ints with no range check here.
        return configuration.managerInterface.searchUser(keyword, gender, showCount);
    }

    @Deprecated
    @WorkerThread
    public boolean sendSMSCodeToUser(String codeType, SMSOpType opType) throws AccountException {
        ensureInitialized();
        return configuration.managerInterface.sendSMSCodeToUser(codeType, opType);
    }

    @Deprecated
    @WorkerThread
    public boolean sendSMSCodeToUser(String codeType, SMSOpType opType, String userId) throws AccountException {
        ensureInitialized();
        return configuration.managerInterface.sendSMSCodeToUser(codeType, opType, userId);
    }

    @Deprecated
    @WorkerThread
    public boolean sendSMSCodeToUser(String accountType, String accountName, SMSOpType opType) throws AccountException {
        ensureInitialized();
        return configuration.managerInterface.sendSMSCodeToUser(accountType, accountName, opType);
    }

    @Deprecated
    @WorkerThread
    public boolean sendSMSCodeToUser(String accountType, String accountName, SMSOpType opType, String userId) throws AccountException {
        ensureInitialized();
        return configuration.managerInterface.sendSMSCodeToUser(accountType, accountName, opType, userId);
    }

    @WorkerThread
    public boolean sendSMSCodeToUser(String accountType, String accountName, SMSOpType opType, String userId, String assertion, String grantType, String snName) throws AccountException {
        ensureInitialized();
        // The only sendSMSCodeToUser overload that is not deprecated; it also carries assertion,
        // grantType and snName.
        return configuration.managerInterface.sendSMSCodeToUser(accountType, accountName, opType, userId, assertion, grantType, snName);
    }

    public void setBaseUrl(String baseUrl) {
        ensureInitialized();
        // Each URL setter forwards one string; this class checks neither format nor null and
        // stores nothing itself.
        configuration.managerInterface.setBaseUrl(baseUrl);
    }

    public void setCSAvatarInstance(String csAvatarInstance) {

        ensureInitialized();
        configuration.managerInterface.setCSAvatarInstance(csAvatarInstance);
    }

    public void setCSBaseUrl(String baseUrl) {
        ensureInitialized();
        configuration.managerInterface.setCSBaseUrl(baseUrl);
    }

    public void setCSSessionUrl(String baseUrl) {
        ensureInitialized();
        configuration.managerInterface.setCSSessionUrl(baseUrl);
    }

    public void setCaptchaBaseUrl(String captchaBaseUrl) {

        ensureInitialized();
        configuration.managerInterface.setCaptchaBaseUrl(captchaBaseUrl);
    }

    @Deprecated
    public void setCsDownPreHostAgent(String host, String agent) {
        ensureInitialized();
        configuration.managerInterface.setCsDownPreHostAgent(host, agent);
    }

    /**
     * 设置客户端请求服务器的环境信息。
     *
     * @param ucEnv 设置的环境
     */
    @Deprecated
    public void setCsEnv(UCEnv ucEnv) {
        // The environment is forwarded as a UCEnv constant; setEnv and setUcEnv below forward it
        // through separate managerInterface methods.
        ensureInitialized();
        configuration.managerInterface.setCsEnv(ucEnv);
    }

    @WorkerThread
    public void setCurrentUser(long uid) throws AccountException {
        ensureInitialized();
        configuration.managerInterface.setCurrentUser(uid);
    }

    @Deprecated
    public void setEnv(UCEnv env) {
        ensureInitialized();
        configuration.managerInterface.setEnv(env);
    }

    public void setGuestMode(boolean guestMode) {
        ensureInitialized();
        configuration.managerInterface.setGuestMode(guestMode);
    }

    public void setLogin(String key, Login login) {
        ensureInitialized();
        // Stores a Login implementation under key in managerInterface, for example a
        // ThirdLoginImpl; how the key is looked up later is decided there.
        configuration.managerInterface.setLogin(key, login);
    }

    @Deprecated
    public void setOrgName(String orgName) {
        ensureInitialized();
        configuration.managerInterface.setOrgName(orgName);
    }

    @Deprecated
    public void setSearchUserSortWeight(UserSortWeight sortWeight) {
        ensureInitialized();
        configuration.managerInterface.setSearchUserSortWeight(sortWeight);
    }

    @Deprecated
    public boolean setSso(boolean isSso) {
        ensureInitialized();
        // Returns whatever boolean managerInterface gives back for the new flag.
        return configuration.managerInterface.setSso(isSso);
    }

    public void setUCManagerProxy(UCManagerProxy ucManagerProxy) {
        ensureInitialized();
        configuration.managerInterface.setUCManagerProxy(ucManagerProxy);
    }

    @Deprecated
    public void setUcEnv(UCEnv env) {
        ensureInitialized();
        configuration.managerInterface.setUcEnv(env);
    }

    public void smsLogin(String type, String mobile, String verificationCode, LoginCallback callback) {
        ensureInitialized();
        // Carries no WorkerThread mark; the outcome of the SMS login arrives through the callback.
        configuration.managerInterface.smsLogin(type, mobile, verificationCode, callback);
    }

    /**
     * 为本地存储的token登入
     *
     * @param tokenType tokenType
     */
    @WorkerThread
    public void tokenLogin(@NonNull String tokenType, @NonNull LoginCallback callback) {

        // Both arguments are marked @NonNull; the result of logging in with the stored token
        // arrives through the callback, not a return value.
        ensureInitialized();

        configuration.managerInterface.tokenLogin(tokenType, callback);
    }

    public void unregisterGuestListener(String tag) {

        ensureInitialized();
        configuration.managerInterface.unregisterGuestListener(tag);
    }

    @Deprecated
    public void unregisterInvalidTokenListener(OnInvalidTokenListener invalidTokenListener) {
        ensureInitialized();
        // This removes by listener object and matches the deprecated object-keyed registration;
        // the tag form below matches the tag-keyed one.
        configuration.managerInterface.unregisterInvalidTokenListener(invalidTokenListener);
    }

    public void unregisterInvalidTokenListener(String tag) {
        ensureInitialized();
        configuration.managerInterface.unregisterInvalidTokenListener(tag);
    }

    @WorkerThread
    public boolean updateServerTime() throws AccountException {
        ensureInitialized();
        // Returns managerInterface's boolean unchanged; AccountException propagates to the caller.
        return configuration.managerInterface.updateServerTime();
    }

    @Deprecated
    public boolean validateToken(String token) throws AccountException {
        ensureInitialized();
        return configuration.managerInterface.validateToken(token);
    }

}
