package com.nd.android.social.audiorecorder.util.storage;

import android.content.Context;

import com.nd.android.social.mediaRecorder.util.StorageUtils;

import java.io.File;

public final class AudioStorageUtils {

    private AudioStorageUtils() {
    }

    /**
     * The folder where recorded and downloaded audio files are kept.
     */
    public static File getAudioFileMainPath(Context context) {
        return StorageUtils.getIndividualCacheDirectory(context, "AudioRecorder");
    }
}
