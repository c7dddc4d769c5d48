package com.nd.android.social.audiorecorder.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Records audio (AMR) into one main file. Each press records a unit; the first unit is the main
 * file itself, and in merge mode each later unit is recorded to its own file and appended to the
 * main file by RecordUnitFileHandler. Times are in milliseconds.
 */
public class RecorderManager {
    private static final String TAG = "RecorderManager";

    /** Stop types reported to onStopRecord. */
    public static final int STOP_NORMAL = 0;
    public static final int STOP_FAIL = 1;
    public static final int STOP_TIME_OVER = 2;
    public static final int STOP_CANCEL = 3;
    public static final int STOP_TOO_SHORT = 4;

    private static final int OUTPUT_FORMAT = MediaRecorder.OutputFormat.AMR_NB;
    private static final int TICK = 100;

    public interface RecorderListener {
        void onStartRecord();

        void onStopRecord(int type);

        void onRecordTimeChange(int curTime, int maxTime);
    }

    private static RecorderManager sRecorderManager;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Held weakly: the manager outlives the buttons that listen to it. */
    private final List<WeakReference<RecorderListener>> mListeners = new ArrayList<>();
    private final List<AudioRecordUnit> mUnits = new ArrayList<>();
    private RecordUnitFileHandler mFileHandler;
    private MediaRecorder mMediaRecorder;
    private AudioRecordUnit mCurUnit;
    private String mMainDir;
    private String mMainPath;
    private int mMaxRecordTime;
    private int mHisRecordTime;
    private int mRecordGroupId;
    private boolean mSupportMerge;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (!isStartRecord()) {
                return;
            }
            if (isTimeOver()) {
                stop(STOP_TIME_OVER);
                return;
            }
            int total = getTotalRecordTime();
            for (RecorderListener listener : listeners()) {
                listener.onRecordTimeChange(total, mMaxRecordTime);
            }
            mHandler.postDelayed(this, TICK);
        }
    };

    private RecorderManager() {
    }

    public static synchronized RecorderManager getRecorderManager(Context context) {
        if (sRecorderManager == null) {
            sRecorderManager = new RecorderManager();
        }
        return sRecorderManager;
    }

    public void addOnRecorderListener(RecorderListener listener) {
        if (listener != null && !listeners().contains(listener)) {
            mListeners.add(new WeakReference<>(listener));
        }
    }

    /** The listeners still alive; the collected ones are dropped. */
    private List<RecorderListener> listeners() {
        List<RecorderListener> alive = new ArrayList<>();
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            RecorderListener listener = mListeners.get(i).get();
            if (listener == null) {
                mListeners.remove(i);
            } else {
                alive.add(0, listener);
            }
        }
        return alive;
    }

    /**
     * @param maxRecordTime     longest recording
     * @param mainDir           folder of the new recording
     * @param hisPath           an earlier recording to go on from, or null
     * @param defaultRecordTime the earlier recording's length
     */
    public void initRecord(int maxRecordTime, String mainDir, String hisPath, int defaultRecordTime) {
        cancelRecord();
        mMaxRecordTime = maxRecordTime;
        mMainDir = mainDir;
        mUnits.clear();
        mRecordGroupId++;
        if (!TextUtils.isEmpty(hisPath) && new File(hisPath).exists()) {
            mMainPath = hisPath;
            mHisRecordTime = defaultRecordTime;
        } else {
            mMainPath = null;
            mHisRecordTime = 0;
        }
        if (mFileHandler == null) {
            mFileHandler = new RecordUnitFileHandler();
        }
        if (mMainPath != null) {
            mFileHandler.setRecordInfo(mRecordGroupId, mMainPath, OUTPUT_FORMAT);
        }
    }

    /**
     * Drops the current recording and starts over in mainDir.
     */
    public void resetRecord(String mainDir) {
        initRecord(mMaxRecordTime, mainDir, null, 0);
    }

    /**
     * Ends recording and frees the merge thread; with isSingleRecord the recording is forgotten.
     */
    public void releaseRecord(boolean isSingleRecord) {
        cancelRecord();
        if (mFileHandler != null) {
            mFileHandler.release(null);
            mFileHandler = null;
        }
        if (isSingleRecord) {
            mUnits.clear();
            mMainPath = null;
            mHisRecordTime = 0;
        }
    }

    public void setSupportMerge(boolean isSupport) {
        mSupportMerge = isSupport;
    }

    public boolean isSupportMerge() {
        return mSupportMerge;
    }

    public boolean isStartRecord() {
        return mCurUnit != null && mCurUnit.isRecording();
    }

    public String getPath() {
        return mMainPath;
    }

    public int getMaxRecordTime() {
        return mMaxRecordTime;
    }

    public int getTotalRecordTime() {
        int total = mHisRecordTime;
        for (AudioRecordUnit unit : mUnits) {
            total += unit.getRecordTime();
        }
        if (isStartRecord()) {
            total += mCurUnit.getRecordTime();
        }
        return total;
    }

    public boolean isTimeOver() {
        return mMaxRecordTime > 0 && getTotalRecordTime() >= mMaxRecordTime;
    }

    public void startRecorder() {
        if (isStartRecord() || isTimeOver()) {
            return;
        }
        boolean isMain = getTotalRecordTime() <= 0;
        File dir = new File(mMainDir == null ? "" : mMainDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
        if (isMain) {
            mMainPath = path;
            if (mFileHandler != null) {
                mFileHandler.setRecordInfo(mRecordGroupId, mMainPath, OUTPUT_FORMAT);
            }
        }
        mCurUnit = new AudioRecordUnit(mRecordGroupId, path, isMain);
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(OUTPUT_FORMAT);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(path);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecorder: ", e);
            releaseMediaRecorder();
            new File(path).delete();
            mCurUnit = null;
            notifyStop(STOP_FAIL);
            return;
        }
        mCurUnit.startRecord();
        for (RecorderListener listener : listeners()) {
            listener.onStartRecord();
        }
        mHandler.postDelayed(mTicker, TICK);
    }

    public void stopRecord() {
        if (isStartRecord()) {
            stop(isTimeOver() ? STOP_TIME_OVER : STOP_NORMAL);
        }
    }

    public void cancelRecord() {
        if (isStartRecord()) {
            stop(STOP_CANCEL);
        }
    }

    private void stop(int type) {
        mHandler.removeCallbacks(mTicker);
        AudioRecordUnit unit = mCurUnit;
        mCurUnit = null;
        unit.stopRecord();
        releaseMediaRecorder();
        if (type != STOP_CANCEL) {
            if (unit.isTooShort()) {
                type = STOP_TOO_SHORT;
            } else if (unit.isRecordFail()) {
                type = STOP_FAIL;
            }
        }
        if (type == STOP_NORMAL || type == STOP_TIME_OVER) {
            mUnits.add(unit);
            if (!unit.isMain() && mFileHandler != null) {
                mFileHandler.sendMergeUnit(unit);
            }
        } else {
            new File(unit.getPath()).delete();
            if (unit.isMain()) {
                mMainPath = null;
            }
        }
        notifyStop(type);
    }

    private void notifyStop(int type) {
        for (RecorderListener listener : listeners()) {
            listener.onStopRecord(type);
        }
    }

    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop: ", e);
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * The recording's loudness as a level from 1 to maxLevel.
     */
    public int getVoiceLevel(int maxLevel) {
        int level = 1;
        if (maxLevel >= 1 && mMediaRecorder != null) {
            try {
                double ratio = mMediaRecorder.getMaxAmplitude() / 20.0;
                double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
                int maxDb = (int) (20 * Math.log10(32767 / 20.0));
                level = (int) (Math.min(db, maxDb - 1) * maxLevel / maxDb) + 1;
            } catch (IllegalStateException e) {
                Log.e(TAG, "getVoiceLevel: ", e);
            }
        }
        return level;
    }
}
