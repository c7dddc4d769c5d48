package com.nd.android.common.widget.recorder.library;

/**
 * Names the file of each new recording (its whole path).
 */
public interface IFileNameGenerator {
    String getFileName();
}
