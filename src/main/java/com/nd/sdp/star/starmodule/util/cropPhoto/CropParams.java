package com.nd.sdp.star.starmodule.util.cropPhoto;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;

/**
 * Where a crop is written (a file of the app's cache) and its size; getString lets a page give its
 * own texts for the crop's messages.
 */
public class CropParams implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int DEFAULT_OUTPUT = 320;

    public transient Uri uri;
    public int outputX = DEFAULT_OUTPUT;
    public int outputY = DEFAULT_OUTPUT;
    public int aspectX = 1;
    public int aspectY = 1;

    public CropParams(Context context) {
        uri = Uri.fromFile(new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                : context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /** The text (string resource) to show in place of the default one. */
    public int getString(int defaultResId) {
        return defaultResId;
    }
}
