/*
 * Maps numeric device-type codes to platforms and their lowercase names.
 */
package com.nd.android.coresdk.common.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 设备类型枚举值定义
 *
 */
public enum Platform {
    ANDROID(3, "android"), IOS(2, "ios"), WEB(4, "web"), PC(1, "pc"), UNKNOWN(-1, "unknown");

    private int code;
    private String desc;

    Platform(int code, String desc) {
        this.code = code;
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Scans values() in order. A code with no match, such as 5 or 0, returns UNKNOWN, and -1 also
     * returns UNKNOWN because it matches that constant directly.
     */
    public static Platform getType(int code) {
        for (Platform plt : Platform.values()) {
            if (plt.code == code) {
                return plt;
            }
        }
        return Platform.UNKNOWN;
    }

    public String getDesc() {
        return this.desc;
    }
}
