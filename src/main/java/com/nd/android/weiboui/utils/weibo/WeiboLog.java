/*
 * Forwards messages at four levels to Logger, prefixing every tag with "weibo_log_" so all weibo
 * entries share one tag namespace.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.smartcan.commons.util.logger.Logger;

public class WeiboLog {

    public static void debug(String tag, String msg) {
        Logger.d("weibo_log_" + tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.i("weibo_log_" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.w("weibo_log_" + tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.e("weibo_log_" + tag, msg);
    }
}
