/*
 * Callback that receives either the extracted folder path or the failure.
 */
package com.nd.hy.android.lesson.core.player.reader.html5;

public interface DecompressListener {
    void onComplete(String path);

    void onError(Throwable throwable);
}
