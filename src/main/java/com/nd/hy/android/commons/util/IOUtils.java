package com.nd.hy.android.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers of the e-learning commons: read a whole stream, close without throwing.
 */
public final class IOUtils {

    private IOUtils() {
    }

    public static byte[] readToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads the stream to its end as UTF-8 text. */
    public static String readToString(InputStream in) throws IOException {
        return new String(readToByteArray(in), "UTF-8");
    }

    public static void silentlyClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // closing is best effort
        }
    }
}
