package com.nd.ele.android.live.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Whether the microphone can record (the permission granted and the device free): a short
 * recording is started and stopped.
 */
public class AudioRecordUtils {

    private static final int SAMPLE_RATE = 44100;

    public static boolean getRecordEnable() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            return record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                    && record.read(new byte[bufferSize], 0, bufferSize) > 0;
        } finally {
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
            record.release();
        }
    }
}
