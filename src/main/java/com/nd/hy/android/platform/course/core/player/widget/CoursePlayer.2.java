/*
 * Hosts a course player inside a frame layout and runs its lifecycle in a fixed order. The setters
 * record the delegate, resource type and options. ready replaces any current player with one built
 * by CoursePlayerProvider, and start hands that player the cover, cover view and user id and
 * starts it. open packs the resource into a Bundle and forwards it. ready needs the delegate set,
 * while start and open need ready to have run; after stop, open just logs and returns. setSize
 * fits the view's height to the screen.
 */
package com.nd.hy.android.platform.course.core.player.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.core.player.provider.CoursePlayerProvider;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

/**
 * 课程播放器容器
 */
public class CoursePlayer extends FrameLayout {

    private ICoursePlayerContainer mPlayerDelegate;
    private ResourceType mResourceType;
    private AbsPlayer mPlayer;
    /**
     * When true, open also passes the download task id, so the resource provider must then have a
     * download task.
     */
    private boolean mOffline;
    private String mPluginPath;
    private View mCoverView;
    private String mCover;
    private String mUserId;
    private ScaleType mScaleType;
    /**
     * Placed into the course info's extra data under bk_exercise_class on every open; it is null
     * if never set.
     */
    protected Class<? extends Fragment> mExercisePlayer;

    public CoursePlayer(Context context) {
        super(context);
    }

    public CoursePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursePlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CoursePlayer setDelegate(ICoursePlayerContainer delegate) {
        mPlayerDelegate = delegate;
        return this;
    }

    public CoursePlayer setResourceType(ResourceType resourceType) {
        mResourceType = resourceType;
        return this;
    }

    public ResourceType getResourceType() {
        return mResourceType;
    }

    public AbsPlayer getPlayer() {
        return mPlayer;
    }

    public void setPluginPath(String pluginPath) {
        mPluginPath = pluginPath;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setCoverView(View coverView) {
        mCoverView = coverView;
    }

    public void setOffline(boolean offline) {
        mOffline = offline;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setExercisePlayer(Class<? extends Fragment> exercisePlayer) {
        mExercisePlayer = exercisePlayer;
    }

    public void ready() {
        if (mPlayerDelegate == null) {
            Log.e(CoursePlayer.class.getSimpleName(), "please set activity before open resource");
            return;
        }

        // Stopping first keeps only one player alive: the old one is stopped before the new one is
        // built.
        stop();

        // The offline flag and scale type are handed to the builder here, so changes to them after
        // ready reach only the next player.
        mPlayer = new CoursePlayerProvider.Builder(mPlayerDelegate, this, mResourceType, mPluginPath)
                                          .setOffline(mOffline)
                                          .setScaleType(mScaleType)
                                          .build();
    }

    public void start() {
        // Requires ready to have run, since mPlayer is used without a check; cover, cover view and
        // user id are read only now.
        mPlayer.setCoverUrl(mCover);
        mPlayer.setCoverView(mCoverView);
        mPlayer.setUserId(mUserId);
        mPlayer.start();
    }

    public void setSize(boolean full) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Integer arithmetic keeps a 15:8 frame: width 1080 gives 1080 * 8 / 15 = 576.
        int height = width * 8 / 15;
        if (full) {
            height = dm.heightPixels;
        } else {
            // If the 15:8 height is within 200 px of the screen height, half the screen is used
            // instead: on a 1920 x 1080 screen the height is 1024, which is 56 px from 1080, so
            // the height becomes 540.
            if (Math.abs(height - dm.heightPixels) <= 200) {
                height = dm.heightPixels / 2;
            }
        }

        // Requires the view to already have layout params, since they are changed in place.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        // Clearing the reference makes open refuse and lets ready start fresh.
        mPlayer = null;
    }

    public void open(ResourceProvider resourceProvider) {
        if (mPlayer == null) {
            Log.e(CoursePlayer.class.getSimpleName(), "please start player before open resource");
            return;
        }

        Bundle args = new Bundle();
        // Keys are the simple class names, so the player reads the resource and course info under
        // those names.
        args.putSerializable(PlatformResource.class.getSimpleName(), resourceProvider.getPlatformResource());
        args.putSerializable(PlatformCourseInfo.class.getSimpleName(), resourceProvider.getPlatformCourseInfo());
        if (mOffline) {
            args.putLong("repoExtraDataDownloadTaskId", resourceProvider.getDownloadTask().getTaskId());
        }

        // Requires non-null course info whose extra data map is non-null.
        resourceProvider.getPlatformCourseInfo().getExData()
                        .put("bk_exercise_class", mExercisePlayer);

        // Arguments are set before open, so the player has them when it opens the resource.
        mPlayer.setArguments(args);
        mPlayer.open(resourceProvider);
    }
}
