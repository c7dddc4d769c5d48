/*
 * An image tile that compresses its picture before uploading and opens the image when clicked. An
 * upload first needs a store name. It then uses a compressed copy at the location given by
 * getCompressImageFolder and getCompressImageFileName, creates that copy with Utils.scaleImage
 * when it is missing, and points mFolderName at the compression folder before handing over to the
 * superclass upload chain. A click opens the image by its full URL through IMImageFileOpener, as a
 * server file when a dentry ID exists and as a local file otherwise. Subclasses supply the
 * compression location and the full image URL.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;
import com.nd.sdp.im.editwidget.utils.IMImageFileOpener;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseIMImageTile extends BaseAffixThumbTile {

    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw) {
        super(pContext, pContainer, fRaw);
    }

    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull File fRaw, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, fRaw, pRemoveListener);
    }

    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, int pThumbSize) {
        super(pContext, pContainer, pRawDentryID, pThumbSize);
    }

    public BaseIMImageTile(@NonNull Context pContext, @NonNull IPlatter pContainer, @NonNull String pRawDentryID, int pThumbSize, @NonNull ITileRemovedListener pRemoveListener) {
        super(pContext, pContainer, pRawDentryID, pThumbSize, pRemoveListener);
    }

    @Override
    protected void procClickOnExistFile(String pPath) {

    }


    @Override
    protected void procFileDownloadCompleted() {

    }


    @Override
    public void onClick(View v) {
        // This cast requires the view set on this tile to be a BaseIMImageTileView.
        ImageView thumbView = ((BaseIMImageTileView)getView()).getThumbView();
        // With a dentry ID the image is opened by its full URL, with the local thumb path passed
        // along; if that URL is empty, the click does nothing.
        if (!TextUtils.isEmpty(getDentryID())) {
            //原图的dentryId
            String fullPath = getFullImageUrl();
            if (!TextUtils.isEmpty(fullPath)) {
                IMImageFileOpener.openCsImageFile(fullPath, getThumbFile().getPath(), thumbView, getContext());
            }
        } else {
            IMImageFileOpener.openLocalImageFile(getFullImageUrl(), thumbView, getContext());
        }
    }

    @Override
    public Observable<UploadProgress> getUploadObservable(@NonNull Context pContext) {
        Observable<UploadProgress> observable;
        if (TextUtils.isEmpty(getStoreName())) {
            observable = Observable.error(new RuntimeException("file name unset while upload image tile"));
        } else {
            String compressPath = getCompressImageFolder() + File.separator + getCompressImageFileName();
            File fCompress = new File(compressPath);
            // An existing compressed copy is reused without scaling the image again.
            if (fCompress.exists()) {
                mFolderName = getCompressImageFolder();
                observable = super.getUploadObservable(pContext);
            } else {//Compress now
                observable = getCompressAndUplaodObservable(compressPath, pContext);
            }
        }
        return observable;
    }

    /**
     * 发送前压缩
     * @param pCompressPath 压缩路径
     */
    protected Observable<UploadProgress> getCompressAndUplaodObservable(@NonNull final String pCompressPath, @NonNull final Context pContext) {
        // Scaling runs when the stream is subscribed, inside this first stage, and the superclass
        // upload chain joined by concatWith starts only after this stage completes.
        return Observable.create(new Observable.OnSubscribe<UploadProgress>() {

            @Override
            public void call(Subscriber<? super UploadProgress> subscriber) {
                UploadProgress progress = new UploadProgress();
                progress.setProgress(-1);
                // A scaling failure is only printed. The progress item and completion are still
                // emitted, and mFolderName keeps its current value, so the upload goes on from the
                // current folder.
                try {
                    Utils.scaleImage(getContext(), getPath(), pCompressPath);
                    File fCompressResult = new File(pCompressPath);
                    if (fCompressResult.exists()) {
                        mFolderName = getCompressImageFolder();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(progress);
                subscriber.onCompleted();
            }
        }).concatWith(super.getUploadObservable(pContext));
    }


    //获取压缩图的地址(用于发送时进行压缩的图片存储地址和文件名)
    protected abstract String getCompressImageFolder();
    protected abstract String getCompressImageFileName();

    //原图的路径
    protected abstract String getFullImageUrl();
}
