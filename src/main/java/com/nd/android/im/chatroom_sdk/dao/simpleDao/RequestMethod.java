package com.nd.android.im.chatroom_sdk.dao.simpleDao;

/**
 * The HTTP method a SimpleDao request goes with.
 */
public enum RequestMethod {
    GET, POST, PUT, PATCH, DELETE
}
