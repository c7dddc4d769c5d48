package com.nd.android.im.filecollection.sdk.transferer.download.common;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.transferer.download.DownloadProgress;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Downloads through the download manager: the file's authorisation (T) is fetched first and
 * handed to the address as parameters (buildUrlParam); the progress is the manager's record of the
 * address.
 */
public abstract class CommonDownloader<T> implements ICommonFileDownloader<T> {

    /** Adds the authorisation to the download's address. */
    protected abstract void buildUrlParam(DownloadOptionsBuilder pBuilder, T pAuthInfo);

    @Override
    public Observable<DownloadProgress> download(final Context pContext, final CommonDownloadable<T> pFile) {
        if (TextUtils.isEmpty(pFile.getDownloadUrl())) {
            return Observable.error(new CommonDownloadException("no download address"));
        }
        return pFile.getDownloadAuthInfoObservable().flatMap(new Func1<T, Observable<DownloadProgress>>() {
            @Override
            public Observable<DownloadProgress> call(T pAuthInfo) {
                return transfer(pContext, pFile, pAuthInfo);
            }
        });
    }

    private Observable<DownloadProgress> transfer(final Context pContext, final CommonDownloadable<T> pFile, final T pAuthInfo) {
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
            @Override
            public void call(final Subscriber<? super DownloadProgress> pSubscriber) {
                final String url = pFile.getDownloadUrl();
                final DownloadProgress progress = new DownloadProgress();
                progress.setData(pFile);
                progress.setTransmitStatus(TransmitStatus.TRANSMITTING);
                // the manager tells every listener of every address
                DownloadManager.INSTANCE.registerDownloadListener(pContext, new DownloadObserver.OnDownloadLisener() {
                    @Override
                    public void onPause(String pUrl) {
                        if (url.equalsIgnoreCase(pUrl)) {
                            DownloadManager.INSTANCE.unregisterDownloadListener(this);
                            progress.setTransmitStatus(TransmitStatus.PAUSE);
                            pSubscriber.onNext(progress);
                            pSubscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onComplete(String pUrl) {
                        if (url.equalsIgnoreCase(pUrl)) {
                            DownloadManager.INSTANCE.unregisterDownloadListener(this);
                            pSubscriber.onNext(getProgress(pContext, pFile));
                            pSubscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onProgress(String pUrl, long pCurrent, long pTotal) {
                        if (url.equalsIgnoreCase(pUrl)) {
                            long total = pTotal == 0 ? pFile.getSize() : pTotal;
                            if (total != 0) {
                                progress.setDownloaded(pCurrent);
                                progress.setTotal(total);
                                progress.setProgress((int) (pCurrent * 100 / total));
                                pSubscriber.onNext(progress);
                            }
                        }
                    }

                    @Override
                    public void onCancel(String pUrl) {
                        if (url.equalsIgnoreCase(pUrl)) {
                            DownloadManager.INSTANCE.unregisterDownloadListener(this);
                            pSubscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(String pUrl, int pHttpState) {
                        if (url.equalsIgnoreCase(pUrl)) {
                            DownloadManager.INSTANCE.unregisterDownloadListener(this);
                            pSubscriber.onError(new CommonDownloadException("Download error, http state is " + pHttpState));
                        }
                    }
                });
                DownloadOptionsBuilder builder = new DownloadOptionsBuilder()
                        .fileName(pFile.getStoreName()).parentDirPath(pFile.getStoreFolder());
                if (pAuthInfo != null) {
                    buildUrlParam(builder, pAuthInfo);
                }
                pSubscriber.onNext(progress);
                DownloadManager.INSTANCE.start(pContext, url, pFile.getMd5(), builder.build());
            }
        });
    }

    @Override
    public DownloadProgress getProgress(Context pContext, CommonDownloadable<T> pFile) {
        DownloadProgress progress = new DownloadProgress();
        progress.setData(pFile);
        progress.setTransmitStatus(TransmitStatus.STOP);
        IDownloadInfo info = null;
        try {
            String url = pFile.getDownloadUrl();
            info = TextUtils.isEmpty(url) ? null : DownloadManager.INSTANCE.getDownloadInfo(pContext, BaseDownloadInfo.class, url);
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
        if (info == null || info.getState() == null) {
            return progress;
        }
        progress.setDownloaded(info.getCurrentSize());
        progress.setTotal(info.getTotalSize());
        if (info.getTotalSize() > 0) {
            progress.setProgress((int) (info.getCurrentSize() * 100 / info.getTotalSize()));
        }
        switch (info.getState()) {
            case DOWNLOADING:
                progress.setTransmitStatus(TransmitStatus.TRANSMITTING);
                break;
            case PAUSING:
                progress.setTransmitStatus(TransmitStatus.PAUSE);
                break;
            case FINISHED:
                progress.setTransmitStatus(TransmitStatus.SUCCESS);
                progress.setProgress(100);
                progress.setFinalPath(info.getFilePath());
                break;
            case ERROR:
                progress.setTransmitStatus(TransmitStatus.FAIL);
                break;
            default:
                break;
        }
        return progress;
    }

    @Override
    public void pause(Context pContext, CommonDownloadable<T> pFile) {
        DownloadManager.INSTANCE.pause(pContext, pFile.getDownloadUrl());
    }
}
