/*
 * Stores one file upload as a row of the UploadTask table. Each row holds a task id key, the
 * extended upload data, a local file path, a session string, a progress value, the resulting
 * dentry id, a numeric state and a failure message. UploadTask_Adapter reads and writes these
 * fields directly, so they are package-private, and columns without an explicit name take the
 * field name. The state checks group the STATE_ codes into success, failure, cancel and working.
 * getUuid parses the session on first use and caches the result.
 */
package com.nd.hy.android.cs.wrap.model;

import android.text.TextUtils;

import com.nd.hy.android.cs.wrap.db.CsDatabase;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.UUID;

/**
 * CS Service 上传数据表
 */
@Table(database = CsDatabase.class, name = DbConstants.Table.UPLOAD_TASK)
public class UploadTask extends BaseModel {

    /**
     * Primary key; the adapter's primary condition and exists() match rows on this id alone.
     */
    @Column
    @PrimaryKey
    String mTaskId;

    @Column(name = DbConstants.Column.DATA)
    ExtendUploadData mExtendUploadData;

    @Column
    String mLocalFile;

    @Column(name = DbConstants.Column.SESSION)
    String mSession;

    @Column
    long mProgress;

    @Column(name = DbConstants.Column.DENTRY_ID)
    String mDentryId;

    /**
     * State codes are stored as integers in mState; a row with a NULL or missing state loads as 0,
     * which is STATE_NONE.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_CANCEL = 4;
    public static final int STATE_MUST_RESTART = 5;

    @Column
    int mState = STATE_NONE;

    @Column(name = DbConstants.Column.FAILED_MESSAGE)
    String mFailedMessage;

    /**
     * Has no column annotation, so it is never stored; it only caches the parse of mSession and is
     * null on a freshly loaded task.
     */
    UUID mUuid;

    public UploadTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets only the key, so state stays STATE_NONE and progress stays 0.
     */
    public UploadTask(String taskId) {
        mTaskId = taskId;
    }

    public UploadTask(String taskId, ExtendUploadData extendUploadData, String localFile, String session, long progress) {
        mTaskId = taskId;
        mExtendUploadData = extendUploadData;
        mLocalFile = localFile;
        mSession = session;
        mProgress = progress;
    }

    /**
     * 当前任务上传成功的标识：状态为完成且mDentryId不为空时为true，否则为false
     */
    public boolean isSuccess() {
        return mState == STATE_FINISH && !TextUtils.isEmpty(mDentryId);
    }

    /**
     * 当前任务上传失败的标识
     */
    public boolean isFail() {
        // STATE_MUST_RESTART also counts as failure, so tasks in that state report isFail() as
        // true.
        return mState == STATE_FAIL || mState == STATE_MUST_RESTART;
    }

    /**
     * 当前任务上传取消的标识
     */
    public boolean isCancel() {
        return mState == STATE_CANCEL;
    }

    /**
     * 当前任务正在上传或已完成的标识
     */
    public boolean isWorking() {
        // A finished task also counts as working, so isWorking() and isSuccess() can both be true
        // at once.
        return (mState == STATE_ACTIVE) || (mState == STATE_FINISH);
    }

    public String getTaskId() {
        return mTaskId;
    }

    public ExtendUploadData getExtendUploadData() {
        return mExtendUploadData;
    }

    public void setExtendUploadData(ExtendUploadData extendUploadData) {
        mExtendUploadData = extendUploadData;
    }

    public String getLocalFile() {
        return mLocalFile;
    }

    public void setLocalFile(String localFile) {
        mLocalFile = localFile;
    }

    public String getSession() {
        return mSession;
    }

    public UUID getUuid() {
        // UUID.fromString throws IllegalArgumentException for a session that is not in UUID form
        // and NullPointerException for a null session; the cached value is not cleared when
        // setSession later changes mSession.
        if (mUuid == null) {
            mUuid = UUID.fromString(mSession);
        }
        return mUuid;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public long getProgress() {
        return mProgress;
    }

    public void setProgress(long progress) {
        mProgress = progress;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getDentryId() {
        return mDentryId;
    }

    public void setDentryId(String dentryId) {
        mDentryId = dentryId;
    }

    public String getFailedMessage() {
        return mFailedMessage;
    }

    public void setFailedMessage(String failedMessage) {
        mFailedMessage = failedMessage;
    }

}
