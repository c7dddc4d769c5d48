/*
 * Runs download requests as RxJava streams and tracks each live one by an id it assigns. add
 * builds a DownloadAction for the request and subscribes it on a shared IO executor. Results
 * arrive on the main thread or on a configured Handler, and each DownloadInfo goes both to the
 * request's listener and to a PublishSubject handed back to the caller. The subject and its
 * subscription stay in mPairArray under the id until the stream ends or cancel or cancelAll
 * removes them. release pushes STOP into a lifecycle subject, which ends every stream bound to it.
 */
package com.nd.sdp.ele.android.download.mini;

import android.support.v4.util.Pair;
import android.util.Log;
import android.util.SparseArray;

import com.nd.sdp.ele.android.download.mini.action.DownloadAction;
import com.nd.sdp.ele.android.download.mini.exception.CancelException;
import com.nd.sdp.ele.android.download.mini.model.DownloadInfo;
import com.trello.rxlifecycle.RxLifecycle;
import com.velsavan.android.executor.pool.ShareExecutors;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.schedulers.HandlerScheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * mini downloader
 *
 */
public class Downloader implements IDownloader {

    private static final String TAG = "DownloadExecutor";

    /**
     * Scheduler that runs the download work and the subscriptions, backed by the shared IO
     * executor.
     */
    private Scheduler mSubscribeScheduler;
    /**
     * Scheduler on which listener callbacks and subject items are delivered.
     */
    private Scheduler mObserveScheduler;

    /**
     * Live downloads keyed by id. Each pair holds the subject given to the caller and the
     * subscription that drives the download, and all access is guarded by synchronizing on the
     * array itself.
     */
    private SparseArray<Pair<PublishSubject, Subscription>> mPairArray;

    /**
     * Holds START until release emits STOP. As a BehaviorSubject it replays STOP, so a stream
     * bound after release ends at once.
     */
    private BehaviorSubject<Event> mLifecycleSubject;

    /**
     * Volatile so the double-checked locking in instance sees a fully built object.
     */
    private static volatile Downloader mDownloader = null;

    /**
     * Id source; because incrementAndGet is used, the first id handed out is 1.
     */
    private AtomicInteger mSequenceGenerator = new AtomicInteger();

    /**
     * global initialized Downloader
     *
     * @return the global Downloader
     */
    public static Downloader instance() {
        return instance(null);
    }


    /**
     * init Downloader global instance
     *
     * @param configuration the desired configuration
     * @return the global Downloader
     */
    public static Downloader instance(Configuration configuration) {
        // The lock is taken only while no instance exists. Once it is set, the configuration
        // argument is ignored and only a warning is logged.
        if (mDownloader == null) {
            synchronized (Downloader.class) {
                if (mDownloader == null) {
                    mDownloader = new Downloader(configuration);
                }
            }
        } else {
            Log.w(TAG, "Global Downlaoder is already initialized");
        }
        return mDownloader;
    }


    public Downloader() {
        this(null);
    }

    public Downloader(Configuration configuration) {
        if (configuration == null) {

            configuration = new Configuration.Builder().create();
        }

        mSubscribeScheduler = Schedulers.from(ShareExecutors.io());
        // Without a callback Handler, results are observed on the Android main thread.
        mObserveScheduler = (configuration.getCallbackHandler() == null) ? AndroidSchedulers.mainThread() : HandlerScheduler.from(configuration.getCallbackHandler());

        mLifecycleSubject = BehaviorSubject.create(Event.START);
        mPairArray = new SparseArray<>();
    }

    @Override
    public Observable<DownloadInfo> add(final DownloadReq downloadReq) throws IllegalArgumentException {
        if (downloadReq == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }

        // A request whose current id already maps to a live entry is rejected by returning null
        // rather than by throwing.
        if (mPairArray.get(downloadReq.getId()) != null) {
            Log.e(TAG, "Request " + downloadReq.getId() + " already in sequence.");
            return null;
        }

        synchronized (mPairArray) {
            // The request's id is overwritten with a fresh sequence number, so an id set
            // beforehand only matters for the duplicate check above.
            downloadReq.setId(getDownloadId());

            final PublishSubject<DownloadInfo> downloadSubject = PublishSubject.create();

            // BUFFER mode queues the action's emissions when the downstream cannot keep up.
            Observable<DownloadInfo> downloadObservable = Observable.create(new DownloadAction.Builder(
                    downloadReq.getId(),
                    downloadReq.getDownUri().toString())
                    .setLocalPath(downloadReq.getDestUri().toString())
                    .setCustomHeaders(downloadReq.getCustomHeaders())
                    .setRetryPolicy(downloadReq.getRetryPolicy())
                    .setDeleteLocalFileOnFailure(downloadReq.isDeleteOnFail())
                    .create(), Emitter.BackpressureMode.BUFFER);

            // The chain ends when release emits STOP. debounce keeps an item only if no other
            // follows within 100 ms, which thins out progress updates, and the item pending at
            // completion is still emitted, so the final state arrives.
            Subscription subscription = downloadObservable
                    .compose(RxLifecycle.<DownloadInfo, Event>bindUntilEvent(mLifecycleSubject, Event.STOP))
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(mSubscribeScheduler)
                    .observeOn(mObserveScheduler)
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            synchronized (mPairArray) {
                                // This runs once the chain has terminated. A missing entry means
                                // cancel or cancelAll removed it, and a STOP lifecycle means
                                // release ended it; both count as cancellation for the listener.
                                // After a normal completion or error the entry is still present,
                                // so no extra callback is made and the entry is just dropped.
                                if (mPairArray.get(downloadReq.getId()) == null || mLifecycleSubject.getValue() == Event.STOP) {

                                    if (downloadReq.getListener() != null) {
                                        downloadReq.getListener().onFailed(downloadReq, new CancelException());
                                    }
                                }
                                mPairArray.remove(downloadReq.getId());
                            }
                        }
                    })
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            downloadSubject.onCompleted();
                        }
                    })
                    .subscribe(new Action1<DownloadInfo>() {

                        boolean firstValue = true;

                        @Override
                        public void call(DownloadInfo downloadInfo) {

                            downloadSubject.onNext(downloadInfo);
                            if (downloadReq.getListener() != null) {
                                // The first item the listener sees always produces an onStart,
                                // even when its state is not 1.
                                if (firstValue) {
                                    // If the first item has state 1, the switch below already
                                    // calls onStart, so it is skipped here to avoid a second call.
                                    if (downloadInfo.getDownloadState() != 1) {
                                        downloadReq.getListener().onStart(downloadReq);
                                    }
                                    firstValue = false;
                                }
                                // Example: states 3, 3, 4 in a row give onStart, onProgress,
                                // onProgress, onProgress, then onComplete; any other state is only
                                // logged.
                                switch (downloadInfo.getDownloadState()) {
                                    case 1:
                                        downloadReq.getListener().onStart(downloadReq);
                                        break;
                                    case 4:
                                        downloadReq.getListener().onProgress(downloadReq, downloadInfo.getTotalBytes(),
                                                downloadInfo.getDownloadedBytes(), downloadInfo.getProgress());
                                        downloadReq.getListener().onComplete(downloadReq);
                                        break;
                                    case 3:
                                        downloadReq.getListener().onProgress(downloadReq, downloadInfo.getTotalBytes(),
                                                downloadInfo.getDownloadedBytes(), downloadInfo.getProgress());
                                        break;
                                    default:
                                        Log.d(TAG, "Download(" + downloadReq.getId() + ") ignore status = " + downloadInfo.getDownloadState());
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors reach both the caller's subject and the listener; the
                            // unsubscribe callback then drops the entry.
                            downloadSubject.onError(throwable);
                            if (downloadReq.getListener() != null) {
                                downloadReq.getListener().onFailed(downloadReq, throwable);
                            }
                        }
                    });
            // Stored under the new id so that cancel and cancelAll can find the subject and
            // subscription.
            mPairArray.put(downloadReq.getId(), new Pair<PublishSubject, Subscription>(downloadSubject, subscription));

            // Callers get the subject bound to the same lifecycle. As a PublishSubject, it passes
            // on only items emitted after the caller's subscription takes effect on the IO
            // scheduler.
            return downloadSubject.compose(RxLifecycle.<DownloadInfo, Event>bindUntilEvent(mLifecycleSubject, Event.STOP))
                    .subscribeOn(mSubscribeScheduler)
                    .observeOn(mObserveScheduler);
        }
    }

    @Override
    public boolean cancel(int downloadId) {

        synchronized (mPairArray) {
            // Stays false for an id with no live entry, including one that already finished.
            boolean result = false;

            // The subject is errored before the unsubscribe, so callers see a CancelException. The
            // entry is removed before the unsubscribe, so the unsubscribe callback finds it missing
            // and reports the cancellation to the listener.
            if (mPairArray.get(downloadId) != null) {
                Pair<PublishSubject, Subscription> value = mPairArray.get(downloadId);
                mPairArray.remove(downloadId);
                value.first.onError(new CancelException());
                value.second.unsubscribe();
                result = true;
            }

            return result;
        }
    }

    @Override
    public void cancelAll() {
        synchronized (mPairArray) {
            int size = mPairArray.size();
            // Walks from the end so that removeAt does not shift the indexes still to be visited.
            for (int i = size - 1; i >= 0; i--) {
                Pair<PublishSubject, Subscription> value = mPairArray.valueAt(i);
                mPairArray.removeAt(i);
                value.first.onError(new CancelException());
                value.second.unsubscribe();
            }
        }
    }

    @Override
    public void release() {
        // Every stream bound to the lifecycle ends, and its unsubscribe callback then reports a
        // CancelException to the listener.
        mLifecycleSubject.onNext(Event.STOP);
    }

    private int getDownloadId() {
        return mSequenceGenerator.incrementAndGet();
    }

    private enum Event {
        START, STOP
    }
}
