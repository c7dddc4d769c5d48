/*
 * Adds a button that switches between audio-only and video playback. It hides itself at creation
 * when the cached settings say the course has no video, and an event bus event can show or hide it
 * again while the plugin is loaded. The button's selected state mirrors audio mode, which is also
 * written to SettingCacheHelper on every mode change. Clicks call the base class's setVideoMode or
 * setAudioMode based on that selected state.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.plugins.helper.SettingCacheHelper;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.PlayModePlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @description :课程音视频模式切换插件
 */
public class CourseAudioSwitchPlugin extends PlayModePlugin implements View.OnClickListener {
    private ImageButton tvSwitch;

    public CourseAudioSwitchPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Visibility is only set here at creation; afterwards initView controls it through the
        // event bus.
        if (!SettingCacheHelper.isContainVideo()) {
            hide();
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        tvSwitch = (ImageButton) findViewById(R.id.btn_audio_switch);
        tvSwitch.setOnClickListener(this);

        // Restores the cached mode so the button matches the last choice.
        tvSwitch.setSelected(SettingCacheHelper.isAudioMode());

    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Event receiving is active only between onLoad and onUnLoad.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
    }


    /**
     * The event carries a boolean telling whether the course has video: true shows the button,
     * false hides it.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OpenQa")
    private void initView(boolean containVideo) {
        if (containVideo) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onVideoModeChange() {
        // The button may not be bound yet, but the cached mode is updated regardless.
        if (tvSwitch != null) {
            tvSwitch.setSelected(false);
            tvSwitch.setContentDescription(getContext().getString(R.string.e_lesson_audio_only));
        }

        SettingCacheHelper.setIsAudioMode(false);
    }

    @Override
    public void onAudioModeChange() {
        if (tvSwitch != null) {
            tvSwitch.setSelected(true);
            tvSwitch.setContentDescription(getContext().getString(R.string.e_lesson_video_mode));
        }

        SettingCacheHelper.setIsAudioMode(true);
        VideoState videoState = getVideoPlayer().getVideoState();
        // A paused player is resumed on entering audio mode, while other states are left as they
        // are.
        if (videoState == VideoState.Pause) {
            play();
        }
    }


    @Override
    public void onClick(View v) {
        // Selected means audio mode, so a click on a selected button goes back to video.
        if (tvSwitch.isSelected()) {
            setVideoMode();
        } else {
            setAudioMode();
        }
    }
}
