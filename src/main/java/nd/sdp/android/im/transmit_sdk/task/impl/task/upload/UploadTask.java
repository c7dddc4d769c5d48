/*
 * Uploads a local file to a remote path asynchronously, driven by AbstractAsyncTask. The total
 * size is taken from the local file, a quick upload by md5 may be tried, then CSClient.upload
 * reports through a listener. After success, an optional hook runs on an io thread, filling in a
 * missing md5 first. Only when it completes does the task mark itself SUCCESS, publish its info on
 * mBean and leave TaskPool.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task.upload;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;

import java.io.File;
import java.util.ArrayList;

import nd.sdp.android.im.transmit_sdk.common.TransmitSdkTool;
import nd.sdp.android.im.transmit_sdk.common.bean.BehaviorBean;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.TaskPool;
import nd.sdp.android.im.transmit_sdk.task.impl.data.TransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.impl.data.UploadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.impl.task.AbstractAsyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.IDoAfterTransmit;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上传的异步任务，主逻辑在{@link AbstractAsyncTask AbstractAsyncTask}
 */
public class UploadTask extends AbstractAsyncTask<IUploadTaskInfo, Dentry> implements IUploadTask {
    /**
     * LOG_TAG
     */
    private static final String TAG = "UploadTask";
    /**
     * 上传完成后额外操作
     */
    private IDoAfterTransmit<Dentry> mDoAfterTransmit;
    private ArrayList mList;

    /**
     * Forwards the client's callbacks to the base class; the taskId argument is ignored.
     */
    protected IUploadProcessListener mListener = new IUploadProcessListener() {
        @Override
        public void onNotifyProgress(String taskId, long current, long total, float speed) {
            onProgress(current, total, speed);
        }

        @Override
        public void onNotifySuccess(String taskId, Dentry dentry) {
            onSuccess(dentry);
        }

        @Override
        public void onNotifyFail(String taskId, Exception e) {
            onFail(e);
        }
    };

    public UploadTask() {
        super();

        mTransmitInfo = new UploadTaskInfo();
        mType = TransmitType.UPLOAD;
        mBean = new BehaviorBean<>();
    }

    @Override
    public void prepareTransmitInfo() {
        super.prepareTransmitInfo();

        if (!TextUtils.isEmpty(mLocalPath)) {
            File file = new File(mLocalPath);
            long size = file.length();
            // File.length returns 0 both for an empty file and for a missing path, so in either
            // case the total is left as the base class set it.
            if (size > 0) {
                ((UploadTaskInfo) mTransmitInfo).setTotal(size);
            }
        }
    }

    @Override
    public String getTaskId() {
        checkRemotePath(true);

        return mGenerator.generate(mRemotePath, mLocalPath, false);
    }

    @Override
    protected Dentry tryQuickTransmit() throws Exception {
        // Quick upload runs only when isShouldUpLoad is false, that is, when the local path is
        // empty or the file is not a readable non-empty regular file. For a valid local file this
        // returns null, leaving the transfer to tryNormalTransmit.
        boolean shouldUpLoad = isShouldUpLoad();
        return shouldUpLoad ? null : CSClient.tryQuickUploadByMd5(mServiceName, mMd5, mRemotePath, mScope,
                mGetToken, mGetSession);
    }

    @Override
    protected void tryNormalTransmit() throws Exception {
        checkLocalPath();

        CSClient.upload(mServiceName, mLocalPath, mRemotePath,
                mTag, mScope, mListener, mGetToken, mGetSession);
    }

    /**
     * 上传完成后，若设置了额外操作，则异步补全md5并执行该操作
     * @param dentry 上传成功的dentry
     * @return 是否已异步接管后续处理
     */
    @Override
    protected boolean doAfterSuccess(final Dentry dentry) {
        if (mDoAfterTransmit != null) {
            // Hashing and the hook may be slow, so they run on an io scheduler and results arrive
            // on the Android main thread; this method returns true before any of it finishes.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        //如果dentry带来的md5为空，则尝试从path中获取
                        if (TextUtils.isEmpty(dentry.getINode().getMd5()) && !TextUtils.isEmpty(mLocalPath)) {
                            File file = new File(mLocalPath);
                            if(file != null) {
                                mMd5 = TransmitSdkTool.getFileEncryptString(file);
                            }
                            dentry.getINode().setMd5(mMd5);
                            ((TransmitTaskInfo)mTransmitInfo).setMd5(mMd5);
                        }

                        mDoAfterTransmit.doAfterTransmit(dentry);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() { }

                @Override
                public void onError(Throwable e) {
                    // Wraps the Throwable so the failure takes the same onFail path as a failed
                    // upload, and the task is never marked successful.
                    onFail(new Exception(e));
                }

                @Override
                public void onNext(Object o) {
                    ((UploadTaskInfo)mTransmitInfo).setTransmitStatus(TransmitStatus.SUCCESS);
                    mBean.set(mTransmitInfo);
                    TaskPool.INSTANCE.removeTask(mTransmitInfo.getTaskId());
                }
            });
            return true;
        } else {
            return  false;
        }
    }

    /**
     * 可选设置上传完成后额外操作
     *
     * @param doAfterTransmit 额外操作的接口
     */
    @Override
    public void setDoAfterTransmit(IDoAfterTransmit<Dentry> doAfterTransmit) {
        this.mDoAfterTransmit = doAfterTransmit;
    }

    /**
     * is should up load or not
     *
     * @return true it need upload, otherwise not
     */
    private boolean isShouldUpLoad() {
        // An empty path is logged and counts as not needing upload, which lets tryQuickTransmit
        // attempt the md5 quick upload.
        if (TextUtils.isEmpty(mLocalPath)) {
            Log.e(TAG, "path is null");
            return false;
        }

        File file = new File(mLocalPath);

        return isValidFile(file);
    }

    /**
     * if the file is exist and valid
     *
     * @param file - loca file
     * @return the file is exist or not
     */
    private boolean isValidFile(File file) {
        boolean isExist = false;
        if (file != null) {
            // not 0 K
            if (file.length() <= 0) {
                Log.e(TAG, "file size is 0");

            } else if (!file.isFile()) {
                Log.e(TAG, "not a file");

            } else if (!file.canRead()) {
                Log.e(TAG, "file can't be read");

            } else {
                isExist = true;
            }
        }
        return isExist;
    }

    @Override
    public BehaviorBean<IUploadTaskInfo> getBean() {
        return mBean;
    }

    @Override
    public IUploadTaskInfo getTaskInfo() {
        return mTransmitInfo;
    }

    public void temp(ArrayList list){
        mList = list;
    }
    public ArrayList getList(){
        return mList;
    }
}
