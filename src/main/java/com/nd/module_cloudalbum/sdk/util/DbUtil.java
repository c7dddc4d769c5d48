package com.nd.module_cloudalbum.sdk.util;

/**
 * The key the album tables keep each album server's rows under.
 */
public final class DbUtil {
    private DbUtil() {
    }

    public static String getDbKey() {
        return AlbumStorageHelper.getStorageKey();
    }
}
