package com.nd.sdp.im.common.utils.io;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads resources as text.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * @return the raw resource's text (UTF-8), null when it can't be read
     */
    public static String getStrFromRawFile(Context context, int rawId) {
        try {
            InputStream in = context.getResources().openRawResource(rawId);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }
}
