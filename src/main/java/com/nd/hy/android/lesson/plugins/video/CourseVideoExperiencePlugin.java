/*
 * Shows a trial-limit overlay with the video's title and pauses playback once the play time
 * reaches the course's experience length. The check runs when the view is bound, on each position
 * change, and on each course_on_course_update bus event, which arrives only after onLoad registers
 * the plugin. Course info from the event replaces the cached copy; otherwise the cached copy is
 * kept, and the bundle's value is read only while nothing is cached.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.utils.StringUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

/**
 * 视频界面体验插件
 */
public class CourseVideoExperiencePlugin extends VideoPlugin {
    private RelativeLayout experience;
    private TextView resourceName;
    /**
     * Cached course info; an update event replaces it, and the bundle is read only while it is
     * null.
     */
    private PlatformCourseInfo mPlatformCourseInfo;

    public CourseVideoExperiencePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registration is what delivers course_on_course_update to onCourseUpdate.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
    }
    @Override
    public void onBindView(View parent) {
        super.onBindView(parent);
        experience = (RelativeLayout) findViewById(R.id.ele_course_experience);
        resourceName = (TextView) findViewById(R.id.ele_course_resource_name);
        // Null means there is no new course info, so the cached copy or the bundle's value is
        // used.
        refreshExperienceTip(null);
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        refreshExperienceTip(null);
    }

    @ReceiveEvents(name = "course_on_course_update")
    private void onCourseUpdate(PlatformCourseInfo platformCourseInfo) {
        refreshExperienceTip(platformCourseInfo);
    }

    private void refreshExperienceTip(PlatformCourseInfo platformCourseInfo) {
        if (experience != null) {
            // Hidden first, so the overlay stays hidden whenever a bundle value is missing or the
            // limit has not been reached.
            experience.setVisibility(View.GONE);
            Bundle bundle = getVideoPlayer().getArguments();
            if (bundle != null) {
                PlatformResource resource = (PlatformResource)bundle.getSerializable(PlatformResource.class.getSimpleName());
                VideoResource videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
                if (platformCourseInfo != null) {
                    mPlatformCourseInfo = platformCourseInfo;
                } else if (mPlatformCourseInfo == null) {
                    mPlatformCourseInfo = (PlatformCourseInfo)bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
                }

                if (resource != null && mPlatformCourseInfo != null && videoResource != null) {
                    HashMap experienceConfig = ExperienceUtil.getExperienceConfig(resource, mPlatformCourseInfo);
                    boolean isCanExperience = ExperienceUtil.isCanExperience(experienceConfig);
                    Integer expLength = ExperienceUtil.getExpLength(experienceConfig);
                    if (isCanExperience && expLength != null) {
                        long time = getTime();
                        // With expLength 60 the overlay appears from 60000 ms of play time on;
                        // pause runs on every check past that point, so each position change
                        // pauses the video again.
                        if (time >= (expLength * 1000)) {
                            resourceName.setText(StringUtil.getAppContextString(R.string.e_lesson_read_experience_title, videoResource.getTitle()));
                            experience.setVisibility(View.VISIBLE);
                            pause();
                        }
                    }
                }
            }
        }
    }

}
