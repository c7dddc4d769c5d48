/*
 * Adds a feedback link to the video player, but only when the feedback component is available;
 * otherwise the plugin is hidden. The resource is taken from the player arguments in onAppStart.
 * The click handler reads it later: it pauses the player and opens feedback with that resource's
 * id and title. Clicks therefore depend on onAppStart having found the resource.
 */
package com.nd.hy.android.course.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.course.sdp.helper.ComponentHelper;
import com.nd.hy.android.course.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

public class CourseVideoFeedbackPlugin extends VideoPlugin
{
    private TextView         mTvFeedback;
    /**
     * Resource whose id and title are sent with the feedback; set only in onAppStart.
     */
    private PlatformResource resource;

    public CourseVideoFeedbackPlugin(PluginContext context, PluginEntry entry)
    {
        super(context, entry);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAppStart()
    {
        super.onAppStart();
        VideoPlayer mVideoPlayer = getVideoPlayer();
        // Without a player there are no arguments, so the resource stays unset.
        if (mVideoPlayer == null)
        {
            return;
        }

        Bundle bundle = mVideoPlayer.getArguments();
        if (bundle != null)
        {
            // Stays null when the arguments are absent, and the click handler then does nothing.
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
        }
    }

    @Override
    public void onCreated()
    {
        super.onCreated();
        // The view and listener are wired only when the component exists; otherwise mTvFeedback is
        // never looked up or used.
        if (ComponentHelper.isFeedbackComponentExist())
        {
            initView();
            initListener();
            show();
        }
        else
        {
            // Hides the whole plugin, so there is no dead link when feedback cannot be opened.
            hide();
        }
    }

    private void initView()
    {
        mTvFeedback = (TextView) findViewById(R.id.tv_feedback);
    }

    private void initListener()
    {
        mTvFeedback.setOnClickListener(new View.OnClickListener()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v)
            {
                if (resource == null)
                {
                    return;
                }
                VideoPlayer mVideoPlayer = getVideoPlayer();
                if (mVideoPlayer != null)
                {
                    // The player is paused before feedback is opened, so the video does not keep
                    // playing behind it.
                    mVideoPlayer.pause();
                }
                // The business and type strings are fixed, so every feedback from here is filed as
                // a course resource of type video.
                CmpLaunchUtil.toFeedback(getContext(), "business_course_resource", "video", resource.getResourceId(), resource.getTitle());
            }
        });
    }
}
