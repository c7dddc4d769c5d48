/*
 * Snapshots CensorSdkConfig.BASE_URL at class initialization into two fields.
 */
package com.nd.android.censorsdk.common;

public class CensorSdkUrl {
    public static String BASE_URL = CensorSdkConfig.BASE_URL;
    /**
     * Fixed at initialization; later changes to either BASE_URL field do not reach it.
     */
    public static final String FORBID_SETTING = BASE_URL;
}
