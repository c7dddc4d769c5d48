package com.nd.sdp.android.addressmanager;

/**
 * The business the receipt addresses are kept for (the biz.type the address page was opened
 * with, e.g. "lottery"); the trade service keeps each business's addresses apart.
 */
public final class Constants {

    private static String sBizTypeVaule;

    private Constants() {
    }

    public static String getBizTypeVaule() {
        return sBizTypeVaule;
    }

    public static void setBizTypeVaule(String bizTypeVaule) {
        sBizTypeVaule = bizTypeVaule;
    }
}
