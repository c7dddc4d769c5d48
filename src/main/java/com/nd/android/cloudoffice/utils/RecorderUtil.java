package com.nd.android.cloudoffice.utils;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into the external storage's folder, as an AMR file named by the caller
 * (the voice recorder plays it back from there).
 */
public class RecorderUtil {
    private final File file;
    private MediaRecorder recorder;

    public RecorderUtil(String folder, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        file = new File(dir, fileName + ".amr");
    }

    public void start() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        MediaRecorder r = recorder;
        recorder = null;
        if (r != null) {
            try {
                r.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was taken: the file is left empty
                e.printStackTrace();
            }
            r.release();
        }
    }

    /** The loudest sound since the last call (0 when not recording). */
    public double getAmplitude() {
        MediaRecorder r = recorder;
        return r == null ? 0 : r.getMaxAmplitude();
    }
}
