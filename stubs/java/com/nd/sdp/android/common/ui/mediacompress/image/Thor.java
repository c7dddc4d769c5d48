package com.nd.sdp.android.common.ui.mediacompress.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Replacement for the media-compress library's image compressor (not served): a picture larger
 * than the threshold is scaled to at most 1280 pixels a side and written as JPEG (quality 75) to
 * the target path; a smaller one is returned as it is.
 */
public final class Thor {
    private static final int MAX_SIDE = 1280;
    private String path;
    private int ignoreKb = 100;
    private String targetPath;

    private Thor() {
    }

    public static Thor with(Context context) {
        return new Thor();
    }

    public Thor load(String path) {
        this.path = path;
        return this;
    }

    /** Pictures of at most this many kilobytes are not compressed. */
    public Thor ignoreBy(int kb) {
        this.ignoreKb = kb;
        return this;
    }

    public Thor targetPath(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

    public File get() throws IOException {
        File source = new File(path);
        if (source.length() <= ignoreKb * 1024L || targetPath == null) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        File target = new File(targetPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
