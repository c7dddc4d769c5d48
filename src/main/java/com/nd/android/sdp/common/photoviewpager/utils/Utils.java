package com.nd.android.sdp.common.photoviewpager.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Utils {

    private static final String TAG = "PhotoViewPagerUtils";

    private Utils() {
    }

    /**
     * Whether the file starts with a GIF signature ("GIF8").
     */
    public static boolean isGifFile(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == head.length && head[0] == 'G' && head[1] == 'I' && head[2] == 'F'
                    && head[3] == '8';
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies a file; an existing target is kept unless rewrite is set. Failures are logged.
     */
    public static void copyfile(File fromFile, File toFile, boolean rewrite) {
        if (!fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        if (toFile.exists() && !rewrite) {
            return;
        }
        File parent = toFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.w(TAG, "cannot create " + parent);
            return;
        }
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(toFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.w(TAG, "copy " + fromFile + " to " + toFile + " failed", e);
        }
    }

    /** The file's suffix with its dot (".jpg"); empty when its name has none. */
    public static String getFileSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
