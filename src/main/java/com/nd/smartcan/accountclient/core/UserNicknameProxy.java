package com.nd.smartcan.accountclient.core;

/**
 * Gives the nickname that User.getNickName shows instead of the user's own (e.g. a friend's
 * remark name); null or empty keeps the user's own.
 */
public interface UserNicknameProxy {
    String getNickName(User user);
}
