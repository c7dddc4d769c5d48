package com.nd.smartcan.accountclient.proxy;

import com.nd.smartcan.accountclient.UCManager;

/**
 * Kinds of user center session; the value is the session_type sent when a session is asked for.
 */
public enum UCSessionType {
    REGISTER(UCManager.SESSIONTYPE_REGISTER),
    LOGIN(UCManager.SESSIONTYPE_LOGIN),
    RESET_PASSWORD(UCManager.SESSIONTYPE_RESET_PASSWORD),
    LOGIN_SMS(UCManager.SESSIONTYPE_LOGIN_SMS),
    RESET_PASSWORD_MOBILE(UCManager.SESSIONTYPE_RESET_PASSWORD_MOBILE),
    UPDATE_MOBILE(UCManager.SESSIONTYPE_UPDATE_MOBILE);

    private final int value;

    UCSessionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
