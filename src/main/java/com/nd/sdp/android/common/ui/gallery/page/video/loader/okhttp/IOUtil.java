package com.nd.sdp.android.common.ui.gallery.page.video.loader.okhttp;

import java.io.Closeable;
import java.io.IOException;

final class IOUtil {

    private IOUtil() {
    }

    static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // nothing left to do with a stream that fails to close
                }
            }
        }
    }
}
