/*
 * Runs a transfer on the Rx io scheduler and reports its state through a shared task-info object
 * and a BehaviorBean. prepareTransmitInfo swaps in the pooled instance for the task id, if there
 * is one, or else fills in the current object. submit then tries a quick transfer when an MD5 is
 * known, and the normal one otherwise. Subclasses report through onProgress, onSuccess and onFail,
 * which update mTransmitInfo before pushing it to the bean. stop and pause ask CSClient to halt
 * the task and drop the subscription, so a later submit can start again.
 */
package nd.sdp.android.im.transmit_sdk.task.impl.task;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;

import nd.sdp.android.im.transmit_sdk.common.bean.BehaviorBean;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitType;
import nd.sdp.android.im.transmit_sdk.task.TaskInfoPool;
import nd.sdp.android.im.transmit_sdk.task.impl.data.TransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * 异步任务基类
 */
public abstract class AbstractAsyncTask<T extends ITransmitTaskInfo, R> extends TransmitTask<String> {

    //每次发回监听器的时间间隔
    private static final int NOTIFY_TIME = 500;

    /**
     * Time of the last forwarded progress update; its start value of 0 lets the first onProgress
     * call through.
     */
    private long mLastTime = 0;

    //抽象bean
    protected BehaviorBean<T> mBean;

    //任务类型，区分上传或下载
    protected TransmitType mType;

    //传输任务信息
    protected T mTransmitInfo;

    protected final IKeyGenerator mGenerator = new DefaultKeyGenerator();

    private Subscription mSubscription;

    public AbstractAsyncTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //优先取对象池中已有的传输对象，否则初始化当前的传输对象
    public void prepareTransmitInfo() {
        // The else branch writes into the existing mTransmitInfo, so a subclass must have created
        // that object before this call.
        String taskId = getTaskId();
        T transmitInfo = TaskInfoPool.INSTANCE.getTransmitInfo(taskId);
        if (transmitInfo != null) {
            mTransmitInfo = transmitInfo;
        } else {
            ((TransmitTaskInfo) mTransmitInfo).setTaskId(taskId);
            ((TransmitTaskInfo) mTransmitInfo).setType(mType.getValue());
            ((TransmitTaskInfo) mTransmitInfo).setTag(mTag);
            ((TransmitTaskInfo) mTransmitInfo).setLocalPath(mLocalPath);
            ((TransmitTaskInfo) mTransmitInfo).setMd5(mMd5);
            ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.TRANSMITTING);
        }
    }

    /**
     * 任务正在执行时直接返回任务id，否则在io线程中开始传输
     */
    @Override
    public String submit() throws Exception {
        String result;
        // A live subscription means the transfer is running, so only the task id is returned.
        // After stop or pause the field is null, and a new run starts.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            ((TransmitTaskInfo) this.mTransmitInfo).unlock();
            ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.TRANSMITTING);
            // Listeners see TRANSMITTING before the background work begins.
            mBean.set(mTransmitInfo);
            mSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    try {
                        R r = null;
                        try {
                            // Without an MD5 the quick path is skipped. An exception from
                            // tryQuickTransmit goes straight to onFail; there is no fallback to
                            // tryNormalTransmit.
                            if (!TextUtils.isEmpty(mMd5)) {
                                r = tryQuickTransmit();
                            }
                            if (null != r) {
                                ((TransmitTaskInfo) AbstractAsyncTask.this.mTransmitInfo).setTotal(100L);
                                onSuccess(r);
                            } else {
                                tryNormalTransmit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AbstractAsyncTask.this.onFail(e);
                        }
                    } finally {
                        // Completes in every case, which marks the subscription unsubscribed so a
                        // later submit can run again.
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Void>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });

        }
        result = mTransmitInfo.getTaskId();
        return result;
    }

    protected abstract String getTaskId();

    /**
     * 尝试极速传输
     */
    protected abstract R tryQuickTransmit() throws Exception;

    /**
     * 正常传输
     */
    protected abstract void tryNormalTransmit() throws Exception;

    //子类可覆写，返回true时不再设置成功状态并通知完成
    protected boolean doAfterSuccess(R r) {
        return false;
    }

    protected void onSuccess(R r) {
        if (r == null) {
            onFail(new IllegalStateException("transmit success but return data is null"));
        } else {
            // A zero total, for example when no progress was ever forwarded, becomes 100 so the
            // finished task shows 100 of 100. Otherwise progress is set to the known total, for
            // example 2048 of 2048.
            if (mTransmitInfo.getTotal() == 0) {
                ((TransmitTaskInfo) mTransmitInfo).setTotal(100L);
            }
            ((TransmitTaskInfo) mTransmitInfo).setProgress(mTransmitInfo.getTotal());
            ((TransmitTaskInfo) mTransmitInfo).setData(r);
            ((TransmitTaskInfo) mTransmitInfo).setLastUpdateTime(System.currentTimeMillis());
            // When the hook returns true, the subclass owns the final status and the completion
            // call; the data is already stored.
            if (!doAfterSuccess(r)) {
                ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.SUCCESS);
                mBean.set(mTransmitInfo);
                mBean.onComplete();
            }
        }
    }

    protected void onFail(Exception e) {
        Log.e("upload", "onFail:" + e.getMessage());
        // Pause and stop exceptions map to PAUSE and STOP. Every other exception, including the
        // IllegalStateException from onSuccess, means FAIL.
        TransmitStatus errorStatus = TransmitStatus.FAIL;
        if (e instanceof TaskPauseException) {
            errorStatus = TransmitStatus.PAUSE;
        } else if (e instanceof TaskStopException) {
            errorStatus = TransmitStatus.STOP;
        }
        ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(errorStatus);
        ((TransmitTaskInfo) mTransmitInfo).setLastUpdateTime(System.currentTimeMillis());
        ((TransmitTaskInfo) mTransmitInfo).setError(e);
        mBean.onError(e);
    }

    protected void onProgress(long transmitProgress, long total, float transmitSpeed) {
        Log.e("upload","onProgress:" + transmitProgress + " total:" + total);
        // Updates are throttled to one per 500 ms. With calls 0, 200 and 600 ms after the last
        // forwarded one, only the 0 and 600 ms calls pass. Calls with a zero or negative total are
        // dropped, and skipped updates are never replayed.
        if (System.currentTimeMillis() - mLastTime >= NOTIFY_TIME && total >0) {
            mLastTime = System.currentTimeMillis();
            ((TransmitTaskInfo) mTransmitInfo).setProgress(transmitProgress);
            ((TransmitTaskInfo) mTransmitInfo).setTotal(total);
            ((TransmitTaskInfo) mTransmitInfo).setSpeed(transmitSpeed);
            ((TransmitTaskInfo) mTransmitInfo).setTransmitStatus(TransmitStatus.TRANSMITTING);
            ((TransmitTaskInfo) mTransmitInfo).setLastUpdateTime(System.currentTimeMillis());
            mBean.set(mTransmitInfo);
        }
    }

    public boolean stop() {
        // CSClient is asked first, and the subscription is dropped only when it reports success; a
        // failed stop leaves the run in place.
        boolean result = CSClient.stop(mTransmitInfo.getTaskId());
        if (result) {
            stopSubscription();
        }
        return result;
    }

    public boolean pause() {
        boolean result = CSClient.pause(mTransmitInfo.getTaskId());
        if (result) {
            stopSubscription();
        }
        return result;
    }

    private void stopSubscription() {
        if (mSubscription != null) {
            // Nulling the field, not just unsubscribing, lets submit start a fresh run. The info
            // object stays locked until that restart calls unlock.
            mSubscription.unsubscribe();
            mSubscription = null;
            ((TransmitTaskInfo) mTransmitInfo).setLock();
        }
    }


    /**
     * Changes the status only; nothing is pushed to mBean.
     */
    public void setStatus(TransmitStatus status) {
        ((TransmitTaskInfo) this.mTransmitInfo).setTransmitStatus(status);

    }

}
