package com.nd.smartcan.accountclient.proxy;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * The account requests whose address depends on where the user is registered (the user center
 * itself or a virtual organization); UCManager sends them through the proxy it is given.
 */
public interface UCManagerProxy {
    /** The password as the user center receives it (salted MD5). */
    String encrypt(String password);

    User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException;

    /** Registers by mobile and logs in; returns the login result's JSON. */
    String registerUserByMobile(Map<String, Object> params) throws IllegalArgumentException, AccountException;

    boolean resetPassword(String mobile, String password, String smsCode, String orgName)
            throws IllegalArgumentException, AccountException;

    boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode,
                              String sessionId, String identifyCode, String tId) throws AccountException;

    LoginResult setCurrentUser(long userId) throws ResourceException;

    LoginResult smsLogin(String mobile, String smsCode, String orgName) throws ResourceException;

    void updateMobile(long userId, String mobile, String code, String countryCode, String password)
            throws IllegalArgumentException, AccountException;

    LoginResult updatePassword(long userId, String oldPassword, String newPassword) throws ResourceException;

    User updateUserInfo(long userId, String json) throws ResourceException;
}
