package com.nd.module_emotion.smiley.sdk.manager.db.tables;

/**
 * Column names of the emotion packages table (t_emotion_pkgs).
 */
public final class EmotionPackagesTable {
    public static final String PKG_ID = "pkg_id";
    public static final String PATH = "path";
    public static final String VERSION = "version";

    private EmotionPackagesTable() {
    }
}
