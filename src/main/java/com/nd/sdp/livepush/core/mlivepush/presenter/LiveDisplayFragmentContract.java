/*
 * Declares the View and Presenter pair for the screen that shows and pushes the live video. The
 * presenter takes a context and a root view in create, then start, pause, resume and stop
 * commands, camera switching, and Bundle state save and restore. The view hears back through
 * callbacks for a debug phase, a push phase with elapsed seconds, and reminders about live, device
 * or network problems.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.base.presenter.BaseContractView;

public class LiveDisplayFragmentContract {
    public LiveDisplayFragmentContract() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface View extends BaseContractView {
        void onViewInitSuccess();

        void onFail(Throwable throwable);
        //debug和push两个任务开始
        void onBgDebugStart();

        void onBgDebugProcess(long sec);

        //首次debug结束
        void onBgDebugFinish();

        //视频推流流程
        //视频推流开始直播
        void onBgPushStart(boolean success);

        //计时
        void onBgPushProcess(long sec);

        void onBgPushStop();

        void remindLiveError();

        void remindDeviceError();

        void remindNoNetwork();

        void remindNotWifi();

        void remindPushStart();

        void remindPushPause();

        void remindPushEnd();

    }

    public interface Presenter extends BaseContractPresenter {
        void create(Context ctx, ViewGroup rootView);

        void startPush();

        boolean switchCamera();

        void stopPush();

        void pausePush();

        void resumePush();

        /**
         * Paired with onRestoreInstanceState below, which reads the same Bundle.
         */
        void onSaveInstanceState(Bundle savedInstanceState);

        void onRestoreInstanceState(Bundle savedInstanceState);
    }
}
