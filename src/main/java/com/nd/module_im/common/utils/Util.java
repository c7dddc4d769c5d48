package com.nd.module_im.common.utils;

import java.util.Locale;

/**
 * Sizes of files as the IM shows them.
 */
public final class Util {
    private Util() {
    }

    /** A byte count as B, KB, MB or GB with one decimal. */
    public static String getSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }
}
