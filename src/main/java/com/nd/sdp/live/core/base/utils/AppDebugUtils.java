package com.nd.sdp.live.core.base.utils;

import com.torsavio.smartbaseutils.utils.L;

/**
 * The live component's debug log, written only while debugging is set (the component's
 * smartlive debug setting).
 */
public class AppDebugUtils {
    private static final L LOG = L.instance.makeCategory("videolive");

    public static void setDebug(boolean debug) {
        LOG.setDebug(debug);
    }

    public static void logd(String className, String info) {
        LOG.logd(className, info);
    }

    public static void logw(String className, String info) {
        LOG.logw(className, info);
    }

    public static void loges(String className, String info) {
        LOG.loges(className, info);
    }

    public static void loges(String className, Throwable e) {
        LOG.loges(className, e);
    }

    public static void loges(String className, String info, Throwable e) {
        LOG.loges(className, info, e);
    }
}
