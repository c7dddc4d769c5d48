/*
 * Implements the shared part of UCManagerInterface for abstract subclasses. Most methods here are
 * convenience overloads: they fill in defaults such as null, 0, -1 or empty strings and delegate,
 * step by step, to the fullest overload, which is left to the subclass. Password login passes the
 * plain password through the proxy's encrypt before handing it to loginWithEncrypt. The captcha
 * calls post form fields to the captcha service; on failure they report the request's trace id and
 * then rethrow. The org name, guest flag and avatar-instance string are kept as plain fields,
 * while the URL setters bind global HTTP arguments that affect later requests.
 */
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.accountclient.model.Captcha;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.security.InvalidParameterException;
import java.util.List;

/**
 *
 * 核心的account Login的补全类
 *
 */
public abstract class UCManagerBase implements UCManagerInterface
{
	// 组织名
	protected String orgName;
	// 访客模式设置
	protected boolean guestMode;
	protected String csAvatarInstance;

	protected UCManagerBase()
	{
		// 保持对 Hack 类的引用，条件恒为 false，不会执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * {@inheritDoc }
	 * <p>
	 *
	 */
	@Override
	public void checkCaptcha(String characterId, String inputCode, String timestamp)
			throws ResourceException {
		// The ${CaptchaBaseUrl} prefix uses the same argument name that setCaptchaBaseUrl binds
		// globally, so that setter has to be called before any captcha request is made.
		final String CheckUrl = "${CaptchaBaseUrl}character/check";
		ClientResource instance = new ClientResource(CheckUrl);
		instance.setOptions(UCUtil.getNoAuthOption());
        try {
            instance.addField("sdp_app_id", characterId);
            instance.addField("t", inputCode);
            instance.addField("d", timestamp);
            // The response body is not read, so success means only that post() did not throw.
            instance.post();
        } catch (ResourceException e) {
            // The failure is reported with this request's trace id, then rethrown unchanged so the
            // caller still sees the ResourceException.
            UcExceptionReporterHelper.reportException (instance.getTraceId (), e);
            throw e;
        }
	}

	@Override
	public String getAvatarWithUid(long uid, String url, int size)
	{
		// A new DAO is created on every call, and this class caches nothing for avatars.
		return new UserAvatarDao().getAvatar(uid, url, size);
	}

	@Override
	public String getAvatarWithUidInEnvProduct(long uid, String url, int size) {
		return new UserAvatarDao().getAvatarInEnvProduct(uid, url, size);
	}

	@Override
	public String getCSAvatarInstance()
	{
		return csAvatarInstance;
	}

	/**
	 * {@inheritDoc }
	 * <p>
	 *
	 */
	@Override
	public Captcha getCaptcha(String characterId) throws ResourceException {
		final String GetUrl = "${CaptchaBaseUrl}character";
		ClientResource instance = new ClientResource(GetUrl);
        instance.setOptions(UCUtil.getNoAuthOption());
        try {
            instance.addField("sdp_app_id", characterId);
            // Follows the same flow as checkCaptcha, except that the response is deserialized into
            // a Captcha.
            return instance.post(Captcha.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException (instance.getTraceId (), e);
            throw e;
        }
	}

	@Override
	public long getCurrentUserId()
	{
		CurrentUser user = getCurrentUser();
		if(user != null)
		{
			return user.getUserId();
		}
		// 0 is returned when nobody is logged in, so callers treat 0 as "no current user".
		return 0;
	}

	@Override
	public String getOrgName()
	{
		return orgName;
	}

	@Override
	public SessionResult getSession (int sessionType) throws ResourceException {
		// Passes a null subject id to the two-argument overload, which the subclass implements.
		return getSession(sessionType, null);
	}

    @Override
    @Deprecated
    public SessionResult getSession(UCSessionType sessionType) throws ResourceException {
        // The null check runs before getValue(), so the caller gets this unchecked
        // InvalidParameterException rather than a NullPointerException.
        if (sessionType == null) {
            throw new InvalidParameterException("会话类型不可为空");
        }

        return getSession(sessionType.getValue());
    }

	/**
	 * 根据用户ID获取用户，如果本地已缓存用户，则直接使用本地缓存用户，否则从服务端获取用户
	 *
	 * @param uid; 内部不校验uid合法性问题，返回可能为空
	 * @param domain
	 * @return
	 */
	@Override
	public User getUserById(long uid, String domain) throws DaoException {
		return getUserById(uid, domain, false);
	}

	/**
	 * 根据用户ID获取用户，如果本地已缓存用户，则直接使用本地缓存用户，否则从服务端获取用户
	 * @param uid; 内部不校验uid合法性问题，返回可能为空
	 * @param domain
	 * @param isForceRefresh		是否强制刷新
	 * @return
	 */
	@Override
	public User getUserById(long uid, String domain, boolean isForceRefresh) throws DaoException {
		// The two-argument overload reaches this line with isForceRefresh false, leaving the
		// cache-or-fetch decision to the user DAO.
		return UCDaoFactory.getInstance().newUserDao().get(uid, domain, isForceRefresh);
	}

	@Override
	public boolean isGuest() {
		// Both conditions must hold: with guest mode on, isGuest() returns false as soon as
		// getCurrentUser() returns a user.
		return guestMode && (getCurrentUser() == null);
	}

	@Override
	@Deprecated
	public LoginResult login(String userName, String pwd, String realm) throws IllegalArgumentException
	{
		// Forwards with null LoginOptions to the four-argument login, which the subclass
		// implements.
		return login(userName, pwd, null, realm);
	}

	@Override
    @Deprecated
	public void login(String userName, String pwd, LoginCallback callback)
	{
		login(userName, pwd, null, callback);
	}


    @Override
    @Deprecated
    public void login(String userName, String pwd, LoginOptions options, String realm, LoginCallback callback) throws IllegalArgumentException {
        // Fills null for orgName, customAvatar and lastCCID; the next overload then adds a null
        // smsCode, so the call ends in the nine-argument login.
        login(userName, pwd, options, realm, null, null, null, callback);
    }

	@Override
	public void login(String userName, String pwd, LoginOptions options, String realm, String orgName,
					  String customAvatar, String lastCCID, LoginCallback callback) throws IllegalArgumentException {
        login(userName, pwd, options, realm, orgName, customAvatar, lastCCID, null, callback);
    }

	@Override
	public void login(String userName, String pwd, LoginOptions options, String realm, String orgName,
					  String customAvatar, String lastCCID, String smsCode, LoginCallback callback) throws IllegalArgumentException {
		// Empty strings pass this check; only null user names or passwords are rejected, before
		// the proxy is touched.
		if (null == userName || null == pwd) {
			throw new IllegalArgumentException("input argument is wrong");
		}

		// The proxy must already be available, because a null return here would fail with a
		// NullPointerException at encrypt.
		UCManagerProxy uc = getUCManagerProxy();
		String encrypt = uc.encrypt(pwd);
		// Only the encrypted value goes on, and the plain password is used for nothing else.
		loginWithEncrypt(userName, encrypt, options, realm, orgName, customAvatar, lastCCID, smsCode, callback);
	}

    @Override
    @Deprecated
    public void login(String userName, String pwd, String realm, LoginCallback callback)
            throws IllegalArgumentException {
        login(userName, pwd, null, realm, callback);
    }

    @Override
	public void loginThirdPlatform (String platform, String accessToken, String openId,
						   String thirdpartyCode, String channel, LoginCallback callback) {
		// -1 fills the userHashId slot of the fuller overload.
		loginThirdPlatform (platform, -1, accessToken, openId, thirdpartyCode, channel, callback);
	}

    @Override
    @Deprecated
    public void loginWithEncrypt(String userName, String pwd, LoginOptions options, String realm, LoginCallback callback)
            throws IllegalArgumentException {
        // Same default filling as the login chain, ending in the nine-argument loginWithEncrypt.
        loginWithEncrypt(userName, pwd, options, realm, null, null, null, callback);
    }

    @Override
	public void loginWithEncrypt(String userName, String pwd, LoginOptions options, String realm, String orgName,
								 String customAvatar, String lastCCID, LoginCallback callback) throws IllegalArgumentException {
    	// Passes a null smsCode to the nine-argument loginWithEncrypt.
    	loginWithEncrypt(userName, pwd, options, realm, orgName, customAvatar, lastCCID, null, callback);
	}

	@Override
    @Deprecated
	public void logout(Context context) throws AccountException
	{
		// The old single-argument logout always clears state (clearState true).
		logout(context, true);
	}

	@Override
    @Deprecated
	public boolean refreshToken(String token) throws AccountException
	{
		// The token argument is not used; the no-argument refreshToken decides what to refresh.
		return refreshToken();
	}

	/**
	 * 注册用户
	 *
	 * @deprecated use registerUser
	 * @param userName 用户名
	 * @param pwd 密码
	 * @param code 验证码
	 * @return User 返回的用户信息
	 */
	@Override
	@Deprecated
	public User registeUser(String userName, String pwd, String code)
			throws IllegalArgumentException, AccountException
	{
		return registerUser(userName, pwd, code);
	}

	/**
	 * 注册用户
	 *
	 * @deprecated use registerUser
	 * @param userName 用户名
	 * @param pwd 密码
	 * @param code 验证码
	 * @param characterId 验证码id
	 * @return User 返回的用户信息
	 */
	@Override
	@Deprecated
	public User registeUser(String userName, String pwd, String code,
			String characterId, String timestamp) throws IllegalArgumentException,
			AccountException
	{
		// Forwards to registerUser with the same arguments.
		return registerUser(userName, pwd, code, characterId, timestamp);
	}

	/**
	 * 注册用户
	 * @param userName 用户名
	 * @param pwd 密码
	 * @param code 验证码
	 * @return User 返回的用户信息
	 */
	@Override
	public User registerUser(String userName, String pwd, String code)
			throws IllegalArgumentException, AccountException
	{
		return registerUser(userName, pwd, code, null, null);
	}

	/**
	 * 注册用户
	 * @param userName 用户名
	 * @param pwd 密码
	 * @param code 验证码
	 * @param character_id 验证码id
	 * @param t_stamp 密文
	 * @return User 返回的用户信息
	 */
	@Override
	public User registerUser(String userName, String pwd, String code,
			String character_id, String t_stamp) throws IllegalArgumentException,
			AccountException
	{
		// The defaults are no invitation code, no org code or email, and orgType 0, which the
		// fuller overload documents as "not used".
		return registerUser(userName, pwd, code, character_id, t_stamp, null, null, 0);
	}

	/**
	 * 注册用户（带机构信息和邀请码的用户注册接口）
	 * @param userName
	 * @param pwd
	 * @param code
	 * @param character_id
	 * @param t_stamp
	 * @param invitationCode 邀请码，可传空
	 * @param orgCodeOrEmail 机构码或电子信箱，可传空
	 * @param orgType 0不使用；1使用组织码；3用户电子信箱
	 * @return
	 * @throws IllegalArgumentException
	 * @throws AccountException
	 */
    @Override
    public User registerUser(String userName, String pwd, String code,
                             String character_id, String t_stamp, String invitationCode, String orgCodeOrEmail, long orgType)
		throws IllegalArgumentException, AccountException
	{
		// Passes a null extendsInfo to the nine-argument registerUser.
		return registerUser(userName, pwd, code,
				character_id, t_stamp, invitationCode, orgCodeOrEmail, orgType, null);
	}

    @Override
    public void registerUserByEmail(@NonNull final String email, @NonNull final String password, final String appKey,
                                    @NonNull final String nickname,
                                    @NonNull final String uc_verifycode) throws ResourceException {
        // orgId 0 is passed when the caller gives none.
        registerUserByEmail(email, password, appKey, 0, nickname, uc_verifycode);
    }

	/**
	 * @see #resetPassword(String, String, String, String)
	 */
	@Override
	public boolean resetPassword(String code, String token, String newPwd)
			throws IllegalArgumentException, AccountException
	{
		// The three arguments fill the first three slots of the four-argument overload by
		// position, and the last slot (guid in the interface) is null.
		return resetPassword(code, token, newPwd, null);
	}


	@Override
	public List<User> searchUser(String key, int start, int count) throws DaoException {
		// start and count are passed straight to the DAO search, and no bounds are checked here.
		return UCDaoFactory.getInstance().newUserDao().search(key, start, count);
	}

	@Override
	public boolean sendSMSCodeToUser(String userName, SMSOpType opType)
			throws IllegalArgumentException, AccountException
	{
	    // Each sendSMSCodeToUser overload adds one default (country code null, then realm null)
	    // until the seven-argument version is reached.
	    return sendSMSCodeToUser(userName, null, opType);
	}

    @Override
    public boolean sendSMSCodeToUser(String userName, SMSOpType opType, String realm)
            throws IllegalArgumentException, AccountException
    {
        return sendSMSCodeToUser(userName, null, opType, realm);
    }

    @Override
    public boolean sendSMSCodeToUser(String userName, String countryCodeId, SMSOpType opType)
            throws IllegalArgumentException, AccountException
    {
        return sendSMSCodeToUser(userName, countryCodeId, opType, null);
    }

    @Override
    public boolean sendSMSCodeToUser(String userName, String countryCodeId, SMSOpType opType, String realm)
            throws AccountException
    {
        // code, codeinfo and codemsg default to empty strings here, not null.
        return sendSMSCodeToUser(userName, countryCodeId, opType, realm, "", "", "");
    }

	@Override
	public void setCSAvatarInstance(String instance)
	{
		csAvatarInstance = instance;
	}

	@Override
	public void setCSBaseUrl(String url)
	{
	    // The global argument key is "ContentBaseUrl", not a name built from the method name.
	    GlobalHttpConfig.bindArgument("ContentBaseUrl", url);
	}

	@Override
	public void setCSSessionUrl(String url)
	{
		GlobalHttpConfig.bindArgument("CSSessionUrl", url);
	}

	@Override
	public void setCaptchaBaseUrl(String url)
	{
		GlobalHttpConfig.bindArgument("CaptchaBaseUrl", url);
	}

	@Override
    @Deprecated
	public void setCsEnv(UCEnv env)
	{
		setCSSessionUrl(MAFUri.getCsSessionUrl(env) + "v0.1/");
		setCSBaseUrl(MAFUri.getCsBaseUrl(env) + "v0.1/");
	}

	@Override
	public void setGuestMode(boolean isGuestMode) {
		// Setting this alone does not make isGuest() true while a user is logged in.
		this.guestMode = isGuestMode;
	}

	@Override
	public void setOrgName(String name)
	{
		this.orgName = name;
	}
}
