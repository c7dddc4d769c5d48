/*
 * A callback contract for recording events: preparation, start, duration progress, stop with a
 * success flag, and errors.
 */
package com.nd.module_birthdaywishes.view.widget.recoder;

public interface VideoRecorderListener {
    void onError(String path, String event, String message);

    void onPrepared();

    void onRecordingUpdate(String path, int duration);

    void onStart(String path);

    void onStop(String path, boolean success);
}
