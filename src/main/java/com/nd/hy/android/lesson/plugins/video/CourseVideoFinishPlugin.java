/*
 * Shows an end-of-video panel with previous, next and replay actions for a course video.
 * onAppStart pulls the current resource and course info out of the player's arguments bundle.
 * onCreated wires the three buttons and looks up the neighbouring resources through
 * NextResourceHelper, and onClick opens a neighbour through MethodBridge or replays. onVideoFinish
 * decides whether the panel appears, while the prepare, start, loading, seek and position-change
 * events hide it again.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.plugins.helper.NextResourceHelper;
import com.nd.hy.android.lesson.utils.MapPlatformUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.List;

public class CourseVideoFinishPlugin extends VideoPlugin implements View.OnClickListener {

    /**
     * Both are read once in onAppStart. They stay null when the player has no arguments bundle and
     * are then passed as null to NextResourceHelper.
     */
    private PlatformResource     resource;
    private PlatformCourseInfo   courseInfo;
    private TextView             mTvLast;
    private TextView             mTvNext;
    private TextView             mTvReplay;
    /**
     * Neighbour lookups cached by initRes. Null means none was found yet, and onClick retries the
     * lookup before giving up.
     */
    private PlatformResourceVo lastResource;
    private PlatformResourceVo   nextResource;

    public CourseVideoFinishPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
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
        mTvLast = (TextView) findViewById(R.id.tv_last);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvReplay = (TextView) findViewById(R.id.tv_replay);

        mTvLast.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvReplay.setOnClickListener(this);
        // Runs after onAppStart has filled resource and courseInfo, so the lookups see the
        // arguments of the current video.
        initRes();
    }

    private void initRes() {
        nextResource = NextResourceHelper.findNextResource(resource, courseInfo);
        lastResource = NextResourceHelper.findLastResource(resource, courseInfo);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_last) { //强制再重新找一次
            if (lastResource == null) {
                lastResource = NextResourceHelper.findLastResource(resource, courseInfo);
            }
            // Maps the platform VO to a resource and asks the lesson fragment, through the bridge
            // key, to open it with 0 as its location argument. With no previous resource a toast
            // is shown instead.
            if (lastResource != null) {
                MethodBridge.call("com.nd.hy.android.lesson.fragment.openResourceWithLocation", ResTransformUtil.mapToResource(lastResource), 0);
            } else {
                ToastUtil.showSignToast(R.string.e_lesson_no_last_resource);
            }

        } else if (i == R.id.tv_next) {
            if (nextResource == null) {
                nextResource = NextResourceHelper.findNextResource(resource, courseInfo);
            }
            // Same flow as the previous button, with the next resource and its own toast.
            if (nextResource != null) {
                MethodBridge.call("com.nd.hy.android.lesson.fragment.openResourceWithLocation", ResTransformUtil.mapToResource(nextResource), 0);
            } else {
                ToastUtil.showSignToast(R.string.e_lesson_no_next_resource);
            }
        } else if (i == R.id.tv_replay) {
            // Restarts from position 0 and hides the panel without waiting for a playback event.
            replay(0);
            hide();
        }
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        super.onVideoFinish(videoState);
        // A missing courseInfo or extend data is treated like a missing settings key, so the
        // overlay does not appear.
        ExtendData courseInfoExtend = courseInfo == null ? null : courseInfo.getExData();
        // The project settings value is used as a raw List. The panel is shown only when
        // MapPlatformUtil reports the video_play_next setting as not enabled.
        if (courseInfoExtend != null && courseInfoExtend.containsKey("courseinfo_project_settings")) {
            Object projectSettingsObj = courseInfoExtend.get("courseinfo_project_settings");
            List projectSettingsList = (List) projectSettingsObj;
            if (!MapPlatformUtil.isProjectSettingEnabled(projectSettingsList, "video_play_next")) {
                show();
            }
        }
    }

    @Override
    public void onVideoPrepare(VideoState videoState) {
        super.onVideoPrepare(videoState);
        // Prepare, start, loading, seek and position-change events all hide the panel, so any of
        // them arriving after the finish removes it.
        hide();
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        hide();
    }

    @Override
    public void onVideoLoading(float percent) {
        super.onVideoLoading(percent);
        hide();
    }

    @Override
    public void onVideoSeek(long milliSeconds) {
        super.onVideoSeek(milliSeconds);
        hide();
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        hide();
    }
}
