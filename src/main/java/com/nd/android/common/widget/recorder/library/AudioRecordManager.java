package com.nd.android.common.widget.recorder.library;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;

import java.io.File;
import java.util.concurrent.TimeoutException;

/**
 * Press-to-talk recording and the playing of recordings. A press on the view given the touch
 * listener starts a recording (AMR) into the config's next file; moving the finger above the view
 * arms a cancel, moving back disarms it; the release ends it: cancelled, too short (an error, the
 * file deleted) or recorded. At the longest time it stops by itself and the recording is kept.
 */
public final class AudioRecordManager {
    private AudioRecordManager() {
    }

    public static View.OnTouchListener getTouchListener(AudioRecordConfig config) {
        return new RecordTouchListener(config);
    }

    public static boolean play(Context context, AudioRecordPlayerConfig config) {
        return AudioRecordPlayer.play(context, config);
    }

    public static void stopPlayer() {
        AudioRecordPlayer.stop();
    }

    private static final class RecordTouchListener implements View.OnTouchListener {
        private final AudioRecordConfig mConfig;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private MediaRecorder mRecorder;
        private String mPath;
        private long mStartTime;
        private boolean mCancelling;

        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                if (mRecorder == null) {
                    return;
                }
                long elapsed = SystemClock.elapsedRealtime() - mStartTime;
                IAudioRecordCallback callback = mConfig.getCallback();
                if (elapsed >= mConfig.getMaxRecordTime()) {
                    stopRecorder();
                    if (callback != null) {
                        callback.recordTooLong(mPath, new TimeoutException("longest recording time reached"));
                    }
                    return;
                }
                if (callback != null) {
                    int amplitude = 0;
                    try {
                        amplitude = mRecorder.getMaxAmplitude();
                    } catch (RuntimeException e) {
                        // no amplitude while the recorder starts
                    }
                    callback.updateVolumeView(Math.min(1d, amplitude / 32767d));
                    callback.updateTime(elapsed / 1000, mConfig.getMaxRecordTime() / 1000);
                }
                mHandler.postDelayed(this, Math.max(50, mConfig.getVolumeChangeDuration()));
            }
        };

        RecordTouchListener(AudioRecordConfig config) {
            mConfig = config;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            IAudioRecordCallback callback = mConfig.getCallback();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    start(v, callback);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mRecorder != null) {
                        boolean cancelling = event.getY() < -v.getHeight() / 2f;
                        if (cancelling != mCancelling) {
                            mCancelling = cancelling;
                            if (callback != null) {
                                if (cancelling) {
                                    callback.tryToCancelRecord();
                                } else {
                                    callback.normalRecord();
                                }
                            }
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    end(callback, mCancelling || event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                    return true;
                default:
                    return true;
            }
        }

        private void start(View v, IAudioRecordCallback callback) {
            if (mRecorder != null) {
                return;
            }
            mCancelling = false;
            mPath = mConfig.getRecordPathGenerator() == null ? null : mConfig.getRecordPathGenerator().getFileName();
            if (callback instanceof DefaultAudioRecordCallback) {
                ((DefaultAudioRecordCallback) callback).setAnchor(v);
            }
            MediaRecorder recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(mPath);
                recorder.prepare();
                recorder.start();
            } catch (Exception e) {
                recorder.release();
                if (callback != null) {
                    callback.recordError(e);
                }
                return;
            }
            mRecorder = recorder;
            mStartTime = SystemClock.elapsedRealtime();
            if (callback != null) {
                callback.startRecord();
            }
            mHandler.postDelayed(mTick, Math.max(50, mConfig.getVolumeChangeDuration()));
        }

        private void end(IAudioRecordCallback callback, boolean cancel) {
            if (mRecorder == null) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - mStartTime;
            stopRecorder();
            if (cancel) {
                delete();
                if (callback != null) {
                    callback.recordCancel();
                }
            } else if (elapsed < mConfig.getMinRecordTime()) {
                delete();
                if (callback != null) {
                    callback.recordError(new DefaultAudioRecordCallback.RecordTooShortException(elapsed));
                }
            } else if (callback != null) {
                callback.recordSuccess(mPath);
            }
        }

        private void stopRecorder() {
            mHandler.removeCallbacks(mTick);
            MediaRecorder recorder = mRecorder;
            mRecorder = null;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
        }

        private void delete() {
            if (mPath != null) {
                new File(mPath).delete();
            }
        }
    }
}
