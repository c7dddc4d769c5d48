/*
 * Shows a static experience tip whenever ExperienceUtil reports that the resource can be tried for
 * the current course, with no time check. It is refreshed when the view is bound, when playback
 * starts, and on each course_on_course_update bus event, which arrives only after onLoad registers
 * the plugin. Course info is cached as in CourseVideoExperiencePlugin: an event value replaces it,
 * and the bundle is read only while nothing is cached.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 视频界面体验提示插件
 */
public class CourseVideoExperienceTipPlugin extends VideoPlugin {
    private TextView mExperienceTip;
    private PlatformCourseInfo mPlatformCourseInfo;
    public CourseVideoExperienceTipPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View parent) {
        super.onBindView(parent);
        mExperienceTip = (TextView) findViewById(R.id.ele_course_experience_tip);
        // Null means there is no new course info, so the cached copy or the bundle's value is
        // used.
        refreshExperienceTip(null);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        refreshExperienceTip(null);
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

    @ReceiveEvents(name = "course_on_course_update")
    private void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        refreshExperienceTip(platformCourseInfo);
    }

    private void refreshExperienceTip(PlatformCourseInfo platformCourseInfo) {
        if (mExperienceTip != null) {
            // Reset to hidden before each check, so new course info can also hide the tip again.
            mExperienceTip.setVisibility(View.GONE);
            Bundle bundle = getVideoPlayer().getArguments();
            if (bundle != null) {
                PlatformResource resource = (PlatformResource)bundle.getSerializable(PlatformResource.class.getSimpleName());
                VideoResource videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
                if (platformCourseInfo != null) {
                    mPlatformCourseInfo = platformCourseInfo;
                } else if (mPlatformCourseInfo == null) {
                    mPlatformCourseInfo = (PlatformCourseInfo)bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
                }
                // All three values must be present; a missing video resource keeps the tip hidden
                // even when experience is allowed.
                if (resource != null && mPlatformCourseInfo != null && videoResource != null && ExperienceUtil.isCanExperience(resource, mPlatformCourseInfo)) {
                    mExperienceTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
