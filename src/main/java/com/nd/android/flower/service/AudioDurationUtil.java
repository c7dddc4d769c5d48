package com.nd.android.flower.service;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * The length of a recorded voice message, in milliseconds (0 when it can't be read).
 */
public final class AudioDurationUtil {
    private AudioDurationUtil() {
    }

    public static long getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }
}
