package com.nd.smartcan.accountclient;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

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
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

public interface UCManagerInterface
{
	/**
	 * Blocks on the network, so it must not be called on the main thread.
	 */
	@WorkerThread
	void bindThirdPlatformToUc(String platform, String accessToken, String openId, String role,
							   String thirdpartyCode) throws ResourceException;

	/**
	 * This is the callback form of the binding call above; the result arrives through the
	 * callback.
	 */
	void bindThirdPlatformToUc(String platform, String accessToken, String openId, String role,
							   String thirdpartyCode, LoginCallback callback);

	/**
	 * 校验验证码
	 * @param characterId
	 * @param inputCode
	 * @param timestamp
	 * @throws ResourceException
	 */
	void checkCaptcha(String characterId, String inputCode, String timestamp)
			throws ResourceException;

	/**
	 * The deprecated clearLogin variants below point here.
	 */
	void clearCache();

	/**
	 * @deprecated use clearCache
	 */
	@Deprecated
	void clearLogin();

	/**
	 * @deprecated use clearCache
	 * @param isClearSupport Deprecated
	 */
	@Deprecated
	void clearLogin(boolean isClearSupport);

	/**
	 * @deprecated use clearCache
	 */
	@Deprecated
	void clearLoginState();

	/**
	 * Builds the current user from a third-party login result and its parameters.
	 */
	void convertLoginResultToCurUser(LoginResult loginResult, IThirdPlatformLoginInfo thirdPlatformLoginInfo, IThirdLoginParam thirdLoginParam);

	/**
	 * 复制用户token
	 */
	void copyToken() throws ResourceException;

	/**
	 * 获取头像url
	 *
	 * @param uid
	 *            需要查询的用户id
	 * @param size
	 *            头像大小
	 */
	String getAvatarWithUid(long uid, String createUrlInstance, int size);

	/**
	 * Like getAvatarWithUid, but built against the product environment.
	 */
	String getAvatarWithUidInEnvProduct(long uid, String createUrlInstance,
			int size);

	/**
	 * Returns the value last passed to setCSAvatarInstance; it may be null.
	 */
	String getCSAvatarInstance();

	/**
	 * 获取验证码，使用前请先设置验证码服务地址{@link #setCaptchaBaseUrl(String)}
	 * 获取到验证码后需要手动处理，存放到appData中
	 *
	 * @param characterId
	 *            验证码id
	 * @return
	 * @throws ResourceException
	 */
	Captcha getCaptcha(String characterId) throws ResourceException;

	/**
	 * Deprecated and paired with setCsDownPreHostAgent.
	 */
	@Deprecated
	String getCsDownPreHostAgent();

	/**
	 * 获取当前登录用户信息
	 *
	 * @return 用户信息
	 */
	CurrentUser getCurrentUser();

	/**
	 * Returns 0 when no user is logged in.
	 */
	long getCurrentUserId();

	/**
	 * @deprecated use proxy
	 */
	@Deprecated
	UCEnv getEnv();

	/**
	 * 获取验证码图片的url
	 *
	 * @param characterId
	 *            验证码id
	 * @return
	 */
	@Deprecated
	String getIdentifyCodeUri(String characterId);
	/**
	 * 获取Mac字符串
	 * @param requestDelegate
	 * @param isQuickLogin
	 * @return
	 */
	String getMACContent(IRequestDelegate requestDelegate,
			boolean isQuickLogin);

	/**
	 * 获取组织名称
     *
	 * @return String 组织名称
	 */
	String getOrgName();

	/**
	 * 查询用户接口参数sort
	 *
	 * @return
	 */
	UserSortWeight getSearchUserSortWeight();

	/**
	 * 按照Session Id获取Session
	 *
	 * @return SESSION信息
	 * @param servicesName
	 *            在UCSession中定义的
	 */
	SessionResult getSession (int servicesName) throws ResourceException;

	/**
	 * 按照Session Id获取Session
	 *
	 * @return SESSION信息
	 * @param servicesName
	 *            在UCSession中定义的
	 * @param subject_id
	 *            用户ID
	 */
	SessionResult getSession (int servicesName, String subject_id) throws ResourceException;

    /**
     * 按类型获取 UC SESSION
     * @param sessionType   会话类型
     * @return
     * @throws ResourceException
     */
    @Deprecated
    SessionResult getSession(UCSessionType sessionType) throws ResourceException;

	/**
	 * 获取Ad Proxy
	 *
	 * @return Proxy
	 */
	UCManagerProxy getUCManagerProxy();

	/**
	 * 根据用户ID获取用户，如果本地已缓存用户，则直接使用本地缓存用户，否则从服务端获取用户
	 *
	 * @param uid; 内部不校验uid合法性问题，返回可能为空
	 * @param domain
	 * @return
	 */
	User getUserById(long uid, String domain) throws DaoException;

	/**
	 * 根据用户ID获取用户，如果本地已缓存用户，则直接使用本地缓存用户，否则从服务端获取用户
	 * @param uid; 内部不校验uid合法性问题，返回可能为空
	 * @param domain
	 * @param isForceRefresh		是否强制刷新
	 * @return
	 */
	User getUserById(long uid, String domain, boolean isForceRefresh) throws DaoException;

	/**
	 * 本地是否有 Share Token
	 *
	 * @return true 本地已经有share token， false 本地没有
	 */
	boolean hadShareToken();

	/**
	 * 初始化UC
	 */
	@WorkerThread
	void init();

	/**
	 * 判断当前是否为访客模式
	 * @return
	 */
	boolean isGuest();

	/**
	 * 是否为单点
	 * @deprecated
	 */
	@Deprecated
	boolean isSso();

	/**
	 * 是否为QQ、微信登录
     * @deprecated
	 * @return isWin True 为QQ、微信登录，否则为FALSE
	 */
	@Deprecated
	boolean isloginThirdPlatform();

	/**
	 * Synchronous deprecated login that returns its result directly.
	 */
	@Deprecated
	LoginResult login(String username, String password, LoginOptions options, String realm);

	/**
	 * 登录，登录获得令牌
	 *
	 * @deprecated Use the TokenLogin(String, String, LoginCallback) with callback
	 * @param userName 用户名
	 * @param password 密码
	 * @param realm 应用标识
	 * @return LoginResult 登录结果
	 */
	@Deprecated
	LoginResult login(String userName, String password, String realm);

	/**
	 * 登录，登录获得令牌
	 *
	 * @deprecated Use the TokenLogin(String, String, LoginCallback) with callback
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 */
	@Deprecated
	void login(String userName, String password, LoginCallback callback);

	/**
	 * 登录，登录获得令牌
	 *
	 * @deprecated Use the TokenLogin(String, String, LoginCallback) with callback
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param realm
	 *            应用域名
	 * @param callback
	 *            登录回调
	 * @throws IllegalArgumentException
	 *             用户名或密码为空
	 */
	@Deprecated
	void login(String username, String password, LoginOptions options, String realm, LoginCallback callback)
            throws IllegalArgumentException;

	/**
	 * 登录，登录获得令牌
	 * 登录时带上服务组织名、自定义头像URL、最后一次登录的CCID
	 * @deprecated Use the TokenLogin(String, String, LoginCallback) with callback
	 * @param userName 用户名
	 * @param password 密码
	 * @param realm 应用域名
	 * @param orgName 服务组织名
	 * @param customAvatar 自定义头像URL
	 * @param lastCCID 最后一次登录的CCID
	 * @param callback 登录回调
	 * @throws IllegalArgumentException
	 */
	@Deprecated
	void login(String userName, String password, LoginOptions options, String realm, String orgName,
			   String customAvatar, String lastCCID, LoginCallback callback)
			throws IllegalArgumentException;

	/**
	 * 登录
	 * 登录时带上服务组织名、自定义头像URL、最后一次登录的CCID、sms验证码
	 * @param userName 用户名
	 * @param password 密码
	 * @param realm 应用域名
	 * @param orgName 组织名称
	 * @param customAvatar 自定义头像
	 * @param lastCCID 最后一次登录的CCID
	 * @param smsCode sms验证码
	 * @param callback 登录回调
	 */
	void login(String userName, String password,
               LoginOptions options, String realm,
               String orgName, String customAvatar,
               String lastCCID, String smsCode,
               LoginCallback callback);

	/**
	 * @deprecated Use the TokenLogin(String, String, LoginCallback) with callback
	 */
	@Deprecated
	void login(String userName, String password, String realm, LoginCallback callback)
			throws IllegalArgumentException;

	/**
	 * Throws on failure instead of reporting through a callback.
	 */
	void login(String userName, String password, String realm, String orgName, String customAvatar,
			   String lastCCID, String smsCode, LoginOptions options) throws ResourceException;

	/**
	 * This is a SAML2 login; the realm is passed in alongside the param.
	 */
	void loginSaml2(String param, String realm) throws ResourceException;

	/**
	 * The base class fills userHashId with -1 and delegates to the overload below.
	 */
	void loginThirdPlatform (String type, String openId, String accessToken,
							 String role, String thirdpartyCode, LoginCallback callback);

	/**
	 * A userHashId of -1 means none was supplied.
	 */
	void loginThirdPlatform (String type, long userHashId, String openId, String accessToken,
							 String role, String thirdpartyCode, LoginCallback callback);

	/**
	 * Blocking form of the third-party login; call it off the main thread.
	 */
	@WorkerThread
	void loginThirdPlatformToUc(String platform, String accessToken, String openId, String role,
								String thirdpartyCode) throws ResourceException;

	/**
	 * Callback form of loginThirdPlatformToUc.
	 */
	void loginThirdPlatformToUc(String platform, String accessToken, String openId, String role,
								String thirdpartyCode, LoginCallback callback);

	/**
	 * 用户名密码登录
	 *
	 * @param userName
	 *            用户名
	 * @param encryptPwd
	 *            密码
	 * @deprecated Use the TokenLogin(String, String, LoginCallback)
	 */
	@Deprecated
	void loginWithEncrypt(String userName, String encryptPwd, LoginOptions options, String realm,
						  LoginCallback callback);

	/**
	 * 用户名密码登录
	 *
	 * @param userName
	 *            用户名
	 * @param encryptPwd
	 *            密码
	 * @param realm
	 *            用户的组织名
	 * @param orgName
	 *            服务组织名
	 * @param customAvatar
	 *            自定义头像URL
	 * @param lastCCID
	 *            最后一次登录的CCID
	 * @param callback
	 *            登录回调
	 * @deprecated Use the TokenLogin(String, String, LoginCallback)
	 */
	@Deprecated
	void loginWithEncrypt(String userName, String encryptPwd, LoginOptions options, String realm,
						  String orgName, String customAvatar, String lastCCID,
						  LoginCallback callback);

	/**
	 * 用户名密码登录
     *
	 * @deprecated
	 * @param userName 用户名
	 * @param encryptPwd 密码
	 * @param realm 用户的组织名
	 * @param orgName 服务组织名
	 * @param customAvatar 自定义头像URL
	 * @param lastCCID 最后一次登录的CCID
	 * @param smsCode sms验证码
	 * @param callback 登录回调
	 */
	@Deprecated
	void loginWithEncrypt(String userName, String encryptPwd, LoginOptions options, String realm,
						  String orgName, String customAvatar, String lastCCID, String smsCode,
						  LoginCallback callback);
	/**
	 * 登出
	 *
	 * @deprecated Use the logoutForce()
	 * @param context
	 *            上下文
	 * @throws AccountException
	 *             错误
	 */
	@Deprecated
	void logout(Context context) throws AccountException;
	
	/**
	 * 登出
	 *
	 * @deprecated Use the logoutForce()
	 * @param clearState
	 *            是否清除登出时候的状态值，true 为清除, false 不清除
	 * @param context
	 *            上下文
	 * @throws AccountException
	 *             错误
	 */
	@Deprecated
	void logout(Context context, boolean clearState) throws AccountException;

	/**
	 * This is what the deprecated logout overloads point to.
	 */
	void logoutForce();

	/**
	 * Releases the manager's resources.
	 */
	void onDestroy();

    /**
     * 刷新令牌
     */
    boolean refreshToken() throws AccountException;

	/**
     * 该方法已废弃
	 * 刷新令牌
	 *
	 * @param token
	 *            令牌
	 * @return true 成功 false 失败
	 * @throws AccountException
	 *             错误
	 */
	@Deprecated
	boolean refreshToken(String token) throws AccountException;

	/**
	 * 注册用户
	 *
	 * @param appKey
	 *            应用标识
	 * @param pwd
	 *            密码
	 * @deprecated
     *
     * @return User 返回的用户信息
	 */
	@Deprecated
	User registeUser(String appKey, String pwd, String code)
			throws AccountException;

	/**
	 * 注册用户
	 * @deprecated use registerUser()
	 * @param appKey
	 *            应用标识
	 * @param pwd
	 *            密码
	 * @param code
	 *            验证码
	 * @param characterId
	 *            验证码id
	 * @param sTimestamp
	 *            timestamp
	 * @return User 返回的用户信息
	 */
	@Deprecated
	User registeUser(String appKey, String pwd, String code, String characterId, String sTimestamp)
			throws AccountException;

	/**
	 * Listeners are keyed, so registering again with the same key is undone by one unregister with
	 * that key.
	 */
	void registerGuestListener(String key, OnGuestListener listener);

	/**
	 * Keyless form; removal must use the same listener instance.
	 */
	@Deprecated
	void registerInvalidTokenListener(OnInvalidTokenListener listener);

	/**
	 * Keyed form, removed by unregisterInvalidTokenListener(String).
	 */
	void registerInvalidTokenListener(String key, OnInvalidTokenListener listener);

	/**
	 * 注册新用户
	 *
	 * @deprecated use registerUser
	 * @param params
	 *            用户注册信息
	 * @return User 用户注册结果返回的用户信息
	 * @throws IllegalArgumentException
	 *             参数格式无效,或为空
	 * @throws AccountException
	 *             用户注册失败
	 */
    @Deprecated
	User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException;

    /**
     * 注册用户
     * @param appKey	应用标识
     * @param pwd	密码
     * @param code	验证码
     * @return	User 返回的用户信息
     */
    @Deprecated
    User registerUser(String appKey, String pwd, String code) throws IllegalArgumentException, AccountException;

    /**
     * The base class forwards the three-argument form here with null captcha id and timestamp.
     */
    @Deprecated
    User registerUser(String appKey, String pwd, String code, String characterId, String timestamp)
            throws IllegalArgumentException, AccountException;

    /**
     * orgType 0 means unused, 1 means org code and 3 means email.
     */
    @Deprecated
    User registerUser(String appKey, String pwd, String code, String characterId, String timestamp,
                      String invitationCode, String orgCodeOrEmail, long orgType)
            throws IllegalArgumentException, AccountException;

    /**
     * extendsInfo is null when reached from the eight-argument overload.
     */
    @Deprecated
    User registerUser(String appKey, String pwd, String code, String characterId, String timestamp,
                      String invitationCode, String orgCodeOrEmail, long orgType, String extendsInfo)
            throws IllegalArgumentException, AccountException;

	/**
	 * 注册用户
	 * @deprecated use registerUserByMobile(Map<String, Object>)
	 * @param userName
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param mobile
	 *            手机号
	 * @param smsCode
	 *            手机验证码
	 * @throws IllegalArgumentException
	 *             参数格式无效
	 * @throws AccountException
	 *             参数不能为空,或 注册失败
	 */
	@Deprecated
	void registerUserByMobile(String userName, String pwd, String type, String mobile,
			String smsCode, String captchaId, String captchaCode, long orgId, String extends_info)
			throws IllegalArgumentException,
			AccountException;
	/**
	 * Map-based mobile registration.
	 */
	@Deprecated
	void registerUserByMobile(Map<String, Object> info) throws AccountException;

	/**
	 * 邮箱注册，成功后或需要到邮箱激活
	 *
	 * @param email 邮箱
	 * @param pwd 密码
	 * @param appKey appKey
	 * @param orgId 机构号
	 * @param nickname 昵称
	 * @param uc_verifycode 验证码加密串，获取验证码时候返回 sParams
	 * @throws ResourceException
	 */
	void registerUserByEmail(@NonNull final String email, @NonNull final String pwd,
                             final String appKey, final long orgId,
                             @NonNull final String nickname,
                             @NonNull final String uc_verifycode) throws ResourceException;

	/**
	 * 邮箱注册，成功后或需要到邮箱激活
	 *
	 * @param email 用户邮箱
	 * @param pwd 用户密码
	 * @param uc_verifycode 验证码加密串，获取验证码时候返回 sParams
	 * @throws ResourceException
	 */
	void registerUserByEmail(@NonNull final String email, @NonNull final String pwd, final String appKey,
                             @NonNull final String nickname,
                             @NonNull final String uc_verifycode) throws ResourceException;

	/**
	 * Takes extra request parameters as a map instead of separate appKey and orgId.
	 */
	void registerUserByEmail(@NonNull final String email, @NonNull final String pwd,
                             final Map<String, String> extraParams,
                             @NonNull final String nickname,
                             @NonNull final String uc_verifycode) throws ResourceException;

	/**
	 * 短信注册
	 *
	 * @param username
	 * @param pass
	 * @param invitationCode
	 * @param mobile
	 * @throws AccountException
	 */
	void registerUserByMobile(String username, String pass, String invitationCode, String mobile, String smsCode,
			String nickName, String areaId, long inOrg, String orgCode,
			String uc_verifycode, String orgName) throws IllegalArgumentException, AccountException;

	/**
	 * 重置密码
	 *
	 * @param userName 用户名
	 * @param code 验证码
	 * @param sKey appkey
	 * @return true 成功，否则返回失败
	 * @throws IllegalArgumentException
	 *             参数不能为空
	 * @throws AccountException
	 *             重置密码失败
	 */
	boolean resetPassword(String userName, String code, String sKey)
			throws IllegalArgumentException, AccountException;

	/**
	 *重置密码
	 * @param userName 用户名
	 * @param pwd 密码
	 * @param code 验证码
	 * @param guid guid
	 * @return true 成功，false 失败
	 * @throws IllegalArgumentException
	 *             参数为空
	 * @throws AccountException
	 */
	boolean resetPassword(String userName,
                          String pwd, String code,
                          String guid) throws IllegalArgumentException, AccountException;

    /**
     * 根据邮箱重置密码
     * @param userAcc 部分用户账号(邮箱/用户名/手机号)
     * @param code 验证码
     * @param guid guid
     * @param npwd new password.
     * @throws ResourceException
     */
    void resetPasswordByEmail(@NonNull final String userAcc, @NonNull final String code, @NonNull final String guid,
                              @NonNull final String npwd) throws ResourceException;

	/**
	 * start and count page the results.
	 */
	List<User> searchUser (String key, int start, int count) throws DaoException;

	/**
	 *发送验证码到用户手机
	 *
	 * @return true 成功, false 失败
	 * @throws IllegalArgumentException
	 *             参数不能为空
	 * @throws AccountException
	 *             发送错误
	 */
	boolean sendSMSCodeToUser(String userName, SMSOpType opType)
			throws IllegalArgumentException, AccountException;

    /**
     * The realm picks the app domain; other overloads pass null.
     */
    boolean sendSMSCodeToUser(String userName, SMSOpType opType, String realm)
            throws IllegalArgumentException, AccountException;

    /**
     * countryCode is null when reached from the two-argument form.
     */
    boolean sendSMSCodeToUser(String mobile, String countryCode, SMSOpType type) throws IllegalArgumentException, AccountException;

    /**
     * The base class forwards here with empty code strings.
     */
    boolean sendSMSCodeToUser(String userName, String countryCodeId, SMSOpType type, String realm) throws IllegalArgumentException, AccountException;

    /**
     * This is the overload every shorter sendSMSCodeToUser form ends in.
     */
    boolean sendSMSCodeToUser(String userNameOrEmailOrPhone,
                              String countryCodeId,
                              SMSOpType opType,
                              String realm,
                              String code,
                              String codeinfo,
                              String codemsg) throws AccountException;

	/**
	 * This sets the base URL for the service.
	 */
	void setBaseUrl(String baseUrl);

	/**
	 * 设置头像Object的类
	 */
	void setCSAvatarInstance(String av);

	/**
	 * 设置CS根路径
	 *
	 * @param csBaseUrl
	 *            cs根路径
	 */
	void setCSBaseUrl(String csBaseUrl);

	/**
	 * 设置CS
	 *
	 * @param csSessionUrl
	 *            CS session路径
	 */
	void setCSSessionUrl(String csSessionUrl);

	/**
	 * 设置图片验证码路径
	 *
	 * @param baseUrl
	 *            路径
	 */
	void setCaptchaBaseUrl(String baseUrl);
    /**
	 * 设置cs安全路径
	 */
	@Deprecated
	void setCsDownPreHostAgent(String csDownPre, String hostAgent);

	/**
	 * 设置cs运营环境
	 *
	 * @param ucEnv
	 */
	@Deprecated
	void setCsEnv(UCEnv ucEnv);

	/**
	 * 根据 guid 把用户设置为当前用户
     *
     * @exception AccountException
	 * @param guid
	 *            用户的UUID
	 */
	void setCurrentUser(long guid) throws AccountException;

	/**
	 * Deprecated environment setter.
	 */
	@Deprecated
	void setEnv(UCEnv ucEnv);

	/**
	 * 设置访客模式
	 * @param mode
	 */
	void setGuestMode(boolean mode);

	/**
	 * Registers a login implementation under a key.
	 */
	void setLogin(String key, Login login);

	/**
	 * Stored as-is; null is accepted.
	 */
	void setOrgName(String name);

	/**
	 * This sets the sort weight used by user search.
	 */
	void setSearchUserSortWeight(UserSortWeight sortWeight);

	/**
	 * The returned boolean reports the outcome; the method is deprecated.
	 */
	@Deprecated
	boolean setSso(boolean isSso);

	/**
	 * The proxy set here is the one that encrypts passwords in login.
	 */
	void setUCManagerProxy(UCManagerProxy proxy);

	/**
	 * Deprecated environment setter.
	 */
	@Deprecated
	void setUcEnv(UCEnv ucEnv);

	/**
	 * Logs in with a mobile number and SMS code; the result arrives through the callback.
	 */
	void smsLogin(String mobile, String smsCode, String realm, LoginCallback callback);

	/**
	 * Both arguments must be non-null.
	 */
	void tokenLogin(@NonNull String token, @NonNull LoginCallback callback);

	/**
	 * Removes the guest listener registered under this key.
	 */
	void unregisterGuestListener(String key);

	/**
	 * Must be given the same instance that was registered.
	 */
	@Deprecated
	void unregisterInvalidTokenListener(OnInvalidTokenListener listener);

	/**
	 * Removes the listener registered under this key.
	 */
	void unregisterInvalidTokenListener(String key);

	/**
	 * Syncs the local clock with the server's time; the boolean reports the outcome.
	 */
	boolean updateServerTime() throws AccountException;

	/**
	 * Deprecated; it checks the given token.
	 */
	@Deprecated
	boolean validateToken(String token) throws AccountException;
}
