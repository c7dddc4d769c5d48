/*
 * Enum singleton holding one shared flag for whether an Activity is in the foreground; it starts
 * true and changes only through setFront.
 */
package com.nd.hy.android.plugin.frame.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 记录 Activity 是否在前台的工具类
 */
public enum ActivityIsFrontUtil {

    INSTANCE;

    private boolean isFront = true;

    ActivityIsFrontUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isFront() {
        return isFront;
    }

    public void setFront(boolean front) {
        this.isFront = front;
    }
}
