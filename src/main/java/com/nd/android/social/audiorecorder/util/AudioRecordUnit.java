/*
 * Tracks one recorded segment of a group: its file path, whether it is the group's main file, its
 * duration from the elapsed-realtime clock in milliseconds, and whether RecordUnitFileHandler has
 * merged it. startRecord and stopRecord bracket the timing; a non-main segment reports SKIP_TIME
 * less than measured, matching the audio dropped when it is appended to the main file.
 */
package com.nd.android.social.audiorecorder.util;

import android.os.SystemClock;

import java.io.File;
import java.io.Serializable;

/**
 * 录音单元
 */
public class AudioRecordUnit implements Serializable {
    private int mRecordGroupId;
    private String mPath;
    private boolean isMain;
    private boolean isRecording;
    private long mStartTime;
    private int mRecordTime;
    /**
     * Volatile because the merge flag is set on RecordUnitFileHandler's worker thread and read
     * from other threads.
     */
    private volatile boolean isMerge;

    public AudioRecordUnit(int recordGroupId, String path, boolean isMain) {
        this(recordGroupId, path, isMain, 0);
    }

    /**
     * recordTime seeds the stored duration, in milliseconds, for a segment that is not timed by
     * startRecord.
     */
    public AudioRecordUnit(int recordGroupId, String path, boolean isMain, int recordTime) {
        mRecordGroupId = recordGroupId;
        mPath = path;
        this.isMain = isMain;
        mRecordTime = recordTime;
    }

    public void startRecord() {
        if (!isRecording) {
            isRecording = true;
            mStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void stopRecord() {
        if (isRecording) {
            getRecordTime();
            isRecording = false;
        }
    }

    public int getRecordTime() {
        if (isRecording) {
            // While recording this refreshes the stored duration, which is why stopRecord calls it
            // before clearing the flag: the value freezes at the stop moment.
            mRecordTime = (int) (SystemClock.elapsedRealtime() - mStartTime);
        }
        // 非第一个添加的话, 因为跳帧, 时间会有误差, 手动调整掉时间避免误差
        int result = mRecordTime;
        if (!isMain) {
            result -= RecordUnitFileHandler.SKIP_TIME;
            // Example: a non-main segment of 300 ms gives -200, clamped to 0; one of 1200 ms gives
            // 700 and so counts as too short.
            if (result < 0) {
                result = 0;
            }
        }
        return result;
    }

    public boolean isTooShort() {
        return getRecordTime() < 1000;
    }

    /**
     * Effective needs at least 1000 ms after the adjustment and a non-empty file; a too-short
     * segment is neither effective nor failed.
     */
    public boolean isEffective() {
        return !isTooShort() && new File(mPath).length() > 0;
    }

    public boolean isRecordFail() {
        return !isTooShort() && new File(mPath).length() <= 0;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setMerge() {
        isMerge = true;
    }

    public boolean isMerge() {
        return isMerge;
    }

    public boolean isMain() {
        return isMain;
    }

    public String getPath() {
        return mPath;
    }

    public int getRecordGroupId() {
        return mRecordGroupId;
    }

}
