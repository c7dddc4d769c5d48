/*
 * Exposes token operations through a lazily created singleton, and most of them delegate to
 * UCAuthenticationManager. Its main work is cloning an access token. copyToken reads a shared
 * CurrentUser from UcShareTokenDao, installs it as the manager's current user, clones that user's
 * token through copyTokenFromUC and saves the resulting LoginResult. copyTokenFromJson clones from
 * a token whose MAC and nonce are supplied as JSON. Both clone paths POST to the token's clone URL
 * with the MAC, nonce, method, URI and host in the body.
 */
package com.nd.uc.authentication;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.authentication.dao.UcShareTokenDao;
import com.nd.uc.authentication.model.LoginResult;
import com.nd.uc.authentication.utils.UCUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一Token管理模块
 */
public
final
class UCTokenManager {

	private static final String TAG = "UCTokenManager";

	/**
	 * Double-checked locking: the volatile field makes the instance written inside the lock
	 * visible to threads that read it outside.
	 */
	public static UCTokenManager getInstance() {
		if (instance == null) {
			synchronized (UCTokenManager.class) {
				if (instance == null) {
					instance = new UCTokenManager();
				}
			}
		}
		return instance;
	}

	private volatile static UCTokenManager instance;

	protected boolean useSdpToken = false;

	private UCTokenManager() {

	}

	/**
	 * Returns null when there is no current user, no MAC token or no computable MAC, and also when
	 * the MAC text lacks a mac or nonce member, since that JSONException is only logged. A
	 * ResourceException from the POST is logged and rethrown.
	 */
	protected LoginResult copyTokenFromUC() throws ResourceException {
		Logger.w(TAG, "copyTokenFormUC start");
		CurrentUser currentUser = UCAuthenticationManager.getInstance()
				.getCurrentUser();
		if (currentUser == null || currentUser.getMacToken() == null) {
			return null;
		}
		// 构造URL
		String url = "${UCBaseUrlV10}tokens/"
				+ currentUser.getMacToken().getAccessToken()
				+ "/actions/clone";
		ClientResource resource = new ClientResource(url);
		resource.addHeader("uc-coll",
				UCUtil.getUcColl(AppContextUtils.getContext()));
		IExtendedRequestDelegate delegate = new RequestDelegateImpl(resource, 1);
		// The MAC is computed over the host, URI, method and headers, including uc-coll, that the
		// delegate reads from the resource, so the signed host and URI are the same ones sent in
		// the body below.
		String macToken = getAuthorization(delegate.getHost(),
				delegate.getURI(),
				UCUtil.methodToString(delegate.getMethod()),
				delegate.getHeaders());
		if (TextUtils.isEmpty(macToken)) {
			return null;
		}
		LoginResult result = null;
		try {
			JSONObject jo = new JSONObject(macToken);
			String mac = jo.getString("mac");
			String nonce = jo.getString("nonce");
			resource.addField("mac", mac);
			resource.addField("nonce", nonce);
			resource.addField("http_method", "POST");
			resource.addField("request_uri", delegate.getURI());
			resource.addField("host", delegate.getHost());
			result = (LoginResult) resource.post(new LoginResult.LoginResultConverter());
			Logger.w(TAG, "copyTokenFormUC end");
			return result;
		} catch (ResourceException e) {
			Logger.w(TAG, "copyTokenFormUC error:" + e.getMessage());
			throw e;
		} catch (JSONException e) {
			Logger.w(TAG, "copyTokenFormUC:" + e.getMessage());
		}
		return result;
	}

	/**
	 * Unlike copyTokenFromUC, no MAC is computed here. json must carry mac, nonce and
	 * access_token, which go into a hand-built MAC Authorization header and into the body. A
	 * missing key raises JSONException, which is logged and rethrown like ResourceException.
	 */
	protected LoginResult copyTokenFromJson(@NonNull String json)
			throws ResourceException, JSONException {
		Logger.w(TAG, "copyTokenFormUC start");
		try {
			JSONObject jo = new JSONObject(json);
			String mac = jo.getString("mac");
			String nonce = jo.getString("nonce");
			String accessToken = jo.getString("access_token");
			// 构造URL
			String url = "${UCBaseUrlV10}tokens/" + accessToken
					+ "/actions/clone";
			ClientResource resource = new ClientResource(url);
			UCUtil.addUcColl(resource);
			resource.setOptions(UCUtil.getNoAuthOption());
			resource.addHeader("Authorization", " MAC id=\"" + accessToken
					+ "\",nonce=\"" + nonce + "\",mac=\"" + mac + "\"");
			IRequestDelegate delegate = new RequestDelegateImpl(resource, 1);
			resource.addField("mac", mac);
			resource.addField("nonce", nonce);
			resource.addField("http_method", "POST");
			resource.addField("request_uri", delegate.getURI());
			resource.addField("host", delegate.getHost());
			LoginResult result = (LoginResult) resource.post(new LoginResult.LoginResultConverter());
			Logger.w(TAG, "copyTokenFormUC end");
			return result;
		} catch (ResourceException e) {
			Logger.w(TAG, "copyTokenFormUC error:" + e.getMessage());
			throw e;
		} catch (JSONException e1) {
			Logger.w(TAG, "copyTokenFormUC:" + e1.getMessage());
			throw e1;
		}
	}

	/**
	 * 从UC获取登录对应的clone token
	 *
	 */
	public void copyToken() throws ResourceException {
		CurrentUser currentUser = new UcShareTokenDao().get();
		if (currentUser == null) {
			return;
		}
		// The shared user must be installed first, because copyTokenFromUC reads the current user
		// from UCAuthenticationManager. Its result is passed to saveLoginResult as returned.
		UCAuthenticationManager.getInstance().currentUser = currentUser;
		LoginResult result = copyTokenFromUC();
		UCAuthenticationManager.getInstance().saveLoginResult(result);

	}

	public String getAuthorization(String baseUrl, String url,
			String methodName, List<Header> headerList) {
		return UCAuthenticationManager.getInstance().computeMacToken(baseUrl,
				url, methodName, headerList);
	}

	/**
	 * 判断当前是否有共享的token
	 */
	public boolean hadShareToken() {
		// True whenever the DAO yields a stored user; this is the same lookup copyToken starts
		// from.
		CurrentUser currentUser = new UcShareTokenDao().get();
		return currentUser != null;
	}

	/**
	 * 刷新token，这是同步刷新
	 *
	 * @throws ResourceException
	 */
	public void refreshToken() throws ResourceException {
		UCAuthenticationManager.getInstance().refreshToken();
	}

	/**
	 * 添加token失效监听，一旦token失效，立刻回调
	 *
	 * @param listener
	 * @see OnInvalidTokenListener
	 */
	public void registerInvalidTokenListener(OnInvalidTokenListener listener) {
		UCAuthenticationManager.getInstance().registerInvalidTokenListener(
				listener);
	}

	public void setUseSdpToken(boolean use) {
		useSdpToken = use;
	}

	/**
	 * 刷新服务器时间，这是同步刷新
	 *
	 * @throws ResourceException
	 */
	public void updateServerTime() throws ResourceException {
		UCAuthenticationManager.getInstance().updateServerTime();
	}

}
