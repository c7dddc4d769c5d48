/*
 * Hosts one course-resource player inside a FrameLayout and picks its implementation by resource
 * type. The setters only store values. ready() stops any current player and builds a new AbsPlayer
 * through CoursePlayerProvider.Builder from the delegate, this view, the type, plugin path,
 * offline flag and scale type. open() hands the player a Bundle with the resource and course info,
 * and start() copies the cover, cover view and user id onto it and starts it. ready() must run
 * first: open() logs and returns while no player exists, and start() uses mPlayer without a null
 * check.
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
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课件播放Widget，按资源类型创建对应的播放器
 */
public class CoursePlayer extends FrameLayout {

    /**
     * Required by ready(); while it is null, ready() logs an error and builds no player.
     */
    private ICoursePlayerContainer mPlayerDelegate;

    /**
     * Null until ready() builds a player, and null again after stop().
     */
    private AbsPlayer              mPlayer;

    /**
     * Read by ready() to choose which player the builder creates.
     */
    private ResourceType           mResourceType;

    private String                 mCover;

    private String                 mPluginPath;

    private View                   mCoverView;

    /**
     * Passed to the builder; in open() it also makes the arguments carry the download task id.
     */
    private boolean                mOffline;

    private ScaleType              mScaleType;

    private String mUserId;

    public CoursePlayer(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CoursePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this so setDelegate and setResourceType can be chained before ready().
     */
    public CoursePlayer setDelegate(ICoursePlayerContainer playerDelegate) {
        this.mPlayerDelegate = playerDelegate;
        return this;
    }

    public CoursePlayer setResourceType(ResourceType resourceType) {
        this.mResourceType = resourceType;
        return this;
    }

    public ResourceType getResourceType() {
        return mResourceType;
    }

    public AbsPlayer getPlayer() {
        return mPlayer;
    }

    public void setPluginPath(String pluginPath) {
        this.mPluginPath = pluginPath;
    }

    public void setCover(String cover) {
        this.mCover = cover;
    }

    public void setCoverView(View coverView) {
        this.mCoverView = coverView;
    }

    public void setOffline(boolean offline) {
        this.mOffline = offline;
    }

    public void setScaleType(ScaleType mScaleType) {
        this.mScaleType = mScaleType;
    }

    public void setUserId(String userId){
        mUserId = userId;
    }

    /**
     * Settings are read at build time, so the delegate, type, plugin path, offline flag and scale
     * type must be set before this call. stop() releases any earlier player first, so only one
     * exists at a time.
     */
    public void ready() {
        if (mPlayerDelegate == null) {
            Log.e(CoursePlayer.class.getSimpleName(), "please set activity before open resource");
            return;
        }

        stop();

        CoursePlayerProvider.Builder builder = new CoursePlayerProvider.Builder(mPlayerDelegate, this, mResourceType, mPluginPath);
        mPlayer = builder.setOffline(mOffline).setScaleType(mScaleType).build();
    }

    /**
     * Cover, cover view and user id are read here rather than in ready(), so a changed value takes
     * effect on the next start().
     */
    public void start() {
        mPlayer.setCoverUrl(mCover);
        mPlayer.setCoverView(mCoverView);
        mPlayer.setUserId(mUserId);
        mPlayer.start();
    }

    /**
     * Sizes the view to the full screen width. Height is width*8/15 with integer division, so 1080
     * px wide gives 576, and full screen uses the whole screen height. The view must already have
     * layout params, which are changed in place.
     */
    public void setSize(boolean isFullScreen) {
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // 默认高度取宽度的8/15
        int height = width * 8 / 15;
        if (isFullScreen) {
            height = dm.heightPixels;
        } else if (Math.abs(height - dm.heightPixels) <= 200) {
            height = dm.heightPixels / 2;
        }
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        // Cleared even when already null, so open() reports the missing player until ready() runs
        // again.
        mPlayer = null;
    }

    @SuppressWarnings("unchecked")
    public void open(ResourceProvider resourceProvider) {
        if (mPlayer == null) {
            Log.e(CoursePlayer.class.getSimpleName(), "please start player before open resource");
            return;
        }

        Bundle args = new Bundle();
        args.putSerializable(PlatformResource.class.getSimpleName(), resourceProvider.getPlatformResource());
        args.putSerializable(PlatformCourseInfo.class.getSimpleName(), resourceProvider.getPlatformCourseInfo());

        // Offline playback also needs the download task, so the provider must return one in that
        // case.
        if (mOffline) {
            args.putLong("repoExtraDataDownloadTaskId", resourceProvider.getDownloadTask().getTaskId());
        }

        // Puts the exercise player class, which may be null, into the course info's extra data map
        // under bk_exercise_class.
        resourceProvider.getPlatformCourseInfo().getExData().put("bk_exercise_class", mExercisePlayer);
        mPlayer.setArguments(args);
        mPlayer.open(resourceProvider);
    }

    /**
     * 设置练习播放器
     */
    protected Class<? extends Fragment> mExercisePlayer;

    /**
     * Read when open() runs, so it must be set before a resource is opened.
     */
    public void setExercisePlayer(Class<? extends Fragment> exercisePlayer) {
        this.mExercisePlayer = exercisePlayer;
    }
}
