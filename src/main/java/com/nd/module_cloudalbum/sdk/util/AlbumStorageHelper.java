package com.nd.module_cloudalbum.sdk.util;

import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;

/**
 * The album settings the component reads from its configuration (portrait album, selfie check,
 * webp thumbnails), the album opened now, and the storage key that keeps the local data (sync
 * records, downloads, pilot albums) of one album server apart from another's.
 */
public final class AlbumStorageHelper {
    private static boolean sPortraitEnable;
    private static boolean sSelfiesCheckEnable;
    private static boolean sWebpEnable;
    private static String sCurrentAlbumId;

    private AlbumStorageHelper() {
    }

    public static void setPortraitEnable(boolean enable) {
        sPortraitEnable = enable;
    }

    public static void setSelfiesCheckEnable(boolean enable) {
        sSelfiesCheckEnable = enable;
    }

    public static void setWebpEnable(boolean enable) {
        sWebpEnable = enable;
    }

    public static boolean isSelfiesCheckEnable() {
        return sSelfiesCheckEnable;
    }

    public static boolean isWebpEnable() {
        return sWebpEnable;
    }

    /**
     * Category 3 is the portrait album: listed only where the configuration deploys portraits.
     */
    public static boolean shouldShowCategory3() {
        return sPortraitEnable;
    }

    public static String getCurrentAlbumId() {
        return sCurrentAlbumId;
    }

    public static void setCurrentAlbumId(String albumId) {
        sCurrentAlbumId = albumId;
    }

    /**
     * The album server's address as a folder and database key: "https://album.example/v0.1"
     * gives "album.example_v0.1".
     */
    public static String getStorageKey() {
        String baseUrl = CloudalbumConfig.INSTANCE.getBaseUrl();
        if (baseUrl == null) {
            return "default";
        }
        return baseUrl.replaceFirst("^[a-zA-Z]+://", "").replaceAll("[^A-Za-z0-9.\\-]", "_");
    }

    public static String getStoragePath() {
        return getStorageKey();
    }

    public static String getStorageDir() {
        return getStorageKey();
    }

    public static String getStorageRoot() {
        return getStorageKey();
    }

    public static String getRootPath() {
        return getStorageKey();
    }

    public static String getDbPath() {
        return getStorageKey();
    }
}
