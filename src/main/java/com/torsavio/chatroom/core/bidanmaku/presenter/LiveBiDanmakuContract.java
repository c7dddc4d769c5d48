/*
 * Defines the two sides of the bullet-comment (danmaku) screen. The view accepts finished danmaku
 * and supplies the current playback time and the danmaku context. The presenter receives IM
 * messages, is set up with a context and reports the line limit.
 */
package com.torsavio.chatroom.core.bidanmaku.presenter;

import android.content.Context;

import com.torsavio.chatroom.core.base.presenter.BaseContractPresenter;
import com.torsavio.chatroom.core.base.presenter.BaseContractView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface LiveBiDanmakuContract {
    interface View extends BaseContractView{

        void addDanmakuIntoView(BaseDanmaku danmaku);

        /**
         * The presenter drops an incoming message when this returns zero or less.
         */
        long getDanmakuCurrentTime();

        DanmakuContext getDanmakuContext();
    }

    interface Presenter extends BaseContractPresenter {

        void rcvDanmaku(ISDPMessage content, boolean isMyMessage);

        void init(Context context);

        int getDanmakuMaxLines();
    }
}
