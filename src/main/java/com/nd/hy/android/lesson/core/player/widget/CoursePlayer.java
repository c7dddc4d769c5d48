/*
 * Hosts a course player inside a FrameLayout and drives it through a fixed call order. Configure
 * it with the setters, call ready to build an AbsPlayer through CoursePlayerProvider.Builder, and
 * call start to hand it cover and user data and start it. After that, open any number of resources
 * until stop. Settings are read at different steps: delegate, resource type, plugin path, offline
 * flag and scale type at ready; cover, cover view and user id at start; offline flag and exercise
 * class at each open.
 */
package com.nd.hy.android.lesson.core.player.widget;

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

import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.base.AbsPlayer;
import com.nd.hy.android.lesson.core.player.provider.CoursePlayerProvider;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

/**
 * 课程播放器视图
 * <li>初始化即{@link #ready()}，配置播放器配置并{@link #start()}，开始后可以{@link #open(ResourceProvider)} 多次，随时{@link #stop()}停止</li>
 */
public class CoursePlayer extends FrameLayout
{
    public CoursePlayer(final Context context)
    {
        super(context);
    }

    public CoursePlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CoursePlayer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until ready and again after stop; open refuses to run while it is null.
     */
    private AbsPlayer mPlayer;

    private ICoursePlayerContainer mPlayerDelegate;
    private ResourceType mResourceType;
    private String mPluginPath;
    private String mCover;
    private View mCoverView;
    private boolean mOffline;
    private ScaleType mScaleType;
    private String mUserId;
    /**
     * Passed to the player through the course info's extra data on each open.
     */
    protected Class<? extends Fragment> mExercisePlayer;

    /**
     * 设置播放器的代理对象
     */
    public CoursePlayer setDelegate(ICoursePlayerContainer playerDelegate)
    {
        mPlayerDelegate = playerDelegate;
        return this;
    }

    /**
     * 设置播放器资源类型
     */
    public CoursePlayer setResourceType(ResourceType resourceType)
    {
        mResourceType = resourceType;
        return this;
    }

    /**
     * 获取播放器资源类型
     */
    public ResourceType getResourceType()
    {
        return mResourceType;
    }

    public AbsPlayer getPlayer()
    {
        return mPlayer;
    }

    /**
     * 内置插件路径
     */
    public void setPluginPath(String pluginPath)
    {
        mPluginPath = pluginPath;
    }

    /**
     * 设置封面
     */
    public void setCover(String cover)
    {
        mCover = cover;
    }

    public void setCoverView(View coverView)
    {
        mCoverView = coverView;
    }

    /**
     * 是否离线
     */
    public void setOffline(boolean offline)
    {
        mOffline = offline;
    }

    /**
     * 缩放类型设置，以适应容器大小
     */
    public void setScaleType(ScaleType scaleType)
    {
        mScaleType = scaleType;
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String id) {
        mUserId = id;
    }

    public void setExercisePlayer(Class<? extends Fragment> exercisePlayer) {
        mExercisePlayer = exercisePlayer;
    }

    /**
     * 准备
     */
    public void ready()
    {
        // Without a delegate no new player is built, and any existing mPlayer is left as it was.
        if (mPlayerDelegate == null)
        {
            Log.e(CoursePlayer.class.getSimpleName(), "please set activity before open resource");
            return;
        }
        // Stops and drops any player from an earlier ready, so calling ready again does not leave
        // the previous player running.
        stop();
        mPlayer = new CoursePlayerProvider.Builder(mPlayerDelegate, this, mResourceType, mPluginPath).setOffline(mOffline).setScaleType(mScaleType).build();
    }

    /**
     * 开始
     */
    public void start()
    {
        // Requires ready to have built mPlayer first; the cover and user id are pushed here,
        // before the player starts.
        mPlayer.setCoverUrl(mCover);
        mPlayer.setCoverView(mCoverView);
        mPlayer.setUserId(mUserId);
        mPlayer.start();
    }

    /**
     * 设置播放大小
     *
     * @param full 是否全屏；不全屏时高度为宽度的 8/15，与屏幕高度相差不超过 200 时取屏幕高度的一半
     */
    public void setSize(boolean full)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // For a 1080-pixel-wide screen the height is 576; if the screen is 720 tall the gap is
        // 144, within 200, so the height becomes 360.
        int height = width * 8 / 15;
        if (full)
        {
            height = dm.heightPixels;
        }
        else if (Math.abs(height - dm.heightPixels) <= 200)
        {
            height = dm.heightPixels / 2;
        }
        // The view must already have layout params, since they are changed in place and set back.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * 停止播放
     */
    public void stop()
    {
        if (mPlayer != null)
        {
            mPlayer.stop();
        }
        mPlayer = null;
    }

    /**
     * 打开一个课程平台项目资源对象
     */
    public void open(ResourceProvider resourceProvider)
    {
        if (mPlayer == null)
        {
            Log.e(CoursePlayer.class.getSimpleName(), "please start player before open resource");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(PlatformResource.class.getSimpleName(), resourceProvider.getPlatformResource());
        bundle.putSerializable(PlatformCourseInfo.class.getSimpleName(), resourceProvider.getPlatformCourseInfo());
        if (mOffline)
        {
            // Offline playback also needs the download task id, so the resource provider must
            // carry a download task in that mode.
            bundle.putLong("repoExtraDataDownloadTaskId", resourceProvider.getDownloadTask().getTaskId());
        }
        // Writes into the course info's own extra-data map, so the resource provider's object
        // still carries the exercise class afterwards.
        resourceProvider.getPlatformCourseInfo().getExData().put("bk_exercise_class", mExercisePlayer);
        // Arguments are set before open, so the bundle is already in place when open runs.
        mPlayer.setArguments(bundle);
        mPlayer.open(resourceProvider);
    }

}
