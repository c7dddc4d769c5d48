package com.nd.android.weiboui;

/**
 * Long values with a meaning of their own: MAX_ID stands for "no limit" (no upper id, no deadline).
 */
public final class LongConstants {

    public static final long MAX_ID = Long.MAX_VALUE;

    private LongConstants() {
    }
}
