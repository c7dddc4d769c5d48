/*
 * Shows a text tip on a course video whenever the resource and course allow trial viewing. The
 * tip's visibility is recomputed when views are bound, at each play start, and on the
 * "course_on_course_update" bus event. Course info is cached in a field: event data replaces it,
 * otherwise it is taken once from the player arguments. The resource and the video are read from
 * those arguments on each refresh under their class simple names.
 */
package com.nd.hy.android.course.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class CourseVideoExperienceTipPlugin extends VideoPlugin
{
    private TextView         mExperienceTip;

    /**
     * Cached course info, so refreshes that pass null still use the last event-supplied data.
     */
    private PlatformCourseInfo mPlatformCourseInfo;

    public CourseVideoExperienceTipPlugin(PluginContext context, PluginEntry entry)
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
        mExperienceTip = (TextView) findViewById(R.id.ele_course_experience_tip);
        refreshExperienceTip(null);
    }

    @Override
    public void onVideoPlayStart()
    {
        super.onVideoPlayStart();
        // Rechecked at every play start, because the arguments may have changed since the views
        // were bound.
        refreshExperienceTip(null);
    }

    @ReceiveEvents(name = "course_on_course_update")
    private void onCourseUpdate(PlatformCourseInfo courseInfo)
    {
        refreshExperienceTip(courseInfo);
    }

    private void refreshExperienceTip(PlatformCourseInfo courseInfo)
    {
        // The tip view is found only in onBindView; earlier calls do nothing.
        if (mExperienceTip == null)
        {
            return;
        }

        // Hidden by default, so each early return below leaves no tip on screen.
        mExperienceTip.setVisibility(View.GONE);

        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null)
        {
            PlatformResource resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            VideoResource videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());

            // Event data overrides the cache; the arguments are used only if nothing is cached.
            if (courseInfo != null)
            {
                mPlatformCourseInfo = courseInfo;
            }
            else if (mPlatformCourseInfo == null)
            {
                mPlatformCourseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
            }

            // All three objects are required; if any is missing, the tip stays hidden.
            if (resource == null || mPlatformCourseInfo == null || videoResource == null)
            {
                return;
            }

            // This check takes only the resource and the course; no playback time is involved.
            if (ExperienceUtil.isCanExperience(resource, mPlatformCourseInfo))
            {
                mExperienceTip.setVisibility(View.VISIBLE);
            }
        }
    }
}
