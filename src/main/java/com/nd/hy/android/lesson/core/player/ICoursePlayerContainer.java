package com.nd.hy.android.lesson.core.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Implemented by the player dialogs; each one decides for itself what leaving full screen means.
 */
public interface ICoursePlayerContainer {

    FragmentManager getSupportFragmentManager();


    Activity getActivity();

    /**
     * 播放入口
     *
     * @param args           跳转参数，见CoursePlayerLauncher.Config
     */
    void start(Bundle args);

    /**
     * 关闭 DialogFragment
     */
    void finish();

    /**
     * 静默关闭 DialogFragment
     */
    void finishSilence();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 返回事件的处理
     */
    void onBackPressed();

    /**
     * 全屏
     *
     * @param isFullScreen 是否全屏
     */
    void setFullScreen(boolean isFullScreen);

    /**
     * 判断是否全屏
     */
    boolean isFullScreen();
}
