package com.nd.smartcan.commons.util.system.io;

import java.io.File;

/**
 * Copies a folder, asking before a file that exists is replaced.
 */
public final class FileUtils {

    /** Asked for each file that already exists in the target; true replaces it. */
    public interface OnReplaceListener {
        boolean onReplace();
    }

    private FileUtils() {
    }

    public static boolean copyDir(File src, File target, OnReplaceListener listener) {
        if (src == null || !src.isDirectory()) {
            return false;
        }
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        File[] children = src.listFiles();
        if (children == null) {
            return true;
        }
        boolean ok = true;
        for (File child : children) {
            File to = new File(target, child.getName());
            if (child.isDirectory()) {
                ok &= copyDir(child, to, listener);
            } else if (!to.exists() || listener == null || listener.onReplace()) {
                ok &= FileHelper.copyFile(child, to);
            }
        }
        return ok;
    }
}
