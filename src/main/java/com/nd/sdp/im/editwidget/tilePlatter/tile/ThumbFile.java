/*
 * Describes one thumbnail file for a tile, either a local file known by folder, name and size or a
 * remote one known by its dentry ID, and hands it to the upload and download machinery. An upload
 * runs in two stages. The first stage checks the local path, computes the MD5 if none is set and
 * emits a single progress item of -1, and only after it completes does the CSFileTransferManager
 * upload stream run. Downloads go straight to CSFileTransferManager, and the download URL is built
 * from the dentry ID and the thumbnail size. The owner tile and the session observables are
 * transient, so they are null in a deserialized copy.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.filetransmit.CSFileTransferManager;
import com.nd.sdp.im.editwidget.filetransmit.Downloadable;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTransmittableTile;
import com.nd.sdp.im.editwidget.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;

/**
 * 缩略图文件类
 * 属性一: Size
 * 方法一: 上传，(进度，状态）通知
 */
public class ThumbFile implements Uploadable, Downloadable, Serializable {

    private String mMd5 = "";
    //file size
    private long mFileSize = 0;
    private String mFileFolder = "";
    private String mFileName = "";

    private String mDentryID = "";
    /**
     * Set through setDownloadSessionObservable. While it is null, the getter returns
     * Observable.just(null), which emits one null item and completes.
     */
    private transient Observable<CSSession> mDownObservable = null;
    private transient Observable<CSSession> mUpObservable = null;
    //反映上级Owner的Tile
    protected transient ITile mTile = null;
    /**
     * Size requested in the download URL; 0 or below makes getDownloadUrl use 80.
     */
    private int mThumbSize = 0;

    //默认上传的文件都是公共的
    private int mScope = Uploadable.CSScope.Public.getValue();

    public ThumbFile(@NonNull BaseTransmittableTile pTile, @NonNull File pFile) {
        setTile(pTile);
        initWithFile(pFile);
    }

    public ThumbFile(@NonNull BaseTransmittableTile pTile, @NonNull String pDentryID) {
        setTile(pTile);
        initWithDentryID(pDentryID);
    }

    /**
     * Rejects a width of 0 or below, so an instance built here starts with an explicit size rather
     * than the default of 80.
     */
    public ThumbFile(@NonNull BaseTransmittableTile pTile, @NonNull String pDentryID, int pThumbWidth) {
        setTile(pTile);
        if (pThumbWidth <= 0) {
            throw new IllegalArgumentException("ThumbSize can not less then 0");
        }
        initWithDentryID(pDentryID, pThumbWidth);
    }

    public void initWithFile(@NonNull File pFile) {
        // The existence check runs before getParentFile is called. The length is read once here,
        // so later changes to the file do not show in mFileSize.
        ParamUtils.checkFileExist(pFile, "File Must be Exist");
        mFileFolder = pFile.getParentFile().getAbsolutePath();
        mFileName = pFile.getName();
        mFileSize = pFile.length();
    }

    public void initWithDentryID(@NonNull String pDentryID) {
        mDentryID = ParamUtils.checkStringNotEmpty(pDentryID, "DentryID can not be empty");
    }

    public void initWithDentryID(@NonNull String pDentryID, int thumbSize) {
        mDentryID = ParamUtils.checkStringNotEmpty(pDentryID, "DentryID can not be empty");
        mThumbSize = thumbSize;
    }

    public void setTile(ITile pTile) {
        this.mTile = pTile;
    }


    @Override
    public Observable<CSSession> getDownloadSessionObservable() {
        return  mDownObservable == null ? Observable.just(null) : mDownObservable;
    }

    public void setDownloadSessionObservable(Observable<CSSession> pObservable) {
        this.mDownObservable = pObservable;
    }


    public void setUploadSessionObservable(Observable<CSSession> pObservable) {
        this.mUpObservable = pObservable;
    }

    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        return mUpObservable == null ? Observable.just(null) : mUpObservable;
    }

    @Override
    public Observable<DownloadProgress> getDownloadObservable(Context pContext) {
        return CSFileTransferManager.INSTANCE.getDownloadObservable(this, pContext);
    }

    public String getPath() {
        // The path is built only when both folder and name are non-empty; if either one is empty,
        // the result is empty.
        return (!TextUtils.isEmpty(getStoreFolder()) && !TextUtils.isEmpty(getStoreName())) ?
                (getStoreFolder() + File.separator + getStoreName()) : "";
    }

    @Override
    public String getDentryID() {
        return mDentryID;
    }

    @Override
    public String getDownloadUrl() {
        // Example: with a dentry ID and mThumbSize 0 the URL asks for size 80, and with mThumbSize
        // 160 it asks for size 160; with no dentry ID the result is empty.
        return TextUtils.isEmpty(mDentryID) ? "" :
                (mThumbSize <= 0 ?
                        ImageUrlFactory.downUrl().dentryId(mDentryID).size(80).url() :
                        ImageUrlFactory.downUrl().dentryId(mDentryID).size(mThumbSize).url()
                );
    }

    @Override
    public void setDentryID(String pDentryID) {
        this.mDentryID = pDentryID;
    }

    @Override
    public Observable<UploadProgress> getUploadObservable(Context pContext) {
        // A null Context gives an Observable that fails when subscribed, rather than throwing from
        // this method.
        if (pContext == null) {
            return Observable.error(new RuntimeException("Upload need a not null Context"));
        }
        // The transfer Observable is fetched from CSFileTransferManager when this method is
        // called, but concatWith subscribes to it only after the preparation stage below
        // completes, and never if that stage fails.
        return Observable.create(new Observable.OnSubscribe<UploadProgress>() {

            @Override
            public void call(Subscriber<? super UploadProgress> subscriber) {
                // These checks run at subscription time, not when the Observable is built, so a
                // folder and name set after this method returns still count.
                if (TextUtils.isEmpty(getStoreFolder()) ||
                        TextUtils.isEmpty(getStoreName())) {
                    subscriber.onError(new RuntimeException("Path Error"));
                    return;
                }

                File f = new File(getPath());
                if (!f.exists()) {
                    subscriber.onError(new RuntimeException("File not exist"));
                    return;
                }

                UploadProgress progress = new UploadProgress();
                // The single item from this stage carries progress -1 and this ThumbFile as its
                // data.
                progress.setProgress(-1);
                progress.setData(ThumbFile.this);
                // The MD5 is computed only while none is stored, so later uploads reuse it. If
                // hashing throws, the stream ends with that error and the transfer stage never
                // starts.
                if (TextUtils.isEmpty(getMD5())) {
                    try {
                        setMd5(FileUtils.getFileEncryptString(f));
                        subscriber.onNext(progress);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                } else {
                    subscriber.onNext(progress);
                    subscriber.onCompleted();
                }
            }
        }).concatWith(CSFileTransferManager.INSTANCE.getUploadObservable(this, pContext));
    }

    public void setScope(int pScope) {
        this.mScope = pScope;
    }

    @Override
    public int getScope() {
        return mScope;
    }

    @Override
    public String getMD5() {
        return mMd5;
    }

    public void setMd5(String pMd5) {
        this.mMd5 = pMd5;
    }

    @Override
    public long getSize() {
        return mFileSize;
    }

    public void setSize(long pFileSize) {
        this.mFileSize = pFileSize;
    }

    @Override
    public String getStoreFolder() {
        return mFileFolder;
    }

    public void setStoreFolder(@NonNull String pFolder) {
        this.mFileFolder = pFolder;
    }

    @Override
    public String getStoreName() {
        return mFileName;
    }

    public void setStoreName(@NonNull String pName) {
        this.mFileName = pName;
    }

    public int getThumbSize() {
        return mThumbSize;
    }

    public void setThumbSize(int pThumbSize) {
        mThumbSize = pThumbSize;
    }

    /**
     * picSize must parse as a decimal integer; otherwise Integer.parseInt throws
     * NumberFormatException, for example for "80px".
     */
    public static String makeDownloadThumbUrl(String dentryId, String picSize) {
        return ImageUrlFactory.downUrl().dentryId(dentryId).size(Integer.parseInt(picSize)).url();
    }
}
