/*
 * Holds a single enum instance that owns one uploader and one downloader and forwards upload and
 * download requests to them, so every caller shares the same pair. It also exposes a lookup of the
 * download manager's stored record for a key.
 */
package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;

import rx.Observable;

public enum CSFileTransferManager {
    INSTANCE;

    private CSFileUploader uploader;
    private CSFileDownloader downloader;
    CSFileTransferManager(){
        uploader = new CSFileUploader();
        downloader = new CSFileDownloader();
    }

    public Observable<UploadProgress> getUploadObservable(final Uploadable file, final Context ctx){
        return uploader.getUploadObservable(file, ctx);
    }

    public Observable<DownloadProgress> getDownloadObservable(final Downloadable file, final Context ctx){
        return downloader.getDownloadObservable(file, ctx);
    }

    /**
     * The key is passed unchanged to the download manager; any exception is printed and yields
     * null.
     */
    public IDownloadInfo getDownloadInfo(Context context, String fjsonPictures){
        IDownloadInfo downloadInfo = null;
        try {
            downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, fjsonPictures);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return downloadInfo;
    }

}
