package com.nd.smartcan.datatransfer.utils;

import java.io.Closeable;

/**
 * 流操作工具
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
