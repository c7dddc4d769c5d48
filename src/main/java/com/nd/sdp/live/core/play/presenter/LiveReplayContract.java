/*
 * Declares the presenter and view pair for replay playback. The presenter loads replay data by
 * bid, switches segments, controls play, pause and resume, and seeks. It also reports the current
 * position and displayed duration. The view shows network changes, position and duration, banner
 * visibility and reminders, and forwards the start of replay or a forced exit to the main screen.
 */
package com.nd.sdp.live.core.play.presenter;

import android.view.ViewGroup;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.impl.play.widget.ReplayRemindLayout;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

public interface LiveReplayContract {
    interface Presenter extends BaseContractPresenter{
        void changeSegmentData(ReplaySegment replayData);
        void play();
        void resume();
        void pause();
        boolean hasNet();
        void reload();
        void requestReplayData(String bid);
        void seekTo(int progress);
        int getCurrentPosition();
        int getDisplayDuring();
        void start();
    }

    interface View extends BaseContractView{

        void onNetChange(ConnectivityStatus connectivityStatus);

        /**
         * Receives the current position and the duration, both as ints, so the view can refresh
         * its progress display.
         */
        void synchronizeVideoInfo(int currentPosition, int duration);
        ViewGroup getPlayerContainerViewGroup();
        void setBannerVisibility(int visibility);
        ReplayRemindLayout.Style getCurrentRemindStyle();
        void remindUser(ReplayRemindLayout.Style style);

        void callMainForceExit();

        void startReplay(String bid, int playerWidth);
        void toast(int resId);
    }
}
