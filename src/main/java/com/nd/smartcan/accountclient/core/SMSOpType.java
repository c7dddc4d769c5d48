package com.nd.smartcan.accountclient.core;

/**
 * Purpose of an SMS code; {@link #id} is the op_type the user center receives.
 */
public enum SMSOpType {
    REGISTER(0),
    RESETPWD(1),
    UPDATEMOBILE(2),
    SMSLOGIN(3);

    public final int id;

    SMSOpType(int id) {
        this.id = id;
    }
}
