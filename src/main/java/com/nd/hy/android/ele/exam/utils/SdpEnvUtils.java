/*
 * Holds a global, mutable local-environment flag, false until assigned elsewhere.
 */
package com.nd.hy.android.ele.exam.utils;

/**
 * 环境配置工具类。
 */
public class SdpEnvUtils {

    public static boolean isLocal = false;

}
