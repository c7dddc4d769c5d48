package com.nd.module_emotion.smiley.sdk.manager.db.tables;

/**
 * Column names of the installed emotions table (t_Installed_emotion).
 */
public final class InstalledEmotionTable {
    public static final String PKG_ID = "pkg_id";
    public static final String PATH = "path";

    private InstalledEmotionTable() {
    }
}
