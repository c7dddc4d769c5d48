/*
 * Runs a countdown panel over the video that ends playback when it reaches zero, unless the user
 * cancels it first. The views are looked up once the plugin view is bound, and the countdown can
 * only start after that, because startShow checks for the tip view. Each tick rewrites the tip
 * text with the remaining seconds. Reaching zero hides the panel, leaves full screen and finishes
 * the player. Tapping cancel, or the app being destroyed, destroys the timer so no further ticks
 * arrive.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.android.ele.timer.core.RxTimer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 视频播放界面的“定时退出”插件：CourseVideoTimingPlugin shows it when a timed quit is due and
 * starts its countdown ({@link #startShow()}); bound with the player's other plugins, it waits.
 */
public class TimingQuitPlugin extends VideoPlugin implements RxTimer.OnChangeListener, View.OnClickListener {

    private static final int COUNT_DOWN_TIME = 5;// 设置定时退出的时间

    /**
     * Holds at most one live timer at a time; it is null whenever no countdown is running.
     */
    private RxTimer mTimer;

    private LinearLayout mLlReplay;
    private TextView mTvTip;
    private TextView mTvCancle;
    private TextView mTvNextTitle;

    public TimingQuitPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View pluginView) {
        super.onBindView(pluginView);
        // The views exist only once the plugin view is bound, so this lookup cannot run earlier.
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mLlReplay = (LinearLayout) findViewById(R.id.ll_replay);
        mTvTip = (TextView) findViewById(R.id.tv_next_tip);
        mTvCancle = (TextView) findViewById(R.id.tv_cancle);
        mTvNextTitle = (TextView) findViewById(R.id.tv_next_title);

        mTvNextTitle.setVisibility(View.GONE);
        mLlReplay.setVisibility(View.GONE);

        mTvCancle.setOnClickListener(this);
    }

    public void startShow() {
        // A null tip view means onBindView has not run yet, so no countdown starts and onChange
        // can never touch a missing view.
        if (mTvTip != null) {
            startTimer();
        }
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // Any earlier countdown is destroyed first, so calling startShow twice restarts from
        // COUNT_DOWN_TIME instead of running two timers against the same views.
        destroyTimer();
        mTimer = RxTimer.create().setBaseSecond(COUNT_DOWN_TIME)
                        .setDirection(1)
                        .setInvokeChangeOnStart(true)
                        .setOnChangeListener(this).start();
    }

    /**
     * 销毁定时器
     */
    private void destroyTimer() {
        if (mTimer != null) {
            mTimer.destroy();
            mTimer = null;
        }
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Stops the ticks so onChange does not hide views or finish a player after the app is
        // destroyed.
        destroyTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                // Destroying the timer before hiding the panel keeps a pending tick from finishing
                // the video after the user has cancelled.
                destroyTimer();
                hide();
                break;

            default:
                break;
        }

    }

    @Override
    public void onChange(long sec, String currentTime) {
        mTvTip.setText(getContext().getString(R.string.e_lesson_quit_tip, sec));
        // The check uses <= rather than ==, so a tick that lands on zero or below still ends
        // playback.
        if (0 >= sec) {
            hide();
            // Full screen is left before finish is called on the player.
            if (isFullScreen()) {
                setFullScreen(false);
            }
            getVideoPlayer().finish();
        }
    }
}
