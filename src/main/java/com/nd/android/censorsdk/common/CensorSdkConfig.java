/*
 * Shared constants for the censor SDK: fixed server addresses with their environment labels, an
 * API version path, a base URL that starts empty and the mode strings. All values except the first
 * five are non-final public statics.
 */
package com.nd.android.censorsdk.common;

public class CensorSdkConfig {
    public static final String TEST_URl = "http://censor.debug.example/"; //测试地址
    public static final String DEV_URl = "http://censor.beta.example/"; //联调地址
    public static final String CENSOR_URl = "http://censor.dev.example/"; //开发环境地址
    public static final String PRE_CENSOR_URl = "http://censor.social.example/";  //生产地址
    public static final String VERSION = "v0.1/";
    /**
     * CensorSdkUrl copies this once when that class initializes, so it must be assigned before
     * CensorSdkUrl is first touched.
     */
    public static String BASE_URL = "";
    public static String FORBID_PROMPT = "FORBID_PROMPT";
    public static String FORBID_UNPROMPT = "FORBID_UNPROMPT";
    public static String NONE = "NONE";
    public static String REPLACE = "REPLACE";
    public static String ERROR = "style empty";
}
