/*
 * Builds the playback-speed choices for the settings panel and applies the one the user picks.
 * onCreated offers only 1x on the ORIGINAL engine and 1x, 1.25x and 1.5x otherwise. It checks the
 * button that matches the player's current rate. onCheckedChanged turns the chosen button id back
 * into a float rate, sets it on the player and reports the choice to analytics.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.utils.StringUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.util.BehaviorCollectionUtil;
import com.nd.sdp.ele.android.video.core.model.Rate;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 播放倍速
 */
public class CourseVideoRatePlugin extends VideoPlugin implements RadioGroup.OnCheckedChangeListener {
    /**
     * Speeds offered in the panel; filled in onCreated according to the engine type.
     */
    private Rate[] mRates;
    private RadioGroup mRadioGroup;

    public CourseVideoRatePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // With the ORIGINAL engine only the 1x choice is listed.
        if (EngineType.ORIGINAL == getVideoPlayer().getVideoEngine().getEngineType()) {
            mRates = new Rate[]{Rate.Rate100X};
        } else {
            mRates = new Rate[]{Rate.Rate100X, Rate.Rate125X, Rate.Rate150X};
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        TextView mTvContext = (TextView) findViewById(R.id.tv_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_child_item_container);
        for (Rate mRate : mRates) {
            View childItemView = layoutInflater.inflate(R.layout.e_lesson_vd_setting_common_item, null);
            RadioButton radioButton = (RadioButton) childItemView.findViewById(R.id.rb_child_item);
            radioButton.setText(layoutInflater.getContext().getResources().getString(mRate.getResourceId()));
            childItemView.setId(mRate.getId());
            childItemView.setTag(mRate);
            mRadioGroup.addView(radioButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The current float rate is mapped to a Rate to decide which button starts checked.
            // For example, 1.25 matches Rate125X.
            if (mapRate(getRate()) == mRate) {
                radioButton.setChecked(true);
            }
        }
        // The listener is attached only after the loop, so the initial setChecked does not call
        // setRate or send analytics.
        mRadioGroup.setOnCheckedChangeListener(this);
        mTvContext.setText(layoutInflater.getContext().getResources().getString(R.string.plt_vd_settings_rate));
    }

    /**
     * Exact float comparison. 1, 1.25 and 1.5 are exactly representable, so rates set by
     * onCheckedChanged map back correctly. Any other value, for example 2.0 or 0.75, falls through
     * to Rate150X.
     */
    private Rate mapRate(float rate) {
        Rate mRate;
        if (rate == 1) {
            mRate = Rate.Rate100X;
        } else if (rate == 1.25f) {
            mRate = Rate.Rate125X;
        } else {
            mRate = Rate.Rate150X;
        }
        return mRate;
    }

    /**
     * Each checked id is mapped to a speed and logged. Any id that is not the 1x or 1.25x id is
     * treated as 1.5x.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        float rate;
        if (checkedId == Rate.Rate100X.getId()) {
            rate = 1f;
            CourseAnalyticsUtil.ele2CourseSetItem(StringUtil.getAppContextString(R.string.ele_lesson_analy_100X));
        } else if (checkedId == Rate.Rate125X.getId()) {
            rate = 1.25f;
            CourseAnalyticsUtil.ele2CourseSetItem(StringUtil.getAppContextString(R.string.ele_lesson_analy_125X));
        } else {
            rate = 1.5f;
            CourseAnalyticsUtil.ele2CourseSetItem(StringUtil.getAppContextString(R.string.ele_lesson_analy_150X));
        }

        // The rate is applied before the behavior event is recorded with the same value.
        setRate(rate);

        //埋点：统计视频倍速
        BehaviorCollectionUtil.INSTANCE.onVideoRate("e101_video_play_speed", rate);
    }


}
