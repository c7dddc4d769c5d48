/*
 * Sends account requests (password reset, SMS code, registration, mobile change, SMS login) to
 * endpoints under the current virtual organization id from VORGManager, while switching the
 * current user posts to the general UC base URL with an optional org name. Each method builds a
 * ClientResource from a URL that keeps its "${...}" placeholders, adds fields and sends one PUT or
 * POST. A ResourceException is reported with the request's trace id, logged, then wrapped in an
 * AccountException, except in setCurrentUser and smsLogin, which rethrow it. A DaoException
 * becomes an AccountException, or a ResourceException in smsLogin.
 */
package com.nd.android.smartcan.vorg.proxy.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.proxy.impl.UCManagerProxyImpl;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.Map;

public class UCManagerProxyVORGImpl extends UCManagerProxyImpl {
	private static final String TAG = "UCManagerProxyImpl";

	public UCManagerProxyVORGImpl() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean resetPassword(String mobile, String pwd, String code, String orgName) throws IllegalArgumentException, AccountException {
		// pwd is required here while orgName is optional; the exception carries no message.
		if (mobile == null || pwd == null || code == null) {
			throw new IllegalArgumentException();
		}

		// Declared before the try so the catch blocks can report it; it stays empty if the failure
		// happens before the trace id is read.
		String traceId = "";
		try {
			String url = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager.getInstance().getVOrganizationId()
					+ "/users/password/actions/reset";
			ClientResource cr = new ClientResource(url);
			
			traceId = cr.getTraceId();

			cr.addField("mobile", mobile);
			cr.addField("mobile_code", code);
			// The password is sent as UCUtil's salted MD5, not as entered.
			cr.addField("new_password", UCUtil.encryptMD5WithSalt(pwd));
			
			if(!TextUtils.isEmpty(orgName)){
				cr.addField("org_name", orgName);
			}

			cr.put();

			// Success is simply the PUT returning; every failure leaves through one of the
			// exceptions below.
			return true;
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(traceId,e);
			Logger.w(TAG, e.getMessage());
			// Status and extra error info are copied so callers see the server's error details.
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		} catch (DaoException e) {
			Logger.w(TAG, e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

	@Override
	public boolean sendSMSCodeToUser(String mobile, String mcCode,
			SMSOpType type, String countryCode, String sessionId, String identifyCode, String tId)
			throws AccountException {
		if (mobile == null) {
			throw new IllegalArgumentException("mobile can not be null");
		}
		if (type == null) {
			throw new IllegalArgumentException("type can not be null");
		}

		String traceId = "";
		try {
			String url = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager.getInstance().getVOrganizationId()
					+ "/smses";
			ClientResource cr = new ClientResource(url);

			cr.addField("mobile", mobile);

			if (!TextUtils.isEmpty(mcCode)) {
				// The mcCode argument is sent under the org_name field.
				cr.addField("org_name", mcCode);
			}

			if (!TextUtils.isEmpty(countryCode)) {
				cr.addField("country_code", countryCode);
			}
				
			// The operation type is sent as its numeric id in string form.
			cr.addField("op_type", String.valueOf(type.id));

			if(!TextUtils.isEmpty(sessionId)){
				cr.addField("session_id", sessionId);
			}
			if (!TextUtils.isEmpty(identifyCode)) {
				cr.addField("identify_code", identifyCode);
			}

			if (!TextUtils.isEmpty(tId)) {
				cr.addField("tid", tId);
			}

			// The trace id is read after all fields are added, just before the POST.
			traceId = cr.getTraceId();
			cr.post();

			return true;
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(traceId,e);
			Logger.w(TAG, e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		} catch (DaoException e) {
			Logger.w(TAG, e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

	/**
	 * Uses the general UC base URL, not the virtual organization one; the org name comes from
	 * VORGManager and is added only when non-empty.
	 */
	@Override
	public LoginResult setCurrentUser(final long userId)
			throws ResourceException {
		Logger.d(TAG, "切换当前用户");
		String url = "${UCBaseUrl}users/${user_id}/tokens";

		ClientResource cr = new ClientResource(url);

		if(!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())){
			cr.addField("org_name", VORGManager.getInstance().getVORGName());
		}
		
		// Fills the ${user_id} placeholder in the URL.
		cr.bindArgument("user_id", String.valueOf(userId));
		UCUtil.addUcColl(cr);

		try {
			return cr.post(LoginResult.class);
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(cr.getTraceId(),e);
			// Rethrown unwrapped, so callers get the original ResourceException.
			throw e;
		}
	}

	@Override
	public String registerUserByMobile(Map<String, Object> postParam)
			throws IllegalArgumentException, AccountException {
		// If JSON conversion fails, IllegalArgumentException is thrown before any request is made.
		String param = null;
		String traceId = "";
		try {
			param = JsonUtils.map2jsonStr(postParam);
		} catch (IOException e) {
			Logger.w(TAG, "registerUser:" + e.getMessage());
			throw new IllegalArgumentException(e);
		}
		try {
			String url = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager.getInstance().getVOrganizationId()
					+ "/users?auto_login=true";
			ClientResource cr = new ClientResource(url);
			
			traceId = cr.getTraceId();

			// The whole JSON string goes in as the request body rather than as separate fields.
			cr.addField(param);
			
			UCUtil.addUcColl(cr);

			String ret = cr.post();

			// Returns the raw response body for the caller to parse.
			return ret;
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(traceId,e);
			Logger.w(TAG, "" + e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		} catch (DaoException e) {
			Logger.w(TAG, "" + e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

	@Override
	public void updateMobile(long userId, String mobile, String code,
			String countryCode, String pwd) throws IllegalArgumentException,
			AccountException {
		if (mobile == null || code == null) {
			throw new IllegalArgumentException();
		}

		String traceId = "";
		try {
			// Resolves to virtual_organizations/{id}/users/{userId}/mobile under the VORG base
			// URL.
			String url = getVOrgBaseUrl() + "users/"
					+ userId + "/mobile";
			ClientResource cr = new ClientResource(url);
			
			cr.addField("new_mobile", mobile);
			cr.addField("mobile_code", code);
			if (!TextUtils.isEmpty(countryCode)) {
				cr.addField("country_code", countryCode);
			}
			if (!TextUtils.isEmpty(pwd)) {
				// The password is optional and is added only when non-empty, passed through the
				// inherited encrypt.
				cr.addField("password", encrypt(pwd));
			}
			traceId = cr.getTraceId();
			cr.put();
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(traceId,e);
			Logger.w(TAG, "updateMobile:" + e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		} catch (DaoException e) {
			Logger.w(TAG, "updateMobile:" + e.getMessage());
			throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
		}
	}

	/**
	 * Ends with a slash so callers append relative paths such as "sms_tokens" directly.
	 */
	@NonNull
	private String getVOrgBaseUrl() throws DaoException {
		return "${UCVORGBaseUrl}virtual_organizations/" + VORGManager.getInstance().getVOrganizationId() + "/";
	}

	/**
	 * Unlike the AccountException methods, failures come out as ResourceException: a DaoException
	 * is reported, then converted with the same status and extra info, so callers handle one type.
	 */
	@Override
	public LoginResult smsLogin(final String mobile, final String mobileCode, String orgName)
			throws ResourceException {
		String traceId = "";

		try {
			String url =  getVOrgBaseUrl() + "sms_tokens";
			ClientResource cr = new ClientResource(url);

			cr.addField("mobile", mobile);
			cr.addField("mobile_code", mobileCode);

			if (!TextUtils.isEmpty(orgName)){
				cr.addField("org_name", orgName);
			}

			traceId = cr.getTraceId();

			UCUtil.addUcColl(cr);

			// LoginResultConverter turns the response into the LoginResult that is returned.
			return (LoginResult) cr.post(new LoginResult.LoginResultConverter());

		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(traceId,e);
			Logger.w(TAG, "postData:" + e.getMessage());
			throw e;
		} catch (DaoException e) {
			UcExceptionReporterHelper.reportException(traceId,e);
			Logger.w(TAG, "updateMobile:" + e.getMessage());
			ResourceException loginFailedException = new ResourceException(e.getStatus());
			loginFailedException.setExtraErrorInfo(e.getExtraErrorInfo());
			throw loginFailedException;
		}
	}
}
