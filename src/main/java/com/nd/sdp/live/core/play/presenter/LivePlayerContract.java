/*
 * Declares the presenter and view pair for the live playback screen. The presenter controls
 * playback, switches lines and video rates, checks the network, reloads, and shares to social
 * channels. The view exposes the player container and receives load results, user reminders,
 * background debug progress, banner visibility and network changes. It is also told to forward the
 * bid, member count or forced exit to the main screen.
 */
package com.nd.sdp.live.core.play.presenter;

import android.view.ViewGroup;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.entity.LivePlayMsg;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.play.widget.UserRemindLayout;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

public interface LivePlayerContract {
    interface Presenter extends BaseContractPresenter{
        VideoLiveBroadcast getBroadcast();
        void switchLine(VideoLiveBroadcast broadcast);
        void switchVideoRate(int index);
        boolean hasNet();
        void reload();
        void pause();
        void resume();
        void play();
        LivePlayMsg getLivePlayMsg();
        void start();
        void share2Social();
    }

    interface View extends BaseContractView{
        ViewGroup getPlayerContainerViewGroup();
        void initWatchType(VideoLiveBroadcast broadcast);

        void liveLoadComplete(LivePlayMsg livePlayMsg);
        void remindUser(UserRemindLayout.Style style,String desc);
        void onBgDebugStart();
        void onBgDebugFinish();
        /**
         * The debugNet value is passed through as a long during background debug progress.
         */
        void onBgDebugProcess(long debugNet);

        void callMainForceExit();

        void setBannerVisibility(int visibility);

        void onNetChange(ConnectivityStatus connectivityStatus);
        void callMainChatFragment(String bid, int playerWidth, BaseException e);
        /**
         * The result count, the debug flag and an optional exception are handed on to the main
         * screen.
         */
        void callMainChatRoomAccount(int result, boolean bDebug, BaseException exception);
        void toast(int resId);
        void notifySwitchVideoRate(VideoLiveBroadcast destBroadcast, BaseException e);
    }
}
