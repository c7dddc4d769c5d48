/*
 * Models a chat video that plays from a local file path and, when that file is missing, downloads
 * it from its origin URL through the shared DownloadManager. getPlayUri checks the disk first,
 * then the download manager's stored record, and only then falls back to downloadFile.
 * downloadFile registers a listener, starts the download into the local path's directory and emits
 * once the manager reports completion for the origin URL. While the stream waits, progress goes
 * straight to the gallery loader callback. The key, local path and file key are fixed at
 * construction through create.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.model;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.sdp.android.common.ui.gallery.page.video.NetGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Instances come from create, which rejects a null origin URI or an empty local path before the
 * protected constructor runs.
 */
public class DownloadableVideo extends NetGalleryVideo implements KeyedItem, Serializable {

    private String key;
    /**
     * Target file for the video: its existence decides whether any download is needed, and it is
     * split into directory and file name for the download options.
     */
    private String localPath;
    /**
     * Passed with the origin URL to DownloadManager.start; create marks it Nullable, so it may be
     * null.
     */
    private String fileKey;

    /**
     * Stores the values without checks; validation happens in create.
     */
    protected DownloadableVideo(Uri thumbUri, Uri originUri, String key, String localPath, String fileKey) {
        super(thumbUri, originUri);
        this.key = key;
        this.localPath = localPath;
        this.fileKey = fileKey;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Resolves the Uri the player should open: the local file whenever it is already on disk,
     * otherwise the manager's finished record or whatever downloadFile emits.
     */
    @Override
    public Observable<Uri> getPlayUri(final Context context, final IGalleryVideoLoader.Callback callback) {
        File file = new File(localPath);
        if (file.exists()) {
            // Uri.parse takes the path string as-is and adds no scheme, so the Uri carries only
            // the path.
            return Observable.just(Uri.parse(localPath));
        } else {
            // The manager answers for the origin URL with a pair: a Boolean flag first and the
            // stored download info, possibly null, second.
            return DownloadManager.INSTANCE
                    .getDownloadInfoObs(context, BaseDownloadInfo.class, originVideoUri.toString())
                    .flatMap(new Func1<Pair<Boolean, IDownloadInfo>, Observable<Uri>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Observable<Uri> call(Pair<Boolean, IDownloadInfo> pair) {
                            return resolveUri(pair);
                        }

                        public Observable<Uri> resolveUri(Pair<Boolean, IDownloadInfo> pair) {
                            // Reuses the record only when the flag is true, the info exists, its
                            // file is on disk and its path equals localPath; for example, a
                            // finished download saved at a different path still leads to a fresh
                            // download into localPath.
                            if (pair.first && pair.second != null && new File(pair.second.getFilePath()).exists() &&
                                    localPath.equals(pair.second.getFilePath())) {
                                return Observable.just(Uri.parse(localPath));
                            } else {
                                return downloadFile(context, callback);
                            }
                        }
                    });
        }
    }

    /**
     * Builds a cold stream: nothing is registered or started until subscription, and each
     * subscription runs the setup again and calls start again.
     */
    private Observable<Uri> downloadFile(final Context context, final IGalleryVideoLoader.Callback callback) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Each callback compares downloadPath with the origin URL, because the listener
                // sits on the shared manager and can receive events for other downloads.
                final DownloadObserver.OnDownloadLisener lisener = new DownloadObserver.OnDownloadLisener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPause(String arg0) {
                    }

                    @Override
                    public void onCancel(String arg0) {
                    }

                    // Pauses and cancels emit nothing, so the subscriber gets neither a value nor
                    // a terminal event from them. Errors end the stream with onError.
                    @Override
                    public void onError(String downloadPath, int httpState) {
                        if (originVideoUri.toString().equals(downloadPath)) {
                            subscriber.onError(new Exception("download error " + httpState));
                        }
                    }

                    @Override
                    public void onProgress(String downloadPath, long doneSize, long totalSize) {
                        // Progress bypasses the subscriber and goes to the loader callback, which
                        // is dereferenced without a check.
                        if (originVideoUri.toString().equals(downloadPath)) {
                            callback.onProgress(doneSize, totalSize);
                        }
                    }

                    @Override
                    public void onComplete(String downloadPath) {
                        // Emits the origin URL rather than a file path; the map steps below turn
                        // it into the saved file's Uri.
                        if (originVideoUri.toString().equals(downloadPath)) {
                            subscriber.onNext(downloadPath);
                            subscriber.onCompleted();
                        }
                    }
                };

                // Registering before start means events fired as soon as the download begins
                // already reach the listener.
                DownloadManager.INSTANCE.registerDownloadListener(context, lisener);
                // Unsubscribing removes the listener from the shared manager so it stops receiving
                // events for this stream.
                subscriber.add(new Subscription() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void unsubscribe() {
                        DownloadManager.INSTANCE.unregisterDownloadListener(lisener);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });

                // The download is written to localPath itself: for /sdcard/im/a.mp4 the parent
                // directory is /sdcard/im and the name a.mp4; forceOverride replaces an existing
                // file there, and the temp name comes from VideoTempFileNameStrategy.
                File file = new File(localPath);
                DownloadOptions options = new DownloadOptionsBuilder()
                        .fileName(file.getName())
                        .parentDirPath(file.getParent())
                        .downloadLogger(CSDownloadLogger.INSTANCE)
                        .forceOverride(true)
                        .needNotificationBar(false)
                        .tempFileNameStragedy(new VideoTempFileNameStrategy())
                        .build();

                // The origin URL identifies the download here, and it is the same string the
                // listener compares against and the later lookup uses.
                DownloadManager.INSTANCE.start(context, originVideoUri.toString(), fileKey, options);
            }
        })
                .observeOn(Schedulers.io())
                .map(new Func1<String, IDownloadInfo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public IDownloadInfo call(String s) {
                        return toDownloadInfo(s);
                    }

                    // Runs after observeOn(Schedulers.io()) and looks the stored info up again by
                    // the emitted origin URL; IllegalAccessException or InstantiationException
                    // from the manager is printed and turns into null.
                    public IDownloadInfo toDownloadInfo(String key) {

                        try {
                            return DownloadManager.INSTANCE
                                    .getDownloadInfo(context, BaseDownloadInfo.class, key);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .map(new Func1<IDownloadInfo, Uri>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Uri call(IDownloadInfo info) {
                        return toUri(info);
                    }

                    // Yields null when the info is missing, its path is empty or its file is gone;
                    // otherwise the stored file path parsed as a Uri.
                    public Uri toUri(IDownloadInfo info) {
                        return info != null && !TextUtils.isEmpty(info.getFilePath()) &&
                                new File(info.getFilePath()).exists() ?
                                Uri.parse(info.getFilePath()) : null;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    // Only logs; the error still reaches the subscriber, including the one built
                    // from a failed download's HTTP state.
                    public void logError(Throwable throwable) {
                        Log.e("HYK", "download error " + throwable);
                    }
                });
    }

    /**
     * A null originUri fails through Preconditions, and a null or empty localPath throws
     * IllegalArgumentException, since TextUtils.isEmpty treats both alike; thumbUri and fileKey
     * may be null.
     */
    public static NetGalleryVideo create(@Nullable Uri thumbUri, @NonNull Uri originUri, @NonNull String key,
                                         @NonNull String localPath, @Nullable String fileKey) {
        Preconditions.checkNotNull(originUri, "Image Uri cannot be null");
        if (TextUtils.isEmpty(localPath)) {
            throw new IllegalArgumentException("Local Path cannot be null");
        }

        return new DownloadableVideo(thumbUri, originUri, key, localPath, fileKey);
    }
}
