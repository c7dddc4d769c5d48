package com.nd.sdp.livepush.imp.mlivepush.inf;

import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.LivePushMainContract;

public interface IPushMainWorker {

    /**
     * 销毁当前activity
     */
    void iFinishActivity();

    /**
     * 提供当前的直播间数据对象
     * @return
     */
    Broadcast getBroadcast();

    /**
     * 提供当前的主presenter
     * @return
     */
    LivePushMainContract.Presenter getMainPresenter();

    /**
     * display 切换摄像头
     */
    void iCallMainSwitchCamera();

    /**
     * prepare 点击开始推流
     */
    void iPrepareCallMainStartLive();

    /**
     * interaction 点击停止推流
     */
    void iInteractionCallMainStopPush();

    /**
     * display 调用了开始推流
     */
    void iDisplayCallPushIsStart();

    /**
     * display 调用了触发结束推流
     */
    void iDisplayCallPushIsEnd();

    /**
     * display 调用了触发推流错误
     * @param errorCode
     */
    void iDisplayCallPushOccurError(int errorCode);

    /**
     * display 调用了触发推流中止
     */
    void iDisplayCallPushIsPause();

    /**
     * display 调用了触发推流重启
     */
    void iDisplayCallPushIsResume();

    /**
     * 开始网络探测
     */
    void onBgDebugStart();

    /**
     * 网络探测中
     * @param millisUntilFinished
     */
    void onBgDebugProcess(long millisUntilFinished);

    /**
     * 网络探测完毕
     */
    void onBgDebugFinish();

    /**
     * 同步广播对象
     * @param broadcast
     */
    void synchronizeBroadcast(Broadcast broadcast);

    /**
     * 通知推流库初始化成功
     */
    void notifyPushInitSuccess();

    /**
     * 开始推流
     */
    void onBgPushStart(boolean isActiveByDebug);

    /**
     * 推流中
     * @param millisUntilFinished
     */
    void onBgPushProcess(long millisUntilFinished);

    /**
     * 结束推流
     */
    void onBgPushStop();
}
