package com.nd.android.sdp.dm;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.util.Pair;

import com.nd.android.sdp.dm.exception.DownloadHttpException;
import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.android.sdp.dm.notification.DownloadNotifier;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessor;
import com.nd.android.sdp.dm.processor.DefaultDataProcessor;
import com.nd.android.sdp.dm.service.download.DownloadTasks;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.dm.storage.DownloadInfoStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Downloads urls into files on the io threads, one task a url. Each download's record (state,
 * sizes, file, md5) is kept in the manager's storage, and its events go to the registered
 * listeners on the main thread (and to its notification, when its options ask for one). A paused download keeps its temporary file and goes on from it
 * when it is started again; a failed try (not an HTTP error) is tried again, up to TRY_TIMES tries.
 */
public enum DownloadManager implements IDownloadManager {
    INSTANCE;

    private static final int TRY_TIMES = 3;

    private final Map<String, Task> mTasks = new HashMap<>();
    private final Map<String, DownloadOptions> mOptions = new HashMap<>();
    private final DownloadObserver mObserver = new DownloadObserver();
    private DataProcessor mDataProcessor = new DefaultDataProcessor();
    private DownloadInfoStorage mStorage;
    private Context mContext;

    /**
     * A running download.
     */
    private static final class Task {
        Subscription subscription;
        int tries = 1;
        long lastSize;
        long lastTime;
    }

    public synchronized void init(Context context) {
        if (mStorage == null) {
            mContext = context.getApplicationContext();
            mStorage = new DownloadInfoStorage(mContext);
            mStorage.pauseAll();
        }
    }

    /**
     * @param dataProcessor the processor of the downloads whose options name none
     */
    public synchronized void init(Context context, Class<? extends DataProcessor> dataProcessor) {
        init(context);
        try {
            mDataProcessor = dataProcessor.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(dataProcessor + " can't be created", e);
        }
    }

    public DataProcessor getDataProcessor() {
        return mDataProcessor;
    }

    public void start(Context context, String url, DownloadOptions options) {
        start(context, url, null, options);
    }

    /**
     * Starts the download of url, or resumes it; nothing happens while it runs already.
     *
     * @param md5 the md5 of the file, by which {@link #getDownloadedFile} finds it
     */
    @Override
    public void start(Context context, final String url, String md5, final DownloadOptions options) {
        init(context);
        synchronized (this) {
            if (mTasks.containsKey(url)) {
                return;
            }
            BaseDownloadInfo<?> info = new BaseDownloadInfo<>();
            mStorage.read(url, info);
            info.setUrl(url);
            info.setState(State.DOWNLOADING);
            info.setFilePath(new File(options.getParentDirPath(), options.getFileName()).getAbsolutePath());
            info.setCurrentSize(DownloadTasks.getTempFile(options, url).length());
            info.setHttpState(0);
            info.setMd5(md5 != null ? md5 : info.getMd5());
            mStorage.save(info);
            final Task task = new Task();
            mTasks.put(url, task);
            mOptions.put(url, options);
            task.subscription = DownloadTasks.download(options, url)
                    .retry(new Func2<Integer, Throwable, Boolean>() {
                        @Override
                        public Boolean call(Integer tries, Throwable throwable) {
                            boolean again = tries < TRY_TIMES && !(throwable instanceof DownloadHttpException)
                                    && isRunning(url, task);
                            DownloaderLogger logger = options.getDownloadLogger();
                            if (again && logger != null) {
                                logger.logRetry(url, options.getExtraForDownloader(), throwable, tries);
                            }
                            task.tries = tries + 1;
                            return again;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<BaseDownloadInfo>() {
                        @Override
                        public void onNext(BaseDownloadInfo info) {
                            onDownloadInfo(task, options, info);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            onDownloadError(task, url, e);
                        }
                    });
        }
    }

    private synchronized boolean isRunning(String url, Task task) {
        return mTasks.get(url) == task;
    }

    private void onDownloadInfo(Task task, DownloadOptions options, BaseDownloadInfo<?> info) {
        String url = info.getUrl();
        synchronized (this) {
            if (mTasks.get(url) != task) {
                return;
            }
            if (info.getState() == State.FINISHED) {
                mTasks.remove(url);
                mOptions.remove(url);
            }
            mStorage.save(info);
        }
        if (info.getState() == State.FINISHED) {
            if (task.tries > 1 && options.getDownloadLogger() != null) {
                options.getDownloadLogger().logRetrySuccess(url, options.getExtraForDownloader(), task.tries);
            }
            if (options.isNeedNotificationBar()) {
                DownloadNotifier.finished(mContext, url, options, info.getFilePath());
            }
            mObserver.notifyComplete(url);
        } else {
            long now = SystemClock.uptimeMillis();
            long speed = task.lastTime == 0 || now == task.lastTime ? 0
                    : (info.getCurrentSize() - task.lastSize) * 1000 / (now - task.lastTime);
            task.lastSize = info.getCurrentSize();
            task.lastTime = now;
            if (options.isNeedNotificationBar()) {
                DownloadNotifier.progress(mContext, url, options, info.getCurrentSize(), info.getTotalSize());
            }
            mObserver.notifyProgress(url, info.getCurrentSize(), info.getTotalSize(), speed);
        }
    }

    private void onDownloadError(Task task, String url, Throwable e) {
        int httpState = e instanceof DownloadHttpException ? ((DownloadHttpException) e).getHttpCode() : 0;
        synchronized (this) {
            if (mTasks.get(url) != task) {
                return;
            }
            mTasks.remove(url);
            BaseDownloadInfo<?> info = new BaseDownloadInfo<>();
            mStorage.read(url, info);
            info.setState(State.ERROR);
            info.setHttpState(httpState);
            mStorage.save(info);
        }
        DownloadNotifier.stopped(mContext, url);
        mObserver.notifyError(url, httpState);
    }

    /**
     * Stops a running download; its temporary file stays for the next start.
     */
    @Override
    public void pause(Context context, String url) {
        synchronized (this) {
            Task task = mTasks.remove(url);
            if (task == null) {
                return;
            }
            task.subscription.unsubscribe();
            mStorage.setState(url, State.PAUSING);
        }
        DownloadNotifier.stopped(mContext, url);
        mObserver.notifyPause(url);
    }

    public void pauseAll(Context context) {
        ArrayList<String> urls;
        synchronized (this) {
            urls = new ArrayList<>(mTasks.keySet());
        }
        for (String url : urls) {
            pause(context, url);
        }
    }

    /**
     * Stops the download of url, running or paused, and deletes what it fetched.
     */
    @Override
    public void cancel(Context context, String url) {
        init(context);
        synchronized (this) {
            Task task = mTasks.remove(url);
            if (task != null) {
                task.subscription.unsubscribe();
            }
            DownloadOptions options = mOptions.remove(url);
            if (options != null) {
                DownloadTasks.getTempFile(options, url).delete();
            }
            mStorage.setState(url, State.CANCEL);
        }
        DownloadNotifier.stopped(mContext, url);
        mObserver.notifyCancel(url);
    }

    @Override
    public void registerDownloadListener(Context context, DownloadObserver.OnDownloadLisener listener) {
        init(context);
        mObserver.register(listener);
    }

    @Override
    public void unregisterDownloadListener(DownloadObserver.OnDownloadLisener listener) {
        mObserver.unregister(listener);
    }

    @Override
    public <T extends IDownloadInfo> T getDownloadInfo(Context context, Class<T> clazz, String url)
            throws IllegalAccessException, InstantiationException {
        init(context);
        T info = clazz.newInstance();
        return url != null && mStorage.read(url, info) ? info : null;
    }

    @Override
    public <T extends IDownloadInfo> ArrayMap<String, IDownloadInfo> getDownloadInfos(Context context, Class<T> clazz,
                                                                                    String... urls)
            throws IllegalAccessException, InstantiationException {
        ArrayMap<String, IDownloadInfo> infos = new ArrayMap<>();
        for (String url : urls) {
            T info = getDownloadInfo(context, clazz, url);
            if (info != null) {
                infos.put(url, info);
            }
        }
        return infos;
    }

    /**
     * (true, the record) when url has one, else (false, null); read when subscribed.
     */
    public <T extends IDownloadInfo> Observable<Pair<Boolean, IDownloadInfo>> getDownloadInfoObs(
            final Context context, final Class<T> clazz, final String url) {
        return Observable.fromCallable(new Callable<Pair<Boolean, IDownloadInfo>>() {
            @Override
            public Pair<Boolean, IDownloadInfo> call() throws Exception {
                IDownloadInfo info = getDownloadInfo(context, clazz, url);
                return Pair.create(info != null, info);
            }
        });
    }

    /**
     * The file of a finished download of this md5 that is still there, or null.
     */
    public File getDownloadedFile(Context context, String md5) {
        init(context);
        return md5 == null ? null : mStorage.findFinished(md5);
    }

    public Observable<Pair<Boolean, File>> getDownloadedFileObs(final Context context, final String md5) {
        return Observable.fromCallable(new Callable<Pair<Boolean, File>>() {
            @Override
            public Pair<Boolean, File> call() {
                File file = getDownloadedFile(context, md5);
                return Pair.create(file != null, file);
            }
        });
    }
}
