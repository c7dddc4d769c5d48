package com.nd.social3.org.internal.orgsync.filesync.download;

import android.text.TextUtils;

/**
 * Checks of DownloadTask's downloads.
 */
public final class DownloadUtil {
    private DownloadUtil() {
    }

    /** A config can be downloaded when it names the dentry, its service and session, and where to save it. */
    public static boolean validConfig(DownloadConfig config) {
        return config != null && !TextUtils.isEmpty(config.getPath()) && !TextUtils.isEmpty(config.getFileName())
                && !TextUtils.isEmpty(config.getSession()) && !TextUtils.isEmpty(config.getServiceName())
                && !TextUtils.isEmpty(config.getDentryId());
    }
}
