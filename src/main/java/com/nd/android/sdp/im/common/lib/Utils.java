package com.nd.android.sdp.im.common.lib;

import android.content.Context;

import com.nd.android.sdp.im.common.lib.exception.ScaleException;

import java.io.File;

/** The IM common library's helpers, done by the photo picker's and photo viewer's. */
public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isGifFile(String path) {
        return com.nd.android.sdp.common.photoviewpager.utils.Utils.isGifFile(path);
    }

    public static void copyfile(File fromFile, File toFile, boolean rewrite) {
        com.nd.android.sdp.common.photoviewpager.utils.Utils.copyfile(fromFile, toFile, rewrite);
    }

    /** Writes the picture at srcPath to destPath scaled down as the photo picker does. */
    public static void scaleImage(Context context, String srcPath, String destPath) throws ScaleException {
        try {
            com.nd.android.sdp.common.photopicker.utils.Utils.scaleImage(context, srcPath, destPath);
        } catch (com.nd.android.sdp.common.photopicker.utils.ScaleException e) {
            throw new ScaleException(e.getMessage());
        }
    }
}
