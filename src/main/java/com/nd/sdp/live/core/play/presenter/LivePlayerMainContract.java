/*
 * Declares the contract between the main live-play screen and its presenter. The presenter fetches
 * the chat room member count once or starts polling it, and checks chat permissions. The view
 * receives formatted counts, the chat fragment's send and receive flags, new broadcasts and forced
 * exits.
 */
package com.nd.sdp.live.core.play.presenter;

import android.os.Bundle;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

public interface LivePlayerMainContract {
    interface Presenter extends BaseContractPresenter {
        void requestRoomMemAccount(String bid, boolean bDebug);
        void startRoomMemAccountPolling(String bid);
        void rbacChatFragment(Bundle savedInstanceState);
    }

    interface View extends BaseContractView{
        /**
         * LivePlayerMainPresenter calls this overload from a one-off request, passing the caller's
         * debug flag through.
         */
        void refreshChatRoomAccount(String s,boolean isDebug, BaseException exception);
        void onCreateChatFragment(Bundle savedInstanceState, boolean isSendClosed, boolean isReceiveClosed);
        /**
         * LivePlayerMainPresenter calls this overload from polling; a null string with an
         * exception means the count was unusable.
         */
        void refreshChatRoomAccount(String s, BaseException exception);
        void onNewPlayObjectLoad(VideoLiveBroadcast broadcast);
        void forceExit();
    }
}
