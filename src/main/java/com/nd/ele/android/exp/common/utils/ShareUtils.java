/*
 * Holds a single shared request-code constant and has no behaviour.
 */
package com.nd.ele.android.exp.common.utils;

public class ShareUtils {
    public ShareUtils() {
    }

    public final static int SHARE_WEIBO_REQUEST_CODE = 5668;//微博分享代码

}
