/*
 * Wraps an account User in a single public, mutable field.
 */
package com.nd.android.mycontact.bean;

import com.nd.smartcan.accountclient.core.User;

/**
 * 人员信息
 */
public class UserInfo2{

    public User user;
}
