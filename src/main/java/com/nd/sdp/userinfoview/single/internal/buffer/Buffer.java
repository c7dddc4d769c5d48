/*
 * Collects user-info requests from callers, merges them into remote fetches and sends each result
 * to the view managers. postRequest wraps each request in a StatusInfoKey and posts it to a
 * BufferHandler on a private HandlerThread, which hands lists of keys to sendRequest. sendRequest
 * drops keys already in flight, records the rest in mRequestingInfoKeys, and turns them into
 * Request objects. Each Request is fetched on the io scheduler, un-recorded back on the buffer
 * thread, and delivered on the main thread. The Dagger Module below is the only code that builds
 * this class, as a singleton.
 */
package com.nd.sdp.userinfoview.single.internal.buffer;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.BufferHandler;
import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.Request;
import com.nd.sdp.userinfoview.sdk.StatusInfoKey;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewManagerInternal;
import com.nd.sdp.userinfoview.single.utils.BufferUtil;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Buffer for request user info
 */

public final class Buffer implements IBuffer {

    /**
     * Injected by the Dagger component in the constructor, so all four fields are set before any
     * request can be posted.
     */
    @Inject
    ILog mILog;

    @Inject
    IViewManagerG mIViewManagerG;

    @Inject
    IUserInfoViewManagerInternal mManagerInternal;

    @Inject
    IUIVSOperator mIUIVSOperator;

    private static final String TAG = "Buffer";

    /**
     * Passed to BufferHandler as its delay in milliseconds, the window in which posted keys can be
     * gathered before sendRequest runs.
     */
    private static final int DELAY_MILLIS = 50;
    /**
     * Keys whose fetch has not yet finished. isRequesting reads it, sendRequest adds to it, and
     * the doOnCompleted and doOnError steps remove from it on the buffer looper.
     */
    private final List<StatusInfoKey> mRequestingInfoKeys = new ArrayList<>();

    private final BufferHandler<StatusInfoKey> mBufferHandler;
    private final Scheduler mBufferHandlerScheduler;

    /**
     * Private so that instances come only from Module.buffer(). The handler thread is started
     * first because its looper backs both the handler and the scheduler.
     */
    private Buffer() {
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);

        HandlerThread handlerThread = new HandlerThread("UIV/Buffer");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        mBufferHandlerScheduler = AndroidSchedulers.from(looper);
        // The method reference makes sendRequest the handler's consumer for the lists of keys it
        // releases.
        mBufferHandler = new BufferHandler<>(looper, DELAY_MILLIS, this::sendRequest);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only builds the key and posts it. No network work happens on the caller's thread.
     */
    @Override
    public void postRequest(String componentKey, long uid, Map<String, String> extraParams,
                            int size, int requestHD, String objectName) {
        mILog.d(TAG, "postRequest cmp=" + componentKey + ", uid=" + uid
                + ", ext=" + UIVSUtil.flat(extraParams));
        InfoKey infoKey = new InfoKey(componentKey, uid, extraParams);
        StatusInfoKey statusInfoKey = new StatusInfoKey(infoKey, requestHD, objectName);
        // The message id tells BufferHandler to add the key to its pending set. The StatusInfoKey
        // travels in message.obj.
        Message message = mBufferHandler.obtainMessage(R.id.entbuffer_add_request);
        message.obj = statusInfoKey;
        mBufferHandler.sendMessage(message);
    }

    /**
     * Empty or null input returns at once. The passed list is changed in place, because keys
     * already being fetched are removed from it.
     */
    final void sendRequest(final List<StatusInfoKey> statusInfoKeys) {
        if (statusInfoKeys == null || statusInfoKeys.isEmpty()) {
            return;
        }
        List<InfoKey> infoKeys = new ArrayList<>(statusInfoKeys.size());
        Iterator<StatusInfoKey> iterator = statusInfoKeys.iterator();
        while (iterator.hasNext()) {
            StatusInfoKey statusInfoKey = iterator.next();
            infoKeys.add(statusInfoKey.getInfoKey());
            // The duplicate check compares only the InfoKey (component, uid, extra params), so the
            // same user asked for with a different requestHD or objectName is also skipped.
            if (isRequesting(statusInfoKey.getInfoKey())) {
                iterator.remove();
            }
        }
        // Recorded before the fetch starts, so a later batch for the same keys is filtered out
        // while this one is in flight.
        mRequestingInfoKeys.addAll(statusInfoKeys);
        // Keys are grouped into Request objects, each carrying a component, its extra params and a
        // list of StatusUids.
        List<Request> requests = BufferUtil.infoKeys2requests(statusInfoKeys);
        for (final Request request : requests) {
            mILog.d(TAG, "send request cmp=" + request.mComponent
                    + ", uid=" + UIVSUtil.getUidStrings(request.mStatusUids)
                    + ", ext=" + UIVSUtil.flat(request.mExtraParams));
            // getItems blocks, so it runs on Schedulers.io(). A UIVException is logged and sent to
            // onError. The completion and error hooks then run on the buffer looper, which keeps
            // list bookkeeping on that thread, and the subscriber runs on the main thread.
            Observable.<List<DMUserInfo>>create(subscriber -> {
                try {
                    List<DMUserInfo> dmUserInfos = mIUIVSOperator.getItems(request);
                    subscriber.onNext(dmUserInfos);
                    subscriber.onCompleted();
                } catch (UIVException e) {
                    mILog.w(TAG, EntLog.getMessage(e), e);
                    subscriber.onError(e);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(mBufferHandlerScheduler)
                    .doOnCompleted(() -> mRequestingInfoKeys.removeAll(statusInfoKeys))
                    .doOnError(throwable -> mRequestingInfoKeys.removeAll(statusInfoKeys))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<DMUserInfo>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mILog.w(TAG, "onError " + EntLog.getMessage(e), e);
                            // Only UIVUnCatchableException is rethrown from the main-thread
                            // subscriber. Every other error is logged and dropped.
                            if (e instanceof UIVUnCatchableException) {
                                throw (UIVUnCatchableException) e;
                            }
                        }

                        // Each returned record goes to both managers in turn. Each callback has
                        // its own try/catch, so one failing manager does not stop the other or the
                        // rest of the list.
                        @Override
                        public void onNext(List<DMUserInfo> dmUserInfos) {
                            List<Long> uids = new ArrayList<>(dmUserInfos.size());
                            for (DMUserInfo dmUserInfo : dmUserInfos) {
                                mILog.d(TAG, "success uid:" + dmUserInfo.getUid());
                                uids.add(dmUserInfo.getUid());
                                try {
                                    mIViewManagerG.dmUserInfoCallback(dmUserInfo);
                                } catch (Exception e) {
                                    mILog.w(TAG, "mIViewManagerG " + EntLog.getMessage(e), e);
                                }
                                try {
                                    mManagerInternal.dmUserInfoCallback(dmUserInfo);
                                } catch (Exception e) {
                                    mILog.w(TAG, "mManagerInternal " + EntLog.getMessage(e), e);
                                }
                            }
                            // Failures are detected only by count. For example, if uids 1, 2 and 3
                            // are asked for and records for 1 and 3 come back, the sizes 2 and 3
                            // differ.
                            if (dmUserInfos.size() != request.getStatusUids().size()) {
                                List<StatusUid> statusUids = request.getStatusUids();
                                List<Long> failUids = new ArrayList<>(statusUids.size());
                                for (StatusUid statusUid : statusUids) {
                                    failUids.add(statusUid.getUid());
                                }
                                // Continuing the example, the list 1, 2, 3 minus the returned 1, 3
                                // leaves 2. That uid is reported to the group manager as failed.
                                failUids.removeAll(uids);
                                for (Long failUid : failUids) {
                                    mILog.d(TAG, "error uid:" + failUid);
                                }

                                mIViewManagerG.dmUserInfoFailCallback(request.mComponent, failUids, request.mExtraParams);
                            }
                        }
                    });
        }
    }

    /**
     * Linear scan over the in-flight list using InfoKey.equals.
     */
    private boolean isRequesting(InfoKey infoKey) {
        for (StatusInfoKey requesting : mRequestingInfoKeys) {
            if (requesting.getInfoKey().equals(infoKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * request dagger module
     */
    @dagger.Module
    public static class Module {
        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Singleton scope means every injection point shares one Buffer, one handler thread and
         * one in-flight list.
         */
        @Provides
        @Singleton
        IBuffer buffer() {
            return new Buffer();
        }
    }
}
