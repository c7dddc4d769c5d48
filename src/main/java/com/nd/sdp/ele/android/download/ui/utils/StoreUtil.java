package com.nd.sdp.ele.android.download.ui.utils;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * The device's storage as the download pages show it.
 */
public class StoreUtil {

    /** The free space of the storage that downloads go to, e.g. "1.25G". */
    public static String getAvailaleSizeFormat() {
        long bytes;
        try {
            bytes = new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            bytes = Environment.getDataDirectory().getUsableSpace();
        }
        return formatSize(bytes);
    }

    private static String formatSize(long bytes) {
        if (bytes >= 1L << 30) {
            return String.format(Locale.ROOT, "%.2fG", bytes / (double) (1L << 30));
        } else if (bytes >= 1L << 20) {
            return String.format(Locale.ROOT, "%.2fM", bytes / (double) (1L << 20));
        }
        return String.format(Locale.ROOT, "%.2fK", bytes / 1024.0);
    }
}
