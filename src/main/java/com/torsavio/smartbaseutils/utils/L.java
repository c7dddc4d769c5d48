package com.torsavio.smartbaseutils.utils;

import android.util.Log;

/**
 * The debug log of a module: a category made from the shared instance logs under
 * "module-category", and only while debugging is set.
 */
public class L {
    public static final L instance = new L("smartbaseutils");

    private static boolean debug = false;

    private final String category;

    private L(String category) {
        this.category = category;
    }

    public L makeCategory(String category) {
        return new L(category);
    }

    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    private String tag(String className) {
        return category + "-" + className;
    }

    public void logd(String className, String info) {
        if (debug) {
            Log.d(tag(className), String.valueOf(info));
        }
    }

    public void logw(String className, String info) {
        if (debug) {
            Log.w(tag(className), String.valueOf(info));
        }
    }

    public void loges(String className, String info) {
        if (debug) {
            Log.e(tag(className), String.valueOf(info));
        }
    }

    public void loges(String className, Throwable e) {
        if (debug) {
            Log.e(tag(className), "", e);
        }
    }

    public void loges(String className, String info, Throwable e) {
        if (debug) {
            Log.e(tag(className), String.valueOf(info), e);
        }
    }
}
