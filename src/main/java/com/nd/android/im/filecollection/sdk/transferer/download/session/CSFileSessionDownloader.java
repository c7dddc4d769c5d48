/*
 * Downloads a file whose URL needs a session parameter. It checks the downloadable, asks it for a
 * session on the io scheduler, then starts a DownloadManager transfer with that session added as
 * the "session" URL parameter. A listener turns manager callbacks into DownloadProgress emissions;
 * it is registered before the transfer starts and unregistered on completion, cancel or error.
 * Progress, completion and errors reach the caller through the returned observable, while pauses
 * only log.
 */
package com.nd.android.im.filecollection.sdk.transferer.download.session;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.filecollection.sdk.transferer.download.BaseDownloadable;
import com.nd.android.im.filecollection.sdk.transferer.download.BaseDownloader;
import com.nd.android.im.filecollection.sdk.transferer.download.DownloadProgress;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CSFileSessionDownloader extends BaseDownloader {
    public static String TAG = "CSFileSessionDownloader";

    @Override
    public Observable<DownloadProgress> download(final Context ctx, final BaseDownloadable pFile) {

        // The URL check runs before the type check, and both failures come back as error
        // observables so they reach the subscriber's onError; a null pFile would instead throw
        // NullPointerException here, before any observable exists.
        if (TextUtils.isEmpty(pFile.getDownloadUrl()))
            return Observable.error(new RuntimeException("Can not download File withnot Url"));
        
        else if (!(pFile instanceof SessionDownloadable))
            return Observable.error(new RuntimeException("Session Download work with SessionDownloadable"));

        // Session lookup runs on the io scheduler. Because of flatMap, each session emitted by the
        // downloadable starts its own download, and an error from the session observable ends the
        // stream before any download starts.
        return Observable.just((SessionDownloadable)pFile)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<SessionDownloadable, Observable<ICSSession>>() {
                    @Override
                    public Observable<ICSSession> call(SessionDownloadable downloadable) {
                        return downloadable.getDownloadSessionObservable();
                    }
                })
                .flatMap(new Func1<ICSSession, Observable<DownloadProgress>>() {
                    @Override
                    public Observable<DownloadProgress> call(ICSSession session) {
                        // The cast holds because of the instanceof check above; pFile is used
                        // because this function only receives the session.
                        return download((SessionDownloadable) pFile, session, ctx);
                    }
                });
    }

    private Observable<DownloadProgress> download(final SessionDownloadable file, final ICSSession session, final Context ctx) {
        // Observable.create defers the work, so nothing registers or starts until subscription,
        // and the outer observeOn moves emissions from the manager's callback threads to io.
        return Observable.just(session).flatMap(new Func1<ICSSession, Observable<DownloadProgress>>() {
            @Override
            public Observable<DownloadProgress> call(final ICSSession session) {
                return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {

                    @Override
                    public void call(final Subscriber<? super DownloadProgress> subscriber) {

                        final DownloadManager downloadManager = DownloadManager.INSTANCE;
                        // One DownloadProgress instance is mutated and re-emitted for every
                        // update, so a subscriber that keeps an emitted object sees it change
                        // later.
                        final DownloadProgress progress = new DownloadProgress();
                        progress.setData(file);

                        // The listener is global to the manager, so every callback below compares
                        // against this URL, ignoring case, and drops events for other downloads.
                        final String fileUrl = file.getDownloadUrl();

                        final DownloadObserver.OnDownloadLisener listener = new DownloadObserver.OnDownloadLisener() {
                            @Override
                            public void onPause(String url) {
                                // A pause only logs: the stream stays open and the listener stays
                                // registered for later callbacks.
                                Log.e(TAG, "onPause:" + url);
                            }

                            @Override
                            public void onComplete(String url) {
                                if (fileUrl.equalsIgnoreCase(url)) {
                                    Log.e("gdownload", "onProgress url:" + url + " completed");
                                    progress.setProgress(100);
                                    // The final path is copied only when non-empty; the listener
                                    // is unregistered before onNext and onCompleted so no later
                                    // callback reaches a finished subscriber.
                                    String finalFilePath = getFinalFilePath(ctx, fileUrl);
                                    if (!TextUtils.isEmpty(finalFilePath)) {
                                        progress.setFinalPath(finalFilePath);
                                    }

                                    downloadManager.unregisterDownloadListener(this);
                                    subscriber.onNext(progress);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onProgress(String url, long cur, long total) {
                                if (fileUrl.equalsIgnoreCase(url)) {
                                    // When the manager reports a total of 0 the file's own size is
                                    // used; if that is also 0 nothing is emitted, avoiding
                                    // division by zero. Example: cur 512 and total 2048 give
                                    // 512*100/2048 = 25, computed as long before the int cast.
                                    if (total == 0) {
                                        total = file.getSize();
                                    }
                                    if (total != 0 && fileUrl.equalsIgnoreCase(url)) {
                                        Log.e("gdownload", "onProgress url:" + url + " cur:" + cur);
                                        progress.setDownloaded(cur);
                                        progress.setTotal(total);
                                        progress.setProgress((int) (cur * 100 / total));
                                        subscriber.onNext(progress);
                                    }
                                }
                            }

                            @Override
                            public void onCancel(String url) {
                                // A cancel unregisters the listener and completes the stream.
                                if (fileUrl.equalsIgnoreCase(url)) {
                                    downloadManager.unregisterDownloadListener(this);
                                    // No final progress is emitted on cancel, so the subscriber's
                                    // last value is whatever onProgress last sent.
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onError(String url, int httpState) {
                                if (fileUrl.equalsIgnoreCase(url)) {
                                    Log.e("gdownload", "onProgress url:" + url + " httpstate:" + httpState);
                                    downloadManager.unregisterDownloadListener(this);
                                    subscriber.onError(new Exception("Download error, http state is " + httpState));
                                }
                            }
                        };

                        // Registered before start so callbacks fired as soon as the download
                        // begins are not missed.
                        DownloadManager.INSTANCE.registerDownloadListener(ctx, listener);

                        // 设置下载选项
                        DownloadOptionsBuilder builder = new DownloadOptionsBuilder()
                                        .fileName(file.getStoreName()).parentDirPath(file.getStoreFolder());
                        // Without a session the download starts with no session URL parameter.
                        if (session != null)
                            builder.urlParam("session", session.getSession());
                        DownloadOptions downloadOptions = builder.build();

                        // 启动下载
                        DownloadManager.INSTANCE.start(ctx, fileUrl, file.getMd5(), downloadOptions);
                    }
                });
            }
        }).observeOn(Schedulers.io());
    }
}
