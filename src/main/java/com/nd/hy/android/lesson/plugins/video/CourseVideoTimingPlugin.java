/*
 * Offers a timed quit for the player: off, finish the current item, or 10, 20 or 30 minutes. For
 * the minute options an RxTimer shows the remaining time on the checked button and opens the
 * timing-quit plugin when it reaches zero. When a video finishes, the cached auto-play flag, the
 * current setting and whether the activity is in front decide what happens next. The choice is
 * between the timing-quit plugin, the next-resource plugin, or opening the next resource directly.
 * currentSetting, mTimer and mCheckedBtn are shared between the selection handler, the timer
 * callback and the finish handler. resource and courseInfo come from onAppStart.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.model.VideoTimingSetting;
import com.nd.hy.android.lesson.plugins.helper.NextResourceHelper;
import com.nd.hy.android.lesson.plugins.helper.SettingCacheHelper;
import com.nd.hy.android.lesson.widget.FlowRadioGroup;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.plugin.frame.utils.ActivityIsFrontUtil;
import com.nd.sdp.android.ele.timer.core.RxTimer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

import static com.nd.hy.android.lesson.model.VideoTimingSetting.TIMING_10M;
import static com.nd.hy.android.lesson.model.VideoTimingSetting.TIMING_20M;
import static com.nd.hy.android.lesson.model.VideoTimingSetting.TIMING_30M;
import static com.nd.hy.android.lesson.model.VideoTimingSetting.TIMING_FINISH_CURRENT;
import static com.nd.hy.android.lesson.model.VideoTimingSetting.TIMING_NOT_OPEN;

/**
 * 定时退出播放
 */
public class CourseVideoTimingPlugin extends VideoPlugin implements RadioGroup.OnCheckedChangeListener, RxTimer.OnChangeListener {

    /**
     * Starts as "not open", so that option is the one checked when onCreated builds the list.
     */
    private VideoTimingSetting currentSetting = VideoTimingSetting.TIMING_NOT_OPEN;

    private FlowRadioGroup mRadioGroup;
    private RxTimer mTimer;

    /**
     * Button whose label onChange overwrites with the countdown; reset on each new selection.
     */
    private RadioButton mCheckedBtn;

    private PlatformCourseInfo courseInfo;
    /**
     * Current resource, used together with courseInfo to find the next resource to open.
     */
    private PlatformResource resource;

    public CourseVideoTimingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        VideoTimingSetting[] mTimingSettings = {TIMING_NOT_OPEN, TIMING_FINISH_CURRENT, TIMING_10M, TIMING_20M, TIMING_30M};

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        TextView mTvContext = (TextView) findViewById(R.id.tv_content);
        mRadioGroup = (FlowRadioGroup) findViewById(R.id.rg_child_item_container);
        for (VideoTimingSetting mTimingSetting : mTimingSettings) {
            View childItemView = layoutInflater.inflate(R.layout.e_lesson_vd_setting_common_item, null);
            RadioButton radioButton = (RadioButton) childItemView.findViewById(R.id.rb_child_item);
            radioButton.setText(layoutInflater.getContext().getResources().getString(mTimingSetting.getResourceId()));
            radioButton.setId(mTimingSetting.getId());
            radioButton.setTag(mTimingSetting);
            mRadioGroup.addView(radioButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mTimingSetting == currentSetting) {
                radioButton.setChecked(true);
            }
        }
        // The listener is attached after the initial check, so building the list starts no timer.
        mRadioGroup.setOnCheckedChangeListener(this);
        mTvContext.setText(layoutInflater.getContext().getResources().getString(R.string.e_lesson_timing_quit));
    }

    /**
     * With auto-play on and the activity in front, the timing plugin is shown if a timing option
     * is set, otherwise the next-resource plugin. In the background, the next resource opens
     * directly whatever the timing setting. With auto-play off, only a set timing option shows the
     * timing plugin.
     */
    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        if (SettingCacheHelper.isAutoPlay()) {
            if (ActivityIsFrontUtil.INSTANCE.isFront()) {
                if (currentSetting != TIMING_NOT_OPEN) {
                    showTimingPlugin();
                } else {
                    showNextPlugin();
                }
            } else {
                openNextResource();
            }
        } else {
            if (currentSetting != TIMING_NOT_OPEN) {
                showTimingPlugin();
            }
        }
    }

    /**
     * Looks the plugin up by id and calls show and startShow only when it is not already visible,
     * so a repeat call does not restart it. Exceptions are printed and swallowed.
     */
    private void showNextPlugin() {
        try {
            Plugin nextPlugin = getPluginContext().getPluginManager().getPlugin("@+id/video_next");
            if (nextPlugin != null && nextPlugin instanceof NextResourcePlugin) {
                if (!nextPlugin.isVisible()) {
                    nextPlugin.show();
                    ((NextResourcePlugin) nextPlugin).startShow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTimingPlugin() {
        try {
            Plugin timingPlugin = getPluginContext().getPluginManager().getPlugin("@+id/video_timing_quit");
            if (timingPlugin != null && timingPlugin instanceof TimingQuitPlugin) {
                if (!timingPlugin.isVisible()) {
                    timingPlugin.show();
                    ((TimingQuitPlugin) timingPlugin).startShow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens nothing when no next resource is found; otherwise opens it through the bridge at
     * position 0.
     */
    private void openNextResource() {
        PlatformResourceVo nextResource = NextResourceHelper.findNextResource(resource, courseInfo);
        if (nextResource != null) {
            MethodBridge.call("com.nd.hy.android.lesson.fragment.openResourceWithLocation", ResTransformUtil.mapToResource(nextResource), 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The old countdown is stopped first. The loop then resets every button's label to its
        // option text, which removes countdown text left on the previously checked button.
        destroyTimer();
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            RadioButton button = null;
            if (view instanceof RadioButton) {
                button = (RadioButton) view;
                VideoTimingSetting tag = (VideoTimingSetting) view.getTag();
                button.setText(getContext().getResources().getString(tag.getResourceId()));
            }
            // If the checked child is not a RadioButton, mCheckedBtn becomes null and onChange
            // stops updating or triggering.
            if (view.getId() == checkedId) {
                mCheckedBtn = button;
            }
        }
        // Only the 10, 20 and 30 minute options start a timer. "Finish current" acts only through
        // onVideoFinish.
        if (checkedId == TIMING_NOT_OPEN.getId()) {
            currentSetting = TIMING_NOT_OPEN;
        } else if (checkedId == TIMING_FINISH_CURRENT.getId()) {
            currentSetting = TIMING_FINISH_CURRENT;
        } else if (checkedId == TIMING_10M.getId()) {
            currentSetting = TIMING_10M;
            startTimer();
        } else if (checkedId == TIMING_20M.getId()) {
            currentSetting = TIMING_20M;
            startTimer();
        } else if (checkedId == TIMING_30M.getId()) {
            currentSetting = TIMING_30M;
            startTimer();
        }
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        destroyTimer();
    }

    private void destroyTimer() {
        if (mTimer != null) {
            mTimer.destroy();
            mTimer = null;
        }
    }

    /**
     * Any running timer is destroyed before a new one is built from the current setting's count
     * time, so only one countdown runs at a time.
     */
    private void startTimer() {
        destroyTimer();
        mTimer = RxTimer.create()
                .setBaseSecond(currentSetting.getCountTime())
                .setDirection(1)
                .setInvokeChangeOnStart(true)
                .setOnChangeListener(this)
                .start();
    }

    @Override
    public void onChange(long sec, String text) {
        // Without a checked button, neither the label update nor the quit check runs.
        if (mCheckedBtn != null) {
            mCheckedBtn.setText(TimeUtils.formatRemainTimeMS((int) sec));
            // Fires once the count reaches zero or below; the timer is not destroyed here. A
            // repeat call does nothing while the plugin is visible, because showTimingPlugin
            // checks visibility.
            if (sec <= 0) {
                showTimingPlugin();
            }
        }
    }
}
