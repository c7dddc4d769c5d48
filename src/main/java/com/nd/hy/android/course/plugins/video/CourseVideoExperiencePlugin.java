/*
 * Enforces a trial-viewing limit on a course video: once playback reaches the configured trial
 * length, it shows an overlay naming the video and pauses the player. The check runs when views
 * are bound, on every position change, and when a "course_on_course_update" bus event brings new
 * course info. Course info is cached in a field: event data replaces it, otherwise it is read once
 * from the player arguments. The resource and the video are reread from those arguments on every
 * check, under keys equal to their class simple names.
 */
package com.nd.hy.android.course.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

public class CourseVideoExperiencePlugin extends VideoPlugin
{
    /**
     * Overlay shown when trial time is used up; every refresh hides it first and shows it again
     * only if the limit is still exceeded.
     */
    private RelativeLayout experience;
    private TextView       resourceName;

    /**
     * Course info last used for the check; it survives between refreshes so position-change
     * checks, which pass null, keep using event-supplied data.
     */
    private PlatformCourseInfo mPlatformCourseInfo;

    public CourseVideoExperiencePlugin(PluginContext context, PluginEntry entry)
    {
        super(context, entry);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View host)
    {
        super.onBindView(host);
        experience = (RelativeLayout) findViewById(R.id.ele_course_experience);
        resourceName = (TextView) findViewById(R.id.ele_course_resource_name);
        // Views exist only from here on; before this, refreshExperienceTip returns at once because
        // experience is null.
        refreshExperienceTip(null);
    }

    @Override
    public void onVideoPositionChanged()
    {
        super.onVideoPositionChanged();
        // Running on every position change lets playback be paused as soon as it crosses the
        // limit, and again after any seek past it.
        refreshExperienceTip(null);
    }

    @ReceiveEvents(name = "course_on_course_update")
    private void onCourseUpdate(PlatformCourseInfo courseInfo)
    {
        refreshExperienceTip(courseInfo);
    }

    private void refreshExperienceTip(PlatformCourseInfo courseInfo)
    {
        // Guards calls that arrive before onBindView has found the views.
        if (experience == null)
        {
            return;
        }

        // Hiding first means every early return below leaves the overlay hidden, for example when
        // the course data no longer allows a trial.
        experience.setVisibility(View.GONE);

        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null)
        {
            PlatformResource resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            VideoResource videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());

            // A course passed in by the event wins; the argument copy is only a fallback when
            // nothing is cached yet.
            if (courseInfo != null)
            {
                mPlatformCourseInfo = courseInfo;
            }
            else if (mPlatformCourseInfo == null)
            {
                mPlatformCourseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
            }

            // If any of the three objects is missing, no limit is applied and the overlay stays
            // hidden.
            if (resource == null || mPlatformCourseInfo == null || videoResource == null)
            {
                return;
            }

            HashMap experienceConfig = ExperienceUtil.getExperienceConfig(resource, mPlatformCourseInfo);

            boolean isExperience = ExperienceUtil.isCanExperience(experienceConfig);
            Integer expLength = ExperienceUtil.getExpLength(experienceConfig);

            // Without a trial length nothing is enforced, even when a trial is allowed.
            if (isExperience && expLength != null)
            {
                long time = this.getTime();

                // The length is multiplied by 1000 before the comparison with getTime(); e.g. 120
                // becomes 120000, so the overlay appears once getTime() reaches 120000.
                if (time >= (expLength * 1000))
                {
                    resourceName.setText(StringUtil.getAppContextString(R.string.course_read_experience_title, videoResource.getTitle()));
                    experience.setVisibility(View.VISIBLE);
                    // Pausing stops playback at the limit; the overlay stays up until a later
                    // refresh finds the limit no longer applies.
                    pause();
                }
            }
        }
    }
}
