/*
 * Converts received text into DanmakuItem views, with emotion codes decoded into images, and
 * delivers them to the view through a Handler. The handler and the view are static, so every
 * instance shares them. The most recently constructed presenter's view receives all items, and
 * destroy on any instance clears both.
 */
package com.torsavio.chatroom.core.danmaku.presenter;

import android.os.Handler;
import android.os.Message;

import com.torsavio.chatroom.impl.danmaku.view.DanmakuItem;
import com.torsavio.chatroom.impl.danmaku.view.IDanmakuItem;
import com.torsavio.smartbaseutils.utils.ScreenUtils;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;

public class LiveDanmakuPresenter implements LiveDanmakuContract.Presenter {

    private static Handler handler;
    private static LiveDanmakuContract.View callback;

    static {
        // new Handler() binds to the looper of the thread that initialises the class, so items are
        // delivered on that thread.
        handler = newHandler();
    }

    private static Handler newHandler() {
        return new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {

                    case 1:
                        if (callback != null && msg.obj instanceof DanmakuItem) {
                            callback.addDanmakuIntoView((IDanmakuItem) msg.obj);
                        }
                        break;

                    default:
                        break;

                }
            }
        };
    }

    private IDanmakuItem item;

    public LiveDanmakuPresenter(LiveDanmakuContract.View callback) {
        this.callback = callback;
        // Recreates the handler when an earlier destroy set it to null.
        if (handler == null) {
            handler = newHandler();
        }
    }

    @Override
    public void rcvDanmaku(CharSequence danmaku, boolean isMyMessage) {
        if (callback != null) {
            // The size goes to DanmakuItem in dp and is converted to pixels through ScreenUtils
            // for the bounds of the decoded emotion images.
            int textSizeDp = 20;
            int textSizePx = ScreenUtils.dip2px(callback.getContext(), textSizeDp);
            danmaku = EmotionManager.getInstance().decode(danmaku, textSizePx, textSizePx);
            item = new DanmakuItem(callback.getContext(), danmaku, callback.getDanmakuWidth(), 0, android.R.color.white, textSizeDp, 1.0f, isMyMessage);
            handler.sendMessage(handler.obtainMessage(1, item));
        }
    }

    @Override
    public void destroy() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
        // After destroy the static handler stays null until a new presenter is created.
        handler = null;
    }
}
