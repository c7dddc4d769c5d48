package com.nd.sdp.android.increment;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the incremental (patch) update.
 */
public final class PatchUtils {

    private PatchUtils() {
    }

    public static boolean isSdCanWrite() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return the path of the installed package of the app
     */
    public static String getInstalledApkPath(Context context) {
        return context == null ? null : context.getApplicationInfo().sourceDir;
    }

    public static void copyFile(File src, File dest, boolean overwrite) throws IOException {
        if (dest.exists() && !overwrite) {
            throw new IOException(dest + " exists");
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
