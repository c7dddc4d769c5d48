/*
 * The base class for tiles that can send their file. It records a local file's path, folder, name
 * and size, accepts only an upload-progress view, and builds the upload stream that drives that
 * view. The stream starts with a preparation stage on the io scheduler that checks the file and
 * computes the MD5 if needed. When that stage completes, onUploadStart runs on the main thread and
 * the CSFileTransferManager upload follows. Every item, error and completion of the combined
 * stream reaches the onUpload hooks on the main thread, and each hook passes it to the view when
 * one is set. Tiles built from a dentry ID skip initWithFile, so mFilePath stays empty for them.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewUploadProgress;
import com.nd.sdp.im.editwidget.utils.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * 可传输文件Tile的基类,该类进行文件相关操作
 *
 */
public abstract class BaseTransmittableTile extends BaseDownloadableTile implements Uploadable {

    //日志的TAG
    public static final String TAG = "BaseTransmittableTile";
    /**
     * The absolute path of the raw file, set only by initWithFile.
     */
    protected String mFilePath = "";
    public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer);
        initWithFile(fRaw);
    }

    public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRemoveListener);
        initWithFile(fRaw);
    }

    public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer, pDentryID);
    }

    public BaseTransmittableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pDentryID, pRemoveListener);
    }

    /**
     * 初始化文件
     * @param fRaw 要发送的文件
     */
    protected void initWithFile(@NonNull File fRaw) {
        // The existence check comes first, so getParentFile and length are read only for a file
        // that exists.
        ParamUtils.checkFileExist(fRaw, "can not work with not exist file");
        mFilePath = fRaw.getAbsolutePath();
        mFolderName = fRaw.getParentFile().getAbsolutePath();
        mFileName = fRaw.getName();
        mFileSize = fRaw.length();
    }

    @Override
    public void setView(ITileView pView) {
        // Rejecting every other view type here is what lets the onUpload hooks cast getView() to
        // ITileViewUploadProgress.
        if (!(pView instanceof ITileViewUploadProgress)) {
            throw new IllegalArgumentException("TransmittbleTile Work with ITileViewUploadProgress");
        }
        super.setView(pView);
    }


    @Override
    public void setDentryID(String pDentryID) {
        this.mDentryID = pDentryID;
    }

    /**
     * 得到上传Observable
     */
    @Override
    public Observable<UploadProgress> getUploadObservable(@NonNull Context pContext) {

        // onUploadStart is attached to the preparation stage alone, so it runs once that stage
        // completes and never runs if it fails. The hooks added after concatWith see both stages,
        // so the first onUploadProgress call carries the -1 from preparation, and any error from
        // either stage reaches onUploadError.
        return Observable.create(new Observable.OnSubscribe<UploadProgress>() {

            @Override
            public void call(Subscriber<? super UploadProgress> subscriber) {
                // getPath() is read when the stream is subscribed, not when this method builds it.
                File f = new File(getPath());
                if (!f.exists()) {
                    subscriber.onError(new RuntimeException("File not exist"));
                    return;
                }

                UploadProgress progress = new UploadProgress();
                progress.setData(BaseTransmittableTile.this);
                progress.setProgress(-1);
                // The MD5 is stored on the tile, so only the first upload hashes the file. A
                // hashing failure ends the stream before the transfer stage is subscribed.
                if (TextUtils.isEmpty(getMD5())) {
                    try {
                        BaseTransmittableTile.this.mMd5 = FileUtils.getFileEncryptString(f);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        return;
                    }
                }
                subscriber.onNext(progress);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
            @Override
            public void call() {
                onUploadStart();
            }
        }).concatWith(
                CSFileTransferManager.INSTANCE.getUploadObservable(BaseTransmittableTile.this, pContext))
                .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<UploadProgress>() {
                    @Override
                    public void call(UploadProgress progress) {
                        BaseTransmittableTile.this.onUploadProgress(progress);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUploadError(throwable);
                    }
                }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                // This runs only after both stages complete, that is, after the transfer stream
                // itself completes.
                onUploadCompleted();
            }
        });
    }


    protected void onUploadStart() {
        if (this.getView() != null) {
            ((ITileViewUploadProgress) getView()).onUploadStart();
        }
    }

    /**
     * A null progress item is ignored, and so is any item when no view is set.
     */
    protected void onUploadProgress(UploadProgress pProgress) {
        if (this.getView() != null && pProgress != null) {
            ((ITileViewUploadProgress) getView()).onUploadProgress(pProgress.getProgress());
        }
    }

    protected void onUploadCompleted() {
        if (this.getView() != null) {
            ((ITileViewUploadProgress) getView()).onUploadCompleted();
        }
    }

    protected void onUploadError(Throwable pThrowable) {
        // With no view set, the error is neither logged nor shown.
        if (this.getView() != null) {
            Log.e("platter","onUploadError:"+pThrowable.getMessage());
            ((ITileViewUploadProgress) getView()).onUploadError(pThrowable);
        }
    }

    public abstract boolean isNeedUpload();

}
