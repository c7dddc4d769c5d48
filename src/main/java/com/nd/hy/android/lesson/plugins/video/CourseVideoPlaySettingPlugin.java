/*
 * Shows two toggles in the player settings panel: audio-only playback and auto-play of the next
 * item. onAppStart reads the course info from the player arguments, and onBindView then wires the
 * views. onBindView also restores their state from SettingCacheHelper and shows or hides the
 * auto-play row based on the course project settings. Clicks either switch the play mode or flip
 * the cached auto-play flag. The mode-change callbacks keep the audio toggle's selected state in
 * step with the player.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.plugins.helper.SettingCacheHelper;
import com.nd.hy.android.lesson.utils.MapPlatformUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.PlayModePlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 播放特殊设置
 */
public class CourseVideoPlaySettingPlugin extends PlayModePlugin implements View.OnClickListener {
    private TextView tvOnlyAudio;
    private TextView tvAutoPlay;
    private View line;

    /**
     * Filled only by onAppStart, and only when the player arguments bundle holds it; initItems
     * reads it without a null check, so onAppStart must have supplied it before onBindView runs.
     */
    private PlatformCourseInfo courseInfo;

    public CourseVideoPlaySettingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        tvOnlyAudio = (TextView) view.findViewById(R.id.tv_only_audio);
        tvAutoPlay = (TextView) view.findViewById(R.id.tv_auto_play);
        line = view.findViewById(R.id.line);
        tvOnlyAudio.setOnClickListener(this);
        tvAutoPlay.setOnClickListener(this);
        // The audio-only toggle is enabled only when SettingCacheHelper reports that the current
        // content contains video.
        initView(SettingCacheHelper.isContainVideo());
        initItems();
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
    }

    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    private void initItems() {
        ExtendData courseInfoExtend = courseInfo.getExData();
        // When the key is absent, the auto-play row and its divider keep whatever visibility the
        // layout gives them.
        if (courseInfoExtend.containsKey("courseinfo_project_settings")) {
            List platformKVTypes = (List) courseInfoExtend.get("courseinfo_project_settings");
            // The divider and the auto-play toggle are shown or hidden together, so the panel
            // never shows a divider with nothing beneath it.
            if (MapPlatformUtil.isProjectSettingEnabled(platformKVTypes, "video_play_next")) {
                line.setVisibility(View.VISIBLE);
                tvAutoPlay.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
                tvAutoPlay.setVisibility(View.GONE);
            }
        }
        // The auto-play toggle's selected state comes from the cache in every case, whether or not
        // the row is visible.
        tvAutoPlay.setSelected(SettingCacheHelper.isAutoPlay());
    }

    /**
     * Also marked as a receiver for the named event, which only takes effect after onLoad
     * registers this object with EventBus and stops after onUnLoad.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OpenQa")
    private void initView(boolean containVideo) {
        // May be reached through the event before onBindView has found the views, hence the null
        // check.
        if (tvOnlyAudio != null) {
            if (containVideo) {
                tvOnlyAudio.setEnabled(true);
            } else {
                tvOnlyAudio.setEnabled(false);
            }
            tvOnlyAudio.setSelected(SettingCacheHelper.isAudioMode());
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
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_only_audio) {
            // Selected means audio mode is active. The click does not change the selection here;
            // onVideoModeChange and onAudioModeChange update it.
            if (tvOnlyAudio.isSelected()) {
                //切换为视频
                setVideoMode();
            } else {
                //切换为音频
                setAudioMode();
            }
        } else if (i == R.id.tv_auto_play) {
            // The toggle is flipped first, and its new state is then written to the cache that
            // initItems and the timing plugin read.
            tvAutoPlay.setSelected(!tvAutoPlay.isSelected());
            SettingCacheHelper.setIsAutoPlay(tvAutoPlay.isSelected());
        }
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Cached play settings are cleared when the player app is destroyed.
        SettingCacheHelper.clearCache();
    }

    @Override
    public void onVideoModeChange() {
        if (tvOnlyAudio != null) {
            tvOnlyAudio.setSelected(false);
        }
    }

    @Override
    public void onAudioModeChange() {
        if (tvOnlyAudio != null) {
            tvOnlyAudio.setSelected(true);
        }
    }
}
