/*
 * Mutable state of one upload or download task: sizes, progress, speed, status, error, payload and
 * identifiers, each set through a plain setter. Identity rests on the task id alone, so equals and
 * hashCode look only at that field and at the concrete class. initFromTaskInfo rebuilds an
 * instance from a stored TaskInfo and registers it in TaskInfoPool under its task id. transfer
 * copies a stored TaskRecord into a TaskInfo, and createByType picks the concrete subclass from a
 * numeric type.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.data;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.TaskInfoPool;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

/**
 * <p/>
 * 传输任务信息bean
 */
public abstract class TransmitTaskInfo<T> implements ITransmitTaskInfo<T> {
    private long mTotal;
    private long mProgress;
    private float mSpeed;
    private Exception mError;
    private T mData;
    private String mDentryId;
    private TransmitStatus mTransmitStatus;
    /**
     * Set to System.currentTimeMillis by the async task, or to the stored last-modify value when
     * restored.
     */
    private long mLastUpdateTime;
    private String mMd5;
    /**
     * Protected so DownloadTaskInfo can split it. equals and hashCode read it directly, so it must
     * be set before an instance is compared or hashed.
     */
    protected String mTaskId;
    private int mType;
    private String mTag;
    private String mLocalPath;
    //锁定标记，由setLock/unlock切换
    private boolean mLock = false;

    public TransmitTaskInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
    }

    public void setError(Exception error) {
        this.mError = error;
    }

    public void setTotal(long total) {
        this.mTotal = total;
    }

    public void setProgress(long progress) {
        this.mProgress = progress;
    }

    public void setSpeed(float speed) {
        this.mSpeed = speed;
    }

    public void setTransmitStatus(TransmitStatus transmitStatus) {
        this.mTransmitStatus = transmitStatus;
    }

    public void setData(T data) {
        this.mData = data;
    }

    public void setDentryId(String dentryId) {
        this.mDentryId = dentryId;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    @Override
    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    @Override
    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        this.mMd5 = md5;
    }

    @Override
    public T getData() {
        return mData;
    }

    @Override
    public int getType() {
        return this.mType;
    }

    @Override
    public String getTag() {
        return this.mTag;
    }

    @Override
    public String getDentryId() {
        return this.mDentryId;
    }

    @Override
    public float getSpeed() {
        return this.mSpeed;
    }

    @Override
    public String getTaskId() {

        return this.mTaskId;
    }

    @Override
    public Exception getError() {
        return this.mError;
    }

    @Override
    public long getTotal() {
        return this.mTotal;
    }

    @Override
    public long getProgress() {
        return this.mProgress;
    }

    @Override
    public TransmitStatus getTransmitStatus() {
        return this.mTransmitStatus;
    }

    @Override
    public long getLastUpdateTime() {
        return this.mLastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.mLastUpdateTime = lastUpdateTime;
    }

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object != null) {
            if (this == object) {
                sameSame = true;
            } else if (object.getClass() == getClass()) {
                TransmitTaskInfo that = (TransmitTaskInfo) object;
                sameSame = this.mTaskId.equals(that.mTaskId);
            }
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        return mTaskId.hashCode();
    }

    /**
     * A null record leaves this object unchanged and unregistered in the pool.
     */
    public void initFromTaskInfo(TaskInfo taskRecord) {
        if (taskRecord != null) {
            setTaskId(taskRecord.getTaskId());
            setDentryId(taskRecord.getDentryId());
            setTransmitStatus(TransmitStatus.getStatus(taskRecord.getStatus()));
            // A new Exception is created on every restore, even when the stored error text is
            // empty, so getError returns non-null after this call.
            setError(new Exception(taskRecord.getErrorInfo()));
            setProgress(taskRecord.getProcessedLength());
            setTotal(taskRecord.getTotalLength());
            setType(taskRecord.getTaskType());
            setTag(taskRecord.getTag());
            setLocalPath(taskRecord.getLocalFilePath());
            setLastUpdateTime(taskRecord.getLastModify());
            setMd5(taskRecord.getSign());
            // Registration comes last so the pool receives a fully filled instance. A later
            // prepareTransmitInfo with the same task id picks up this instance instead of its own
            // object.
            TaskInfoPool.INSTANCE.putTransmitInfo(taskRecord.getTaskId(), this);
        }
    }

    /**
     * Raised by stopSubscription after a successful stop or pause; submit clears it through unlock
     * before starting again.
     */
    public void setLock() {
        this.mLock = true;
    }

    public static <T extends ITransmitTaskInfo> T createByType(int type) {
        TransmitTaskInfo result;
        // Only the upload value gives an UploadTaskInfo; any other number, including unknown ones,
        // gives a DownloadTaskInfo. Either way the type field keeps the given number.
        if (type == TransmitType.UPLOAD.getValue()) {
            result = new UploadTaskInfo();
        } else {
            result = new DownloadTaskInfo();
        }
        result.setType(type);
        // This is an unchecked cast: if the caller's T does not fit the chosen subclass, a
        // ClassCastException appears at the call site.
        return (T) result;
    }


    public void unlock() {
        this.mLock = false;
    }

    /**
     * Copies a stored TaskRecord field by field into a new TaskInfo, the type initFromTaskInfo
     * accepts. A null record gives a null result.
     */
    public static TaskInfo transfer(TaskRecord taskRecord) {
        TaskInfo result;
        if (taskRecord == null) {
            result = null;
        } else {
            result = new TaskInfo();
            result.setTaskId(taskRecord.getTaskId());
            result.setTaskType(taskRecord.getTaskType());
            result.setServiceName(taskRecord.getServiceName());
            result.setDentryId(taskRecord.getDentryId());
            result.setRemotePath(taskRecord.getRemotePath());
            result.setLocalFilePath(taskRecord.getLocalFilePath());
            result.setLocalTmpFilePath(taskRecord.getLocalTmpFilePath());
            result.setSignType(taskRecord.getSignType());
            result.setSign(taskRecord.getSign());
            result.setTotalLength(taskRecord.getTotalLength());
            result.setProcessedLength(taskRecord.getProcessedLength());
            result.setThumbSize(taskRecord.getThumbSize());
            result.setTag(taskRecord.getTag());
            result.setStatus(taskRecord.getStatus());
            result.setAuthType(taskRecord.getAuthType());
            result.setErrorInfo(taskRecord.getErrorInfo());
            result.setLastModify(taskRecord.getLastModify());
        }
        return result;
    }
}
