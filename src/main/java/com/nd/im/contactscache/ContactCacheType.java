package com.nd.im.contactscache;

/**
 * The kinds of contact whose names and details the contacts cache keeps, one memory cache each.
 */
public enum ContactCacheType {
    USER,
    FRIEND,
    GROUP,
    PSP,
    AGENT,
    ANONYMOUS,
    CHATROOM_ANONYMOUS,
    CHATROOM_REAL_NAME;

    /** The kind's number, as messages and records carry it (its place in this list). */
    public int getValue() {
        return ordinal();
    }
}
