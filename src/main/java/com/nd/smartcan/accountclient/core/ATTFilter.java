package com.nd.smartcan.accountclient.core;

/**
 * The user fields a user search looks in; the values are joined with '|' in a search filter.
 */
public enum ATTFilter {
    UserName("user_name"),
    OrgUserCode("org_user_code"),
    NickName("nick_name"),
    RealName("real_name");

    private final String value;

    ATTFilter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
