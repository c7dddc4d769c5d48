package com.torsavio.chatroom.core.danmaku.presenter;

import android.content.Context;

import com.torsavio.chatroom.core.base.presenter.BaseContractPresenter;
import com.torsavio.chatroom.impl.danmaku.view.IDanmakuItem;

/**
 * The plain danmaku: the view that shows the items and the presenter that makes them from messages.
 */
public interface LiveDanmakuContract {
    interface View {
        void addDanmakuIntoView(IDanmakuItem item);

        Context getContext();

        int getDanmakuWidth();
    }

    interface Presenter extends BaseContractPresenter {
        void rcvDanmaku(CharSequence danmaku, boolean isMyMessage);
    }
}
