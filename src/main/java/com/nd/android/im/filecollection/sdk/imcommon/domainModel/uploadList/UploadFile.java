/*
 * Wraps one transmit-SDK upload task and turns its task-info stream into UploadProgress values,
 * then registers the uploaded file with the directory service once the transfer reports success.
 * upload() submits the task, subscribes mSubscriber to the task bean, and sends each status to
 * onFail, onSuccess or onProgress. Those methods publish through the shared BehaviorSubject
 * mPublishSubject and notify mListener. mPublishSubject also marks a running upload: while it is
 * non-null, upload() returns it, and the error paths set it to null so a later upload() submits
 * again. getProgress() builds a one-off snapshot from the task info without starting anything.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList;

import android.util.Log;

import com.nd.android.im.filecollection.sdk.basicService.IDirHttpOperator;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITransmitDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.UploadEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.TransmitAfterOperationStatus;
import com.nd.android.im.filecollection.sdk.imcommon.utils.TimeUtils;
import com.nd.android.im.filecollection.sdk.transferer.UploadProgress;
import com.nd.smartcan.content.base.bean.Dentry;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class UploadFile implements IUploadFile {

    private static final String TAG = "UploadFile";

    //上报service
    protected IDirHttpOperator mDirHttpOperator = null;
    //上传信息服务
    protected ITransmitDbService mTransmitDbService = null;
    //任务
    protected IUploadTask mTask = null;
    //监听
    protected IUploadListener mListener = null;
    //数据
    protected UploadEntity mData = null;
    //进度
    protected UploadProgress mProgress = new UploadProgress();
    //是否已经成功
    protected boolean mSuccess = false;
    //观察者
    protected Subscriber<ITransmitTaskInfo> mSubscriber = null;

    /**
     * A BehaviorSubject, so a subscriber that arrives late first receives the latest progress
     * value; non-null while an upload started by upload() is still live.
     */
    protected BehaviorSubject<UploadProgress> mPublishSubject = null;

    /**
     * Holds the result of doAfterFileTransmitSuccess from the last onSuccess run.
     */
    protected boolean mRegFileFinished = false;

    public UploadFile(IDirHttpOperator pDirHttpOperator, ITransmitDbService pTransmitDbService,
                         IUploadTask pTask, IUploadListener pListener, UploadEntity pData){

        mDirHttpOperator = pDirHttpOperator;
        mTransmitDbService = pTransmitDbService;
        mTask = pTask;
        mListener = pListener;
        mData = pData;
    }

    @Override
    public Observable<UploadProgress> getProgress() {
        // Each subscription reads the task info at that moment and emits exactly one value, then
        // completes; when the task has no task info yet, the emitted progress carries only the
        // data reference.
        return Observable.create(new Observable.OnSubscribe<UploadProgress>() {
            @Override
            public void call(Subscriber<? super UploadProgress> pSubscriber) {

                mProgress.setData(UploadFile.this);

                if(mTask.getTaskInfo() == null ){
                    pSubscriber.onNext(mProgress);
                    pSubscriber.onCompleted();
                }
                else{
                    Log.e(TAG,"origin task info:" + mTask.getTaskInfo().getTransmitStatus() + " name:" + mData.getFileName());
                    mProgress.setUploaded(mTask.getTaskInfo().getProgress());
                    mProgress.setTotal(mTask.getTaskInfo().getTotal());

                    if(mTask.getTaskInfo().getTotal() <= 0){
                        mProgress.setProgress(0);
                    }
                    else{
                        // Integer percentage truncated by the int cast; for 512 uploaded of 2048
                        // total it gives 25, and the branch above avoids dividing by a zero or
                        // negative total.
                        int nPrg = (int)(mTask.getTaskInfo().getProgress() * 100/mTask.getTaskInfo().getTotal());
                        mProgress.setProgress(nPrg);
                    }

                    mProgress.setLastUpdateTime(mTask.getTaskInfo().getLastUpdateTime());

                    mProgress.setDentryID(mTask.getTaskInfo().getDentryId());
                    if(mData.getOperationStatus() == TransmitAfterOperationStatus.Failed.getValue() && mTask.getTaskInfo().getTransmitStatus() == TransmitStatus.SUCCESS ){
                        //当文件上传成功但是向群组的文件列表中添加失败的情况下,向界面上层报告任务为失败,让提供服务商去处理
                        mProgress.setStatus(TransmitStatus.FAIL);

                    }
                    else{
                        mProgress.setStatus(mTask.getTaskInfo().getTransmitStatus());
                    }

                    Log.e(TAG,"return task status:" + mProgress.getStatus() + " name:" + mData.getFileName());
                    pSubscriber.onNext(mProgress);
                    pSubscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public UploadEntity getData() {
        return mData;
    }

    @Override
    public void pause() {
        mTask.pause();
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public String getTaskID() {
        // Precondition: the task must already have task info, since its task id is read from it
        // directly.
        return mTask.getTaskInfo().getTaskId();
    }

    @Override
    public IUploadTask getTask() {
        return mTask;
    }

    @Override
    public Observable<UploadProgress> upload() {

        Log.e(TAG,"upload:" + getData().getFileName());

        // Repeated calls share one running upload: the task is not submitted twice, and the cached
        // subject replays the latest progress to the new caller.
        if(mPublishSubject != null){
            return mPublishSubject;
        }
        else{
            Log.e(TAG,"real upload:" + getData().getFileName());
            try {
                // Submitted before the subject exists, so if submit throws, the catch returns an
                // error observable and mPublishSubject stays null; the next upload() then tries
                // again.
                mTask.submit();

                // One progress instance is reused and mutated for every progress and success
                // event, so subscribers see the same object each time.
                final UploadProgress progress = new UploadProgress();
                progress.setData(this);

                mPublishSubject =BehaviorSubject.create();

                mSubscriber = new Subscriber<ITransmitTaskInfo>() {
                    @Override
                    public void onCompleted() {
                        Log.e(TAG,"onCompleted:" + getData().getFileName() + " publishSubject:" + mPublishSubject);
                        // Completion of the task stream only drops the subscriber; mPublishSubject
                        // is completed from onSuccess instead.
                        mSubscriber = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"onError e:" + e.getMessage());
                        // Forwards the error, then nulls both the subject and the subscriber so
                        // the next upload() submits the task again.
                        if(mPublishSubject != null){
                            Log.e(TAG,"mPublishSubject onCompleted 3 name:" + mData.getFileName());
                            mPublishSubject.onError(e);
                            mPublishSubject = null;
                        }

                        if(mSubscriber != null){
                            mSubscriber.unsubscribe();
                            mSubscriber = null;
                        }
                    }

                    @Override
                    public void onNext(ITransmitTaskInfo pUploadTaskInfo) {

                        //返回数据
                        TransmitStatus status = pUploadTaskInfo.getTransmitStatus();
                        switch (status){
                            case FAIL:
                                Log.e(TAG,"onfail name:" + mData.getFileName());
                                onFail(mPublishSubject, pUploadTaskInfo);
                                break;
                            case SUCCESS:
                                Log.e(TAG,"onsuccess:" + pUploadTaskInfo.getLocalPath() + " name:" + mData.getFileName());
                                // mSuccess stops a repeated SUCCESS event from registering the
                                // file twice; onSuccess resets it to false when registration
                                // fails, so a later SUCCESS can retry.
                                if(!mSuccess){
                                    synchronized (UploadFile.this){
                                        mSuccess = true;
                                        onSuccess(mPublishSubject,progress,pUploadTaskInfo);
                                    }
                                }
                                break;
                            default:
                                Log.e(TAG,"onprogress:" + pUploadTaskInfo.getProgress() + " total:" + pUploadTaskInfo.getTotal() + " sub:" + this);
                                // Progress events that arrive after an error path has cleared the
                                // subject are dropped.
                                if(null != mPublishSubject){
                                    progress.setStatus(status);
                                    onProgress(mPublishSubject,progress,pUploadTaskInfo.getProgress(),pUploadTaskInfo.getTotal());
                                }
                                break;
                        }
                    }
                };

                // The task bean stream is subscribed on the io scheduler; the subscription is kept
                // so the terminal hooks below can end it.
                final Subscription subscription = mTask.getBean().asObservable().subscribeOn(Schedulers.io()).subscribe(mSubscriber);

                // The unsubscribe hooks are attached only to this first returned observable, not
                // to the bare subject that later calls receive from the cached branch.
                return mPublishSubject.doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        subscription.unsubscribe();
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                        subscription.unsubscribe();
                    }
                });
            }
            catch (Exception pE){
                pE.printStackTrace();
                return Observable.error(pE);
            }
        }
    }

    /**
     * Runs doAfterFileTransmitSuccess on the io scheduler. A true result marks the entity Success,
     * deletes its database row and calls mListener.onSuccess. A false result or an exception
     * resets mSuccess, marks the entity Failed and saves it, so getProgress later reports FAIL.
     * The outcome is observed on the main thread to end mPublishSubject.
     */
    protected void onSuccess(BehaviorSubject<UploadProgress> pPublishSubject, final UploadProgress pProgress, final ITransmitTaskInfo pUploadTaskInfo){

        //注册文件到群
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {

                    final boolean bOk = doAfterFileTransmitSuccess(pUploadTaskInfo);
                    mRegFileFinished = bOk;
                    if(bOk){
                        getData().setOperationStatus(TransmitAfterOperationStatus.Success.getValue());

                        //更新数据库
                        mTransmitDbService.delTransEnitity(getData().getTenantID(),getData().getTaskID());

                        //通知完成
                        if(mListener != null){
                            mListener.onSuccess(UploadFile.this);
                        }

                    }
                    else{
                        mSuccess = false;
                        getData().setOperationStatus(TransmitAfterOperationStatus.Failed.getValue());
                        mTransmitDbService.addTransmitEntity(getData());
                    }

                    // For true, both onNext and onCompleted below complete the subject, and the
                    // subject ignores the second terminal event. For false, onNext errors the
                    // subject and nulls it, so onCompleted finds null and does nothing.
                    pSubscriber.onNext(bOk);
                    pSubscriber.onCompleted();
                } catch (Exception e) {
                    pSubscriber.onError(e);
                    mSuccess = false;
                    getData().setOperationStatus(TransmitAfterOperationStatus.Failed.getValue());
                    mTransmitDbService.addTransmitEntity(getData());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
                if(mPublishSubject != null) {
                    Log.e(TAG,"mPublishSubject onCompleted 1 name:" + mData.getFileName());
                    mPublishSubject.onCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {

                Log.e(TAG,mData.getFileName() + " error:" + e.getMessage());
                if(mPublishSubject != null){
                    Log.e(TAG,"mPublishSubject onCompleted 12 name:" + mData.getFileName());

                    mPublishSubject.onError(e);
                    mPublishSubject = null;
                }
                // The listener's failure callback runs only when registration threw; a false
                // result reaches subscribers as an error but does not call the listener.
                if(mListener != null){
                    mListener.onFailed(UploadFile.this, e);
                }
            }

            @Override
            public void onNext(Boolean pBoolean) {

                Log.e(TAG,"after Register File ToGroup:" + getData().getFileName() + " result:" + pBoolean + " mPublishSubject:" + mPublishSubject);
                if(pBoolean){
                    if(mPublishSubject != null){
                        Log.e(TAG,"do pushishSubject onComplete, notify ui name:" + mData.getFileName());
                        mPublishSubject.onCompleted();
                    }
                }
                else{
                    if(mPublishSubject != null){
                        Log.e(TAG,"mPublishSubject onCompleted 4 name:" + mData.getFileName());
                        mPublishSubject.onError(new Exception("Register File Error"));
                        mPublishSubject = null;
                    }
                }
            }
        });

    }

    /**
     * Casts the task data to a Dentry and reports the file through addFile with the parent entity
     * id, dentry id, MD5, name, secret flag and override flag. It then copies the dentry name, the
     * server entity id and the parsed update time into mData and saves it. It returns true
     * whenever nothing throws; failures arrive as exceptions that onSuccess catches.
     */
    protected boolean doAfterFileTransmitSuccess(ITransmitTaskInfo pUploadTaskInfo) throws Exception{
        Dentry dentry = (Dentry)pUploadTaskInfo.getData();

        //上报信息给服务器
        IEntityBean entityBean = mDirHttpOperator.addFile(mData.getParentEntityID(), pUploadTaskInfo.getDentryId(), dentry.getINode().getMd5(), dentry.getName(), mData.getSecretFlag(),mData.getOverrideFlag());

        // The stored file name is replaced by the name on the uploaded dentry.
        mData.setFileName(dentry.getName());
        mData.setEntityID(entityBean.getEntityID());
        mData.setUpdateTime(TimeUtils.getTimeByString(entityBean.getUpdateTime()));

        //更新数据库fileName和entityID
        mTransmitDbService.addTransmitEntity(mData);

        return true;
    }

    protected void onFail(BehaviorSubject<UploadProgress> pPublishSubject, ITransmitTaskInfo pUploadTaskInfo){

        // Like the other error paths, this clears the subject and the subscriber, so a later
        // upload() call submits the task again.
        if(pPublishSubject != null){
            pPublishSubject.onError(pUploadTaskInfo.getError());
        }
        mPublishSubject = null;
        if(mSubscriber != null){
            mSubscriber.unsubscribe();
            mSubscriber = null;
        }

        if(mListener != null){
            mListener.onFailed(this, pUploadTaskInfo.getError());
        }
    }

    /**
     * Updates the shared progress object and computes the percentage, with 0 when total is zero or
     * negative; for example, now 300 and total 1200 give 25. The subject receives the value before
     * the listener does, and the caller must pass a non-null subject.
     */
    protected void onProgress(BehaviorSubject<UploadProgress> pPublishSubject, UploadProgress pProgress, long now, long total){

        pProgress.setUploaded(now);
        pProgress.setTotal(total);
        pProgress.setProgress(total <= 0 ? 0 : (int)(now*100/total));


        //更新发布数据
        pPublishSubject.onNext(pProgress);
        if(mListener != null){
            mListener.onProgress(pProgress);
        }
    }
}
