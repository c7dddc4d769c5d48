package com.nd.android.cloudoffice.record.library;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone into an AMR file and plays a recording back, telling its listener the
 * time recorded each second, when the time limit is reached, when a recording ends (its length
 * in milliseconds) and when playing ends.
 */
public class RecordHelper {

    public interface RecordListener {
        void onRecordFinished(int seconds);

        void onPlayFinished();

        void recordTimePassedLimit(int time);

        void onRecordSeconds(int milisecond);
    }

    private static final int LIMIT_MS = 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecordListener mRecordListener;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private File mRecordFile;
    private long mStartTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int elapsed = (int) (SystemClock.uptimeMillis() - mStartTime);
            if (elapsed >= LIMIT_MS) {
                mRecordListener.recordTimePassedLimit(elapsed);
                return;
            }
            mRecordListener.onRecordSeconds(elapsed);
            mHandler.postDelayed(this, 1000);
        }
    };

    public void setmRecordListener(RecordListener recordListener) {
        mRecordListener = recordListener;
    }

    public void startRecorder(String path) {
        mRecordFile = new File(path);
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mStartTime = SystemClock.uptimeMillis();
        mHandler.postDelayed(mTick, 1000);
    }

    public File getRecordFile() {
        return mRecordFile;
    }

    /** Ends the recording; unless it ended at the time limit, the listener gets its length. */
    public void stopRecorder(boolean passedLimit) {
        mHandler.removeCallbacks(mTick);
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
        if (!passedLimit) {
            mRecordListener.onRecordFinished((int) (SystemClock.uptimeMillis() - mStartTime));
        }
    }

    public void playRecorder(String path) {
        stopPlayRecorder();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayRecorder();
                mRecordListener.onPlayFinished();
            }
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayRecorder();
            // Posted, so the caller has shown its playing state before it hears the end.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRecordListener.onPlayFinished();
                }
            });
        }
    }

    public void stopPlayRecorder() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void deleteFile(String path) {
        new File(path).delete();
    }
}
