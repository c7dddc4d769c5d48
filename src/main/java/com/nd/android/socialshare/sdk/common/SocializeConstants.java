package com.nd.android.socialshare.sdk.common;

public class SocializeConstants {
    /** The share SDK's app key, from the component's settings. */
    public static String APPKEY;
}
