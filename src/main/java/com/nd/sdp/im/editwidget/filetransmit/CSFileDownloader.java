/*
 * Turns the download of one Downloadable into an RxJava stream of progress updates.
 * getDownloadObservable first asks the file for a session on the io scheduler, then download
 * registers a listener with the shared DownloadManager singleton and starts the transfer keyed by
 * the file's download URL. The listener ignores callbacks for other URLs, emits one reused
 * DownloadProgress object, and ends the stream on complete, cancel or error. On completion the
 * stored file path is read back from the manager's records and attached to the progress.
 */
package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CSFileDownloader {

    public static String TAG = "CSFileDownloader";

    public Observable<DownloadProgress> getDownloadObservable(final Downloadable file, final Context ctx){
        String fileDentryId = file.getDownloadUrl();
        // A null or empty URL fails the stream at once instead of throwing, and no session is
        // requested.
        if(TextUtils.isEmpty(fileDentryId)){
            return Observable.error(new RuntimeException("Can not download File withnot DentryID"));
        }

        // Work starts on the io scheduler, and each session the file's observable emits triggers
        // its own download call.
        return Observable.just(file).subscribeOn(Schedulers.io())
                       .flatMap(new Func1<Downloadable, Observable<CSSession>>() {
                           @Override
                           public Observable<CSSession> call(Downloadable downloadable) {
                               return downloadable.getDownloadSessionObservable();
                           }
                       }).flatMap(new Func1<CSSession, Observable<DownloadProgress>>() {
                    @Override
                    public Observable<DownloadProgress> call(CSSession session) {
                        return download(file, session, ctx);
                    }
                });
    }

    /**
     * Observable.create defers listener registration and the start call until subscription, once
     * per subscriber, and results are then observed on the io scheduler.
     */
    private Observable<DownloadProgress> download(final Downloadable file, final CSSession session, final Context ctx){
        return Observable.just(session).flatMap(new Func1<CSSession, Observable<DownloadProgress>>() {
            @Override
            public Observable<DownloadProgress> call(final CSSession session) {
                // Do real download files.
                return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {
                    @Override
                    public void call(final Subscriber<? super DownloadProgress> subscriber) {
                        final DownloadManager downloadManager = DownloadManager.INSTANCE;
                        // The same progress instance is emitted every time, so a subscriber that
                        // keeps a reference sees its value change on later updates.
                        final DownloadProgress progress = new DownloadProgress();
                        progress.setData(file);
                        final String fileUrl = file.getDownloadUrl();
                        DownloadObserver.OnDownloadLisener listener = new DownloadObserver.OnDownloadLisener() {
                            @Override
                            public void onPause(String url) {}
                            @Override
                            public void onComplete(String url) {
                                // Callbacks carry a URL, and only those equal to this file's URL,
                                // ignoring case, are acted on.
                                if(fileUrl.equalsIgnoreCase(url)){
                                    progress.setProgress(100);
                                    // The path comes from the manager's stored record; when no
                                    // record is found the empty string leaves the final path
                                    // unset.
                                    String finalPath = getFinalFilePath(ctx, fileUrl);
                                    if(!TextUtils.isEmpty(finalPath)){
                                        progress.setFinalPath(finalPath);
                                    }
                                    // The listener is removed before the terminal events so it
                                    // receives no more callbacks after the stream ends.
                                    downloadManager.unregisterDownloadListener(this);
                                    subscriber.onNext(progress);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onProgress(String url, long completedSize, long totalSize) {
                                if(fileUrl.equalsIgnoreCase(url)){
                                    // When the reported total is zero the file's declared size is
                                    // used instead; if that is zero as well, the update is
                                    // dropped, which avoids dividing by zero.
                                    if(totalSize == 0){
                                        totalSize = file.getSize();
                                    }
                                    if(totalSize != 0 && fileUrl.equalsIgnoreCase(url)){
                                        // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25;
                                        // multiplying before dividing keeps integer division from
                                        // rounding every partial value down to 0.
                                        progress.setProgress((int)(completedSize * 100 / totalSize));
                                        subscriber.onNext(progress);
                                    }
                                }
                            }

                            @Override
                            public void onCancel(String url) {
                                // A cancel unregisters and completes the stream without a 100
                                // progress.
                                if(fileUrl.equalsIgnoreCase(url)){
                                    downloadManager.unregisterDownloadListener(this);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            public void onError(String url, int error) {
                                if(fileUrl.equalsIgnoreCase(url)){
                                    downloadManager.unregisterDownloadListener(this);
                                    // The manager's error code goes into the message, and the
                                    // listener is removed before the stream terminates.
                                    subscriber.onError(new Exception("Download error, http state is " + error));
                                }
                            }
                        };
                        // Registration happens before start, so callbacks for this URL can be
                        // received from the outset.
                        DownloadManager.INSTANCE.registerDownloadListener(ctx, listener);

                        DownloadOptionsBuilder optionsBuilder = new DownloadOptionsBuilder()
                                .fileName(file.getStoreName()).parentDirPath(file.getStoreFolder());


                        // Without a session the download is started without the session URL
                        // parameter.
                        if (session != null) {
                            optionsBuilder.urlParam("session", session.getSession());
                        }

                        DownloadOptions options = optionsBuilder.build();
                        // The file's MD5 is passed with the URL, along with options naming the
                        // target file and its folder.
                        DownloadManager.INSTANCE.start(ctx, fileUrl,file.getMD5(), options);
                    }
                });
            }
        }).observeOn(Schedulers.io());
    }

    /**
     * Returns the empty string when no record exists or the lookup throws.
     */
    private String getFinalFilePath(Context context, String fileDentryId) {
        IDownloadInfo downloadInfo = getDownloadInfo(context, fileDentryId);
        if(downloadInfo != null){
            return downloadInfo.getFilePath();
        }
        return "";
    }

    /**
     * Any exception from the lookup is printed and turned into null.
     */
    private IDownloadInfo getDownloadInfo(Context context, String fileDentryId) {
        IDownloadInfo downloadInfo = null;
        try {
            downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, fileDentryId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return downloadInfo;
    }
}
