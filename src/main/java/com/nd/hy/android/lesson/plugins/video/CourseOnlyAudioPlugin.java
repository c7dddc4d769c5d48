/*
 * A "back to video" switch, shown while audio mode plays a track that has video. It starts hidden.
 * While the plugin is loaded it listens for the OpenQa bus event that CourseContentPlugin posts at
 * play start. Mode-change callbacks show or hide it to match the mode. A tap, either direct or a
 * single-tap gesture hit-tested against the switch's bounds, calls setVideoMode and hides the
 * switch.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.plugins.helper.SettingCacheHelper;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.PlayModePlugin;
import com.nd.sdp.ele.android.video.core.listener.OnGestureListener;

/**
 * 仅仅音频播放（返回视频播放）
 */
public class CourseOnlyAudioPlugin extends PlayModePlugin implements View.OnClickListener, OnGestureListener {


    private TextView tvSwitch;

    public CourseOnlyAudioPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
    super(pluginContext, pluginEntry);
  }

    @Override
    public void onCreated() {
        super.onCreated();
        hide();
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        tvSwitch = (TextView) findViewById(R.id.tv_switch);
        tvSwitch.setOnClickListener(this);
    }

    /**
     * Receives events only between onLoad and onUnLoad, where the plugin registers and unregisters
     * itself.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OpenQa")
    private void initView(boolean isContainVideo) {
        // Both conditions are needed: an audio-only track keeps the switch hidden even in audio
        // mode, since there is no video to return to.
        if (isContainVideo && SettingCacheHelper.isAudioMode()) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    public void onVideoModeChange() {
        hide();
    }

    @Override
    public void onAudioModeChange() {
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_switch) {
            setVideoMode();
            hide();
        }
    }

    @Override
    public void onGestureStart(MotionEvent event) {

    }

    @Override
    public boolean onGestureProgress(MotionEvent event, MotionEvent event1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onGestureSingleTab(MotionEvent event) {
        // Raw coordinates are in screen space, matching getLocationOnScreen, so the hit test does
        // not depend on parent offsets.
        float touchXLocation = event.getRawX();
        float touchYLocation = event.getRawY();
        int[] location = new int[2];
        tvSwitch.getLocationOnScreen(location);
        float ivPlayXlocation = location[0];
        float ivPlayYLocation = location[1];
        int ivPlayWidth = tvSwitch.getWidth();
        int ivPlayHeight = tvSwitch.getHeight();

        // The comparisons are strict, so a touch exactly on an edge of the switch does not count
        // as a hit.
        if ((touchXLocation > ivPlayXlocation) && ((touchXLocation < ivPlayXlocation + ivPlayWidth))) {
            if ((touchYLocation > ivPlayYLocation) && ((touchYLocation < ivPlayYLocation + ivPlayHeight))) {
                tvSwitch.performClick();
            }
        }
        // Returns false whether or not the switch was hit.
        return false;
    }

    @Override
    public void onGestureEnd(MotionEvent event) {

    }
}
