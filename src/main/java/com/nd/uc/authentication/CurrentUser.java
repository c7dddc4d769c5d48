/*
 * Represents the signed-in user, holding its ids, login time and MAC token, plus the account calls
 * made on its behalf. Each remote call builds a ClientResource from a URL template and binds
 * ${auth_id} to userId (updateMobile concatenates it instead), so userId must be set before any of
 * them runs. setCurrentUser and updatePassword receive a new LoginResult and hand it to
 * UCAuthenticationManager.saveLoginResult. The remote methods block and throw ResourceException;
 * bindThirdPlatform also has a callback form that runs the blocking form on the network executor.
 */
package com.nd.uc.authentication;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.authentication.dao.UserCacheDao;
import com.nd.uc.authentication.model.LoginResult;
import com.nd.uc.authentication.model.MacToken;
import com.nd.uc.authentication.model.User;
import com.nd.uc.authentication.utils.DesUtil;
import com.nd.uc.authentication.utils.UCUtil;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登入的用户
 */
public final class CurrentUser implements Serializable {

	private static final String TAG = "CurrentUser";

	// 当前登录用户身份Id
	private long userId;

	// 通行证ID
	private long passportId;
	// 关联的用户身份ID
	private List<Long> associateUsers = new ArrayList<Long>();

	// 登录时间，单位毫秒
	private long loginTime;

	// 认证信息
	private MacToken macToken;

	/**
	 * Sends json as the PATCH body to the user's own resource and parses the reply as a User; used
	 * both for field updates and for the default-account flag.
	 */
	private User patchUser(String json) throws ResourceException {
		ClientResource resource = new ClientResource(
				"${UCBaseUrlV10}users/${auth_id}");
		resource.bindArgument("auth_id", userId);
		resource.addField(json);
		return resource.patch(User.class);
	}

	/**
	 * Serializes userMap with the shared Jackson mapper, so a map holding user_name=abc becomes a
	 * JSON object with a user_name member. If serialization fails, the error is only logged, no
	 * request is sent and null is returned, while request failures still propagate as
	 * ResourceException.
	 */
	private User updateUserInfo(Map<String, Object> userMap)
			throws ResourceException {
		User user = null;
		try {
			user = patchUser(Json2Std.getObectMapper().writeValueAsString(
					userMap));
		} catch (JsonProcessingException e) {
			Logger.e(TAG, "updateUserInfo:" + e.getMessage());
		}
		return user;
	}

	/**
	 * 绑定邮箱
	 *
	 * @param email
	 *            邮箱地址
	 * @throws ResourceException
	 */
	@WorkerThread
	public void bindEmail(String email) throws ResourceException {
		ClientResource resource = new ClientResource(
				"${UCBaseUrlV10}users/${auth_id}/email");
		resource.addField("email", email);
		resource.bindArgument("auth_id", userId);
		resource.put();
	}

	/**
	 * 绑定第三方平台
	 *
	 * @param openId
	 *            第三方平台用户的唯一标识
	 * @param appId
	 *            第三方平台应用ID
	 * @param sourcePlat
	 *            第三方平台名称
	 * @param accessToken
	 *            第三方平台Token
	 * @throws ResourceException
	 */
	@WorkerThread
	public void bindThirdPlatform(String tips, String openId, String appId,
			String sourcePlat, String accessToken) throws ResourceException {
		StringBuilder fields = new StringBuilder();
		// The body is assembled as text with its closing brace left off, so that extra members can
		// be appended before the brace is closed.
		fields.append(String
				.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"",
						openId, appId, sourcePlat, accessToken));
		// tips is taken as a JSON object string: its first and last characters are cut off and its
		// members spliced in, so a tips of {"x":1} adds ,"x":1 to the body. An empty or null tips
		// adds nothing.
		if (!TextUtils.isEmpty(tips)) {
			fields.append(",");
			fields.append(tips.substring(1, tips.length() - 1));
		}
		fields.append("}");
		ClientResource resource = new ClientResource(
				"${UCBaseUrlV10}users/${auth_id}/third_users");
		resource.bindArgument("auth_id", userId);
		resource.addField(fields.toString());
		resource.post();
	}

	/**
	 * 绑定第三方帐号
	 * @param openId 第三方平台用户的唯一标识
	 * @param appId 接入第三方应用的appId
	 * @param sourcePlat 第三方标识
	 * @param accessToken 第三方登入成功后获取的token
	 * @param callback 监听
	 */
	public void bindThirdPlatform(final String tips,final String openId, final String appId,
			final String sourcePlat, final String accessToken,
			final LoginCallback callback) {
		// Runs the blocking bindThirdPlatform on the shared network executor. Any exception is
		// returned rather than thrown so that onPostExecute, on the main thread, can pass it to
		// onFailed, or call onSuccess with this user when there is none. A null callback is
		// ignored.
		new AsyncTask<Void, Void, ResourceException>() {

			@Override
			protected ResourceException doInBackground(Void... params) {
				return callBindThirdPlatform(params);
			}

			@Override
			protected void onPostExecute(ResourceException result) {
				notifyBindResult(result);
			}

			private ResourceException callBindThirdPlatform(Void... params) {

				try {
					bindThirdPlatform(tips, openId, appId, sourcePlat, accessToken);
				} catch (ResourceException e) {
					return e;
				}
				return null;
			}

			private void notifyBindResult(ResourceException e) {
				if (e == null) {
					if (callback != null) {
						callback.onSuccess(CurrentUser.this);
					}
				} else {
					if (callback != null) {
						callback.onFailed(e);
					}
				}
			}

		}.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
	}

	/**
	 * 获取已经绑定的身份信息
	 *
	 * @return 绑定的用户身份ID
	 */
	public List<Long> getAssociateUsers() {
		return associateUsers;
	}

	/**
	 * 获取用户上次登录时间
	 *
	 * @return 上次登录时间，单位毫秒
	 */
	public long getLoginTime() {
		return loginTime;
	}

	/**
	 * 获取登录令牌
	 *
	 * @return 登录令牌
	 */
	public String getLoginToken() {
		Log.i(TAG, "getLoginToken");
		// Stays empty when there is no MAC token, when no MAC can be computed, or when the MAC
		// text cannot be parsed as JSON. Otherwise the MAC computed for a POST to this token's
		// clone URL gets auth_id and passport_id added, and the JSON is DES-encrypted.
		String result = "";
		if (getMacToken() != null) {
			String url = "${UCBaseUrlV10}tokens/"
					+ getMacToken().getAccessToken() + "/actions/clone";
			ClientResource resource = new ClientResource(url);
			// The delegate is built here only to read back the resolved host and URI that the MAC
			// is computed over.
			IRequestDelegate delegate = new RequestDelegateImpl(resource, 1);
			String macToken = UCAuthenticationManager.getInstance()
					.computeMacToken(delegate.getHost(), delegate.getURI(),
							"POST", null);
			if (!TextUtils.isEmpty(macToken)) {
				// 生成 ，加密返回
				try {
					JSONObject jsonObject = new JSONObject(macToken);
					jsonObject.put("auth_id", userId);
					jsonObject.put("passport_id", passportId);
					result = jsonObject.toString();
					result = DesUtil.encrypt(jsonObject.toString());
				} catch (JSONException | InvalidKeyException
						| NoSuchAlgorithmException | IllegalBlockSizeException
						| BadPaddingException | NoSuchPaddingException
						| InvalidKeySpecException e) {
					Logger.w(TAG, "getLoginToken:" + e.getMessage());
				}
			}
		}
		Log.i(TAG, "getLoginToken empty:" + TextUtils.isEmpty(result));
		return result;

	}

	/**
	 * 获取认证信息
	 *
	 * @return 认证信息
	 */
	public MacToken getMacToken() {
		return macToken;
	}

	/**
	 * 获取通行证ID(仅供应用内部使用)
	 *
	 * @return
	 */
	public long getPassportId() {
		return passportId;
	}

	/**
	 * 获取上次刷新时间
	 *
	 * @return 上次刷新时间，如果无记录，返回1970年1月1日00:00:00
	 */
	public Date getRefreshTokenTime() {
		// Without a token, time zero (the epoch) is returned instead of null.
		if (macToken == null) {
			return new Date(0);
		}
		return macToken.getCurrentTime();
	}

	/**
	 * 获取第三方帐号列表
	 * 
	 * @throws ResourceException
	 */
	public String getThirdUsers() throws ResourceException {
		ClientResource resource = new ClientResource(
				"${UCBaseUrlV10}users/${auth_id}/third_users");
		resource.bindArgument("auth_id", userId);
		return resource.get();
	}

	/**
	 * 获得用户身份ID
	 *
	 * @return 用户ID
	 */
	public long getUserId() {
		return userId;
	}

	/**
	 * 获取用户的身份信息
	 *
	 * @param canFromCache
	 *            true,可以直接从本地获取，否则，将强制从服务器获取
	 * @return 用户身份信息
	 * @throws ResourceException
	 */
	public User getUserInfo(boolean canFromCache) throws ResourceException {
		User user = null;
		// 0 is the field's unset default, so null is returned without touching the cache.
		if (userId == 0) {
			return user;
		}

		try {
			UserCacheDao dao = new UserCacheDao();
			// canFromCache is passed through to the DAO. A DaoException is rethrown as a
			// ResourceException carrying the same status and extra error info, so callers handle
			// one exception type.
			user = dao.get(userId, canFromCache);
		} catch (DaoException e) {
			ResourceException e2 = new ResourceException(e.getStatus());
			e2.setExtraErrorInfo(e.getExtraErrorInfo());
			throw e2;
		}

		return user;
	}

	/**
	 * 设置当前用户，并且同步服务器，这是一个耗时操作
	 *
	 * @param userId
	 * @throws ResourceException
	 */
	public void setCurrentUser(long userId) throws ResourceException {
		// Only an id from associateUsers is accepted; anything else throws
		// IllegalArgumentException before any request is made. The URL binds this argument, not
		// the field userId, and the returned LoginResult replaces the saved login.
		if (!associateUsers.contains(userId)) {
			throw new IllegalArgumentException("用户ID必须属于关联用户");
		}
		ClientResource resource = new ClientResource(
				"${UCBaseUrlV10}users/${auth_id}/tokens");
		resource.addField("{}");
		resource.bindArgument("auth_id", String.valueOf(userId));
		LoginResult result = resource.post(LoginResult.class);
		UCAuthenticationManager.getInstance().saveLoginResult(result);
	}

	/**
	 * 设置当前身份为默认的登录身份
	 *
	 * @throws ResourceException
	 */
	public void setDefaultUser() throws ResourceException {
		// With no associated identities, no request is sent.
		if (associateUsers.isEmpty()) {
			return;
		}
		// 构造设置为默认身份的JSON串
		String json = "{\"default_account\":1}";
		patchUser(json);
	}

	/**
	 * 设置用户上次登录时间
	 *
	 * @param loginTime
	 *            登录时间，单位毫秒
	 */
	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	/**
	 * 设置认证信息
	 *
	 * @param macToken
	 *            认证信息
	 */
	public void setMacToken(MacToken macToken) {
		this.macToken = macToken;
	}

	/**
	 * 设置通行证ID(仅供应用内部使用)
	 *
	 * @param passportId
	 */
	public void setPassportId(long passportId) {
		this.passportId = passportId;
	}

	/**
	 * 设置用户身份ID
	 *
	 * @param userId
	 *            用户身份ID
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * 解绑邮箱
	 * 
	 * @throws ResourceException
	 */
	public void unbindEmail() throws ResourceException {
		ClientResource resource = new ClientResource(
				"${UCBaseUrlV10}users/${auth_id}/email");
		resource.bindArgument("auth_id", userId);
		resource.delete();
	}

	/**
	 * 解绑第三方账户
	 * 
	 * @param sourcePlat
	 *            第三方平台
	 * @throws ResourceException
	 */
	public void unbindThirdUser(@NonNull String sourcePlat)
			throws ResourceException {
		if (TextUtils.isEmpty(sourcePlat)) {
			throw new IllegalArgumentException("第三方平台不可为空");
		}
		ClientResource resource = new ClientResource(
				"${UCBaseUrlV10}users/${auth_id}/source_plats/${source_plat}");
		resource.bindArgument("auth_id", userId);
		resource.bindArgument("source_plat", sourcePlat);
		resource.delete();
	}

	/**
	 * 更换手机号
	 * 
	 * @param newMobile
	 *            新手机号，必须客户端提供
	 * @param mobileCode
	 *            认证码，必须客户端提供
	 * @param countryCode
	 *            国家码，客户端可不提供
	 * @param password
	 *            密码，客户端提供
	 * @throws ResourceException
	 */
	public void updateMobile(String newMobile, String mobileCode,
			String countryCode, String password) throws ResourceException {
		if (newMobile == null || mobileCode == null) {
			throw new IllegalArgumentException();
		}

		// userId is concatenated into the URL directly rather than bound as ${auth_id}.
		String url = "${UCBaseUrlV10}users/" + userId + "/mobile";
		ClientResource resource = new ClientResource(url);
		resource.addField("new_mobile", newMobile);
		resource.addField("mobile_code", mobileCode);
		// The country code and the password are optional and are left out of the body when empty;
		// the password is sent only as UCUtil's salted MD5 hash.
		if (!TextUtils.isEmpty(countryCode)) {
			resource.addField("country_code", countryCode);
		}
		if (!TextUtils.isEmpty(password)) {
			resource.addField("password", UCUtil.encryptMD5WithSalt(password));
		}

		resource.put();
	}

	/**
	 * 修改当前用户的登录密码
	 *
	 * @param oldPassword
	 *            旧密码
	 * @param newPassword
	 *            新密码
	 * @throws ResourceException
	 */
	public void updatePassword(String oldPassword, String newPassword)
			throws ResourceException {
		// Both passwords must be non-empty. They are sent hashed with UCUtil.encryptMD5WithSalt,
		// and the LoginResult parsed from the reply is saved as the new login.
		if (TextUtils.isEmpty(oldPassword)) {
			throw new IllegalArgumentException("旧密码不可为空");
		}

		if (TextUtils.isEmpty(newPassword)) {
			throw new IllegalArgumentException("新密码不可为空");
		}

		ClientResource resource = new ClientResource(
				"${UCBaseUrlV10}users/${auth_id}/password/actions/modify");
		// 替换URL的参数
		resource.bindArgument("auth_id", userId);
		// 对密码进行加密
		resource.addField("old_password", UCUtil.encryptMD5WithSalt(oldPassword));
		resource.addField("new_password", UCUtil.encryptMD5WithSalt(newPassword));
		LoginResult result = (LoginResult) resource
				.put(new LoginResult.LoginResultConverter());
		UCAuthenticationManager.getInstance().saveLoginResult(result);
	}

	/**
	 * 修改用户名
	 *
	 * @param userName
	 *            用户名
	 * @throws ResourceException
	 */
	public void updateUserName(String userName) throws ResourceException {
		if (TextUtils.isEmpty(userName)) {
			throw new IllegalArgumentException("用户名不可为空");
		}
		Map<String, Object> userMap = new HashMap<>();
		userMap.put("user_name", userName);
		// The patched User is not used, and a JSON failure inside updateUserInfo is only logged.
		// getUserInfo(true) then reads the user again, allowing the cached copy, and its result is
		// discarded too.
		updateUserInfo(userMap);
		// 刷新用户信息
		getUserInfo(true);
	}

	/**
	 * 修改用户昵称
	 * 
	 * @throws ResourceException
	 */
	public void updateUserNickName(@NonNull String nickName)
			throws ResourceException {
		if (TextUtils.isEmpty(nickName)) {
			throw new IllegalArgumentException("用户昵称不可为空");
		}
		Map<String, Object> userMap = new HashMap<>();
		userMap.put("nick_name", nickName);
		// Same sequence as updateUserName, with nick_name as the only patched field.
		updateUserInfo(userMap);
		// 刷新用户信息
		getUserInfo(true);
	}
}
