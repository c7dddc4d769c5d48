package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.Downloadable;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovable;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewDownloadProgress;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A tile for a file of the content service (known by its dentry ID) that is kept in a local
 * folder under a name; its view's delete button takes it off the platter.
 */
public abstract class BaseDownloadableTile extends BaseTile implements Downloadable, ITileRemovable {
    protected String mFolderName = "";
    protected String mFileName = "";
    protected long mFileSize = 0;
    protected String mDentryID = "";
    protected String mMd5 = "";
    private ITileRemovedListener mRemovedListener = null;

    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer) {
        super(pContext, pContainer);
    }

    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer);
        mRemovedListener = pRemoveListener;
    }

    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID) {
        super(pContext, pContainer);
        mDentryID = ParamUtils.checkStringNotEmpty(pDentryID, "DentryID can not be empty");
    }

    public BaseDownloadableTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pDentryID, @NonNull ITileRemovedListener pRemoveListener) {
        this(pContext, pContainer, pDentryID);
        mRemovedListener = pRemoveListener;
    }

    /**
     * The local file: folder and name, or "" while either is unknown.
     */
    public String getPath() {
        return TextUtils.isEmpty(getStoreFolder()) || TextUtils.isEmpty(getStoreName()) ? ""
                : getStoreFolder() + File.separator + getStoreName();
    }

    public String getDentryID() {
        return mDentryID;
    }

    @Override
    public String getMD5() {
        return mMd5;
    }

    @Override
    public long getSize() {
        return mFileSize;
    }

    @Override
    public String getStoreFolder() {
        return mFolderName;
    }

    @Override
    public String getStoreName() {
        return mFileName;
    }

    @Override
    public String getDownloadUrl() {
        return TextUtils.isEmpty(mDentryID) ? "" : ImageUrlFactory.downOriginUrl().dentryId(mDentryID).url();
    }

    @Override
    public Observable<CSSession> getDownloadSessionObservable() {
        return Observable.just(null);
    }

    /**
     * The download of the file into its folder; the view bound to the tile shows it (on the main
     * thread).
     */
    @Override
    public Observable<DownloadProgress> getDownloadObservable(Context pContext) {
        return CSFileTransferManager.INSTANCE.getDownloadObservable(this, pContext)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<DownloadProgress>() {
                    @Override
                    public void call(DownloadProgress pProgress) {
                        if (getView() instanceof ITileViewDownloadProgress) {
                            ((ITileViewDownloadProgress) getView()).onDownloadProgress(pProgress.getProgress());
                        }
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable pThrowable) {
                        if (getView() instanceof ITileViewDownloadProgress) {
                            ((ITileViewDownloadProgress) getView()).onDownloadError(pThrowable);
                        }
                    }
                }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        procFileDownloadCompleted();
                        if (getView() instanceof ITileViewDownloadProgress) {
                            ((ITileViewDownloadProgress) getView()).onDownloadCompleted();
                        }
                    }
                }).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (getView() instanceof ITileViewDownloadProgress) {
                            ((ITileViewDownloadProgress) getView()).onDownloadStart();
                        }
                    }
                });
    }

    /**
     * The delete button: the tile leaves its platter, and the listener is told.
     */
    @Override
    public void onRemoved(View pView) {
        mPlatter.removeTile(this);
        if (mRemovedListener != null) {
            mRemovedListener.onTileRemoved(this);
        }
    }

    /**
     * A click on a tile whose file is already here.
     */
    protected abstract void procClickOnExistFile(String pPath);

    /**
     * The file has come down into its folder.
     */
    protected void procFileDownloadCompleted() {
    }
}
