/*
 * Uploads a local file to the content service as an RxJava stream of UploadProgress. checkArgument
 * emits the Uploadable once. flatMap then builds a transmit task, using quick transmit when an MD5
 * is present, submits it, and bridges the task's status stream into a PublishSubject. Every event
 * for one upload reuses a single UploadProgress, which is updated in place and re-emitted. The
 * protected steps can be overridden by subclasses.
 */
package com.nd.android.im.filecollection.sdk.transferer;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.IUploadTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 接口{@link ICSFileUploader}的默认实现
 */
public class DefaultCSFileUploader implements ICSFileUploader {
    public DefaultCSFileUploader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<UploadProgress> upload(final Uploadable pUploadable, final Context pContext) {
        // In RxJava, the subscribeOn nearest the source decides the thread, so the check and the
        // task setup run on Schedulers.io(). The second call changes nothing.
        return checkArgument(pUploadable, pContext)
                .subscribeOn(Schedulers.io())
                .flatMap(uploadFunction())
                .subscribeOn(Schedulers.io());
    }

    private Observable<Uploadable> checkArgument(final Uploadable pUploadable, final Context pContext) {
        return Observable.create(new Observable.OnSubscribe<Uploadable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Uploadable> pSubscriber) {
                // Null arguments emit an error and nothing after it.
                if (pUploadable == null || pContext == null) {
                    pSubscriber.onError(new Throwable("Argument wrong"));
                    return;
                }
                // A valid pair emits exactly once and completes, so flatMap builds and submits a
                // single task.
                pSubscriber.onNext(pUploadable);
                pSubscriber.onCompleted();
            }
        });
    }

    /**
     * The returned function builds the task and then starts it. Building always comes before
     * submission.
     */
    protected Func1<Uploadable, Observable<UploadProgress>> uploadFunction() {
        return new Func1<Uploadable, Observable<UploadProgress>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<UploadProgress> call(Uploadable pUploadable) {
                IUploadTask uploadTask = genUploadTask(pUploadable);
                return uploadFileToCSService(uploadTask, pUploadable);
            }
        };
    }

    protected IUploadTask genUploadTask(Uploadable pUploadable) {
        // An empty or null MD5 gives a plain upload. Otherwise the same builder chain also gets
        // quickTransmitBy with the MD5. Path, remote name and token source are the same in both
        // branches.
        if (TextUtils.isEmpty(pUploadable.getMd5())) {
            return TransmitManager.taskBuilder(pUploadable.getServiceName())
                    .forUpload()
                    .fromPath(pUploadable.getFileLocalPath())
                    .toPath(pUploadable.getRemoteStoreName())
                    .getTokenBy(pUploadable.getTokenTaker())
                    .build();
        } else {
            return TransmitManager.taskBuilder(pUploadable.getServiceName())
                    .forUpload()
                    .quickTransmitBy(pUploadable.getMd5())
                    .fromPath(pUploadable.getFileLocalPath())
                    .toPath(pUploadable.getRemoteStoreName())
                    .getTokenBy(pUploadable.getTokenTaker())
                    .build();
        }
    }

    protected Observable<UploadProgress> uploadFileToCSService(final IUploadTask pUploadTask, final Uploadable pUploadable) {
        Observable<UploadProgress> ret;
        // The subject relays each task status to whoever subscribes to the returned observable. A
        // PublishSubject delivers only items that arrive after the subscriber attaches.
        final PublishSubject<UploadProgress> publishSubject = PublishSubject.create();
        try {
            // If submit or getBean throws, the catch returns Observable.error in place of the
            // subject, and no progress is ever emitted.
            pUploadTask.submit();
            // There is one progress object per task, carrying the Uploadable as its data.
            // Subscribers receive this same mutable instance on every event.
            final UploadProgress fileProgress = new UploadProgress();
            fileProgress.setData(pUploadable);
            pUploadTask.getBean()
                    .asObservable()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<IUploadTaskInfo>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            publishSubject.onCompleted();

                        }

                        @Override
                        public void onError(Throwable e) {
                            publishSubject.onError(e);
                        }

                        @Override
                        public void onNext(IUploadTaskInfo pUploadTaskInfo) {
                            TransmitStatus status = pUploadTaskInfo.getTransmitStatus();
                            // SUCCESS emits a final item and completes, FAIL ends the stream with
                            // an error, and every other status is reported as progress.
                            switch (status) {
                                case SUCCESS:
                                    onSuccess(publishSubject, pUploadTaskInfo, fileProgress);
                                    break;
                                case FAIL:
                                    onFail(publishSubject, pUploadTaskInfo, fileProgress);
                                    break;
                                default:
                                    onProgress(publishSubject, pUploadTaskInfo, fileProgress);
                                    break;
                            }
                        }
                    });
            ret = publishSubject;
        } catch (Exception pE) {
            pE.printStackTrace();
            ret = Observable.error(pE);
        }
        return ret;
    }

    protected void onProgress(PublishSubject<UploadProgress> pPublishSubject, IUploadTaskInfo pUploadTaskInfo, UploadProgress pUploadProgress) {
        // The uploaded amount is multiplied by 100 before dividing. For example, 512 of 2048 gives
        // 25, and integer division truncates 1 of 3 to 33.
        long uploaded = pUploadTaskInfo.getProgress();
        long total = pUploadTaskInfo.getTotal();
        // 总量未知时进度记为0
        int progess = total > 0 ? (int) (uploaded * 100 / total) : 0;
        pUploadProgress.setUploaded(uploaded);
        pUploadProgress.setTotal(total);
        pUploadProgress.setProgress(progess);
        pPublishSubject.onNext(pUploadProgress);
    }

    private void onFail(PublishSubject<UploadProgress> pPublishSubject, IUploadTaskInfo pUploadTaskInfo, UploadProgress pUploadProgress) {
        // Ends the stream with the task's own error and emits no progress item for the failure.
        pPublishSubject.onError(pUploadTaskInfo.getError());
    }

    private void onSuccess(PublishSubject<UploadProgress> pPublishSubject, IUploadTaskInfo pUploadTaskInfo, UploadProgress pUploadProgress) {
        // The dentry id and last update time are set only on success, so only the final item
        // carries them.
        pUploadProgress.setDentryID(pUploadTaskInfo.getDentryId());
        pUploadProgress.setLastUpdateTime(pUploadTaskInfo.getLastUpdateTime());
        pPublishSubject.onNext(pUploadProgress);
        pPublishSubject.onCompleted();
    }
}
