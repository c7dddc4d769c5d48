package com.nd.smartcan.accountclient.proxy.impl;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.Map;

/**
 * The account requests sent to the user center itself (${UCBaseUrl}); the virtual organization
 * proxy overrides them with its own addresses. Request failures are rethrown as
 * AccountException, or ResourceException for the calls that log in.
 */
public class UCManagerProxyImpl implements UCManagerProxy {
    private static final String TAG = "UCManagerProxyImpl";

    @Override
    public String encrypt(String password) {
        return UCUtil.encryptMD5WithSalt(password);
    }

    @Override
    public User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        ClientResource cr = new ClientResource("${UCBaseUrl}users");
        cr.addField(toJson(params));
        UCUtil.addUcColl(cr);
        try {
            return cr.post(User.class);
        } catch (ResourceException e) {
            throw toAccountException(cr, e);
        }
    }

    @Override
    public String registerUserByMobile(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        ClientResource cr = new ClientResource("${UCBaseUrl}users?auto_login=true");
        cr.addField(toJson(params));
        UCUtil.addUcColl(cr);
        try {
            return cr.post();
        } catch (ResourceException e) {
            throw toAccountException(cr, e);
        }
    }

    @Override
    public boolean resetPassword(String mobile, String password, String smsCode, String orgName)
            throws IllegalArgumentException, AccountException {
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        ClientResource cr = new ClientResource("${UCBaseUrl}users/password/actions/reset");
        cr.addField("mobile", mobile);
        cr.addField("mobile_code", smsCode);
        cr.addField("new_password", encrypt(password));
        if (!TextUtils.isEmpty(orgName)) {
            cr.addField("org_name", orgName);
        }
        try {
            cr.put();
            return true;
        } catch (ResourceException e) {
            throw toAccountException(cr, e);
        }
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode,
                                     String sessionId, String identifyCode, String tId) throws AccountException {
        if (mobile == null) {
            throw new IllegalArgumentException("mobile can not be null");
        }
        if (type == null) {
            throw new IllegalArgumentException("type can not be null");
        }
        ClientResource cr = new ClientResource("${UCBaseUrl}smses");
        cr.addField("mobile", mobile);
        if (!TextUtils.isEmpty(orgName)) {
            cr.addField("org_name", orgName);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            cr.addField("country_code", countryCode);
        }
        cr.addField("op_type", String.valueOf(type.id));
        if (!TextUtils.isEmpty(sessionId)) {
            cr.addField("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(identifyCode)) {
            cr.addField("identify_code", identifyCode);
        }
        if (!TextUtils.isEmpty(tId)) {
            cr.addField("tid", tId);
        }
        try {
            cr.post();
            return true;
        } catch (ResourceException e) {
            throw toAccountException(cr, e);
        }
    }

    @Override
    public LoginResult setCurrentUser(long userId) throws ResourceException {
        ClientResource cr = new ClientResource("${UCBaseUrl}users/${user_id}/tokens");
        cr.bindArgument("user_id", String.valueOf(userId));
        UCUtil.addUcColl(cr);
        try {
            return cr.post(LoginResult.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public LoginResult smsLogin(String mobile, String smsCode, String orgName) throws ResourceException {
        ClientResource cr = new ClientResource("${UCBaseUrl}sms_tokens");
        cr.addField("mobile", mobile);
        cr.addField("mobile_code", smsCode);
        if (!TextUtils.isEmpty(orgName)) {
            cr.addField("org_name", orgName);
        }
        UCUtil.addUcColl(cr);
        try {
            return (LoginResult) cr.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public void updateMobile(long userId, String mobile, String code, String countryCode, String password)
            throws IllegalArgumentException, AccountException {
        if (mobile == null || code == null) {
            throw new IllegalArgumentException();
        }
        ClientResource cr = new ClientResource("${UCBaseUrl}users/${user_id}/mobile");
        cr.bindArgument("user_id", userId);
        cr.addField("new_mobile", mobile);
        cr.addField("mobile_code", code);
        if (!TextUtils.isEmpty(countryCode)) {
            cr.addField("country_code", countryCode);
        }
        if (!TextUtils.isEmpty(password)) {
            cr.addField("password", encrypt(password));
        }
        try {
            cr.put();
        } catch (ResourceException e) {
            throw toAccountException(cr, e);
        }
    }

    @Override
    public LoginResult updatePassword(long userId, String oldPassword, String newPassword) throws ResourceException {
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            throw new IllegalArgumentException();
        }
        ClientResource cr = new ClientResource("${UCBaseUrl}users/${user_id}/password");
        cr.bindArgument("user_id", userId);
        cr.addField("old_password", encrypt(oldPassword));
        cr.addField("new_password", encrypt(newPassword));
        try {
            return (LoginResult) cr.put(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public User updateUserInfo(long userId, String json) throws ResourceException {
        ClientResource cr = new ClientResource("${UCBaseUrl}users/${user_id}");
        cr.bindArgument("user_id", userId);
        cr.addField(json);
        try {
            return cr.patch(User.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    private static String toJson(Map<String, Object> params) {
        try {
            return JsonUtils.map2jsonStr(params);
        } catch (IOException e) {
            Logger.w(TAG, "toJson:" + e.getMessage());
            throw new IllegalArgumentException(e);
        }
    }

    private static AccountException toAccountException(ClientResource cr, ResourceException e) {
        UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
        Logger.w(TAG, "" + e.getMessage());
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }
}
