package com.nd.module_im.viewInterface.navigation;

/**
 * Where contacts navigation entries show, each place with its own order of entries: the contact
 * page, the top of the chat list, the cloud office.
 */
public enum ContactType {
    NORMAL,
    RECENTLIST,
    CLOUD
}
