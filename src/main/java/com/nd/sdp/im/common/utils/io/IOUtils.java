package com.nd.sdp.im.common.utils.io;

import android.support.annotation.NonNull;

import java.io.Closeable;
import java.io.InputStream;

public final class IOUtils {

    public IOUtils() {
        //empty
    }

    /**
     * close a closeable object, it will catch the exception.
     *
     * @param closeable closeable
     */
    public static void closeSilently(@NonNull Closeable closeable) {
        // Close errors are printed and swallowed, so callers cannot tell that a close failed.
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * close a inputstream object.
     *
     * @param inputStream inputStream
     */
    public static void closeSilently(@NonNull InputStream inputStream) {
        // Separate overload with the same behaviour, restricted to InputStream.
        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
