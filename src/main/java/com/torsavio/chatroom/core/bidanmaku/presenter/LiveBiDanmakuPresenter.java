/*
 * Turns incoming IM messages into right-to-left scrolling danmaku and hands them to the view on
 * the main thread. rcvDanmaku queues work on a single background thread. That work reads the
 * view's current danmaku time, creates a danmaku from the view's factory, fills it through
 * BiDanmakuCreator and sends it with code 1 to a main-looper Handler, which calls
 * addDanmakuIntoView. destroy clears the view, drops pending handler messages and shuts the
 * executor down; queued tasks that run afterwards find no view and return.
 */
package com.torsavio.chatroom.core.bidanmaku.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torsavio.chatroom.core.bidanmaku.BiDanmakuCreator;
import com.torsavio.smartbaseutils.utils.AppDebugUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class LiveBiDanmakuPresenter implements LiveBiDanmakuContract.Presenter {

    private Handler handler;
    private LiveBiDanmakuContract.View callback;
    private BiDanmakuCreator biDanmakuCreator;

    private BaseDanmaku danmaku;
    private Context context;

    public LiveBiDanmakuPresenter(Context context, LiveBiDanmakuContract.View view) {
        this.context = context;
        this.callback = view;
        // The Handler is bound to the main looper, so addDanmakuIntoView runs on the UI thread
        // even though danmaku are built on the executor thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {

                    // Code 1 is the only code rcvDanmaku sends; the instanceof check also skips a
                    // null obj.
                    case 1:
                        if (callback != null && msg.obj instanceof BaseDanmaku) {
                            callback.addDanmakuIntoView((BaseDanmaku) msg.obj);
                        }
                        break;

                    default:
                        break;

                }
            }
        };
        // Called from the constructor, so getDanmakuMaxLines can use biDanmakuCreator straight
        // after construction.
        init(context);
    }

    @Override
    public void init(Context context) {
        biDanmakuCreator = new BiDanmakuCreator(context);
    }

    @Override
    public void rcvDanmaku(final ISDPMessage message, final boolean isMyMessage) {
        if (callback != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads callback into a local once, because destroy may set the field to null
                    // from another thread while this task runs.
                    LiveBiDanmakuContract.View view = callback;
                    if (view == null) {
                        return;
                    }
                    long videoCurrentAbsolutelyTime = view.getDanmakuCurrentTime();
                    // A time of zero or less gives no usable playback position, so the message is
                    // logged and dropped.
                    if (videoCurrentAbsolutelyTime <= 0) {
                        AppDebugUtils.get().loges(this.getClass().getSimpleName(), "DanmakuCurrentTime <= 0");
                        return;
                    }
                    // The result goes into the shared field danmaku; the executor has one thread,
                    // so tasks write it one after another.
                    danmaku = view.getDanmakuContext().mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                    if (danmaku == null) {
                        AppDebugUtils.get().logd(this.getClass().getSimpleName(), "rcvDanmaku danmaku is null...");
                    } else {
                        biDanmakuCreator.packDanmaku(context, danmaku, message, videoCurrentAbsolutelyTime, isMyMessage);
                        Handler mainHandler = handler;
                        if (mainHandler != null) {
                            // A danmaku whose text is still empty after packing is not sent to the
                            // view.
                            if(!TextUtils.isEmpty(danmaku.text)) {
                                mainHandler.sendMessage(mainHandler.obtainMessage(1, danmaku));
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public int getDanmakuMaxLines() {
        return biDanmakuCreator.getMaxLines();
    }

    @Override
    public void destroy() {
        callback = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(executor != null) executor.shutdown();
    }

    /**
     * A single thread, so messages become danmaku in the order rcvDanmaku received them.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
}
