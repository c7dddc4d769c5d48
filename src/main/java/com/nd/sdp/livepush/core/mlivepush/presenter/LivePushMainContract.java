/*
 * Declares the View and Presenter pair for the main live push screen, which loads the preparation
 * and interaction fragments, reports missing network or Wi-Fi, and keeps a chat message count.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.base.presenter.BaseContractView;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;

public class LivePushMainContract {
    public LivePushMainContract() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface View extends BaseContractView {
        /**
         * The implementation passes either a valid broadcast with a null throwable, or a null
         * broadcast with an exception.
         */
        void doMPLoadPrepareFragment(@Nullable Broadcast broadcast, @Nullable Throwable throwable);

        /**
         * Gets zeros and a non-null throwable when no broadcast with a positive gid has been
         * loaded.
         */
        void doMainPLoadInteractionFragment(int bid, int gid, int ifVideo, String beginTime, int slotTime,@Nullable Throwable throwable);

        /**
         * 无网络
         */
        void doMainPNoNetwork();

        /**
         * 无WiFi
         */
        void doMainPNoWifi();
    }

    public interface Presenter extends BaseContractPresenter {
        void requestLiveInfo(@Nullable Broadcast broadcast);

        void startLive(Context ctx,boolean checkNetwork);

        void increaseChatMsgCount();

        int getChatMsgCount();
    }
}
