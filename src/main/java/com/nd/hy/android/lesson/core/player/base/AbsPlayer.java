/*
 * Holds what every concrete player shares: the container that drives it, the CoursePlayer widget
 * it renders into, and cover and user data set from outside. Subclasses supply the argument,
 * start, stop and open steps; ExercisePlayer, for one, uses the container's fragment manager and
 * the widget's view id to put a fragment in place.
 */
package com.nd.hy.android.lesson.core.player.base;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 播放器抽象类
 *
 */
public abstract class AbsPlayer {

    /**
     * Widget the player renders into; subclasses may use its view id as a fragment container.
     */
    protected CoursePlayer mCoursePlayer;

    protected ICoursePlayerContainer mDelegate;

    /**
     * Stays null until setCoverView is called, so subclasses check it before use.
     */
    protected View mCoverView;

    protected String mCoverUrl;

    protected String mUserId;

    public AbsPlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        this.mDelegate = delegate;
        this.mCoursePlayer = coursePlayer;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置封面图片地址
     *
     * @param url 图片地址
     * @return 当前对象, 支持链式调用.
     */
    public AbsPlayer setCoverUrl(String url) {
        mCoverUrl = url;
        return this;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    /**
     * 获取封面View
     *
     * @return 封面View
     */
    public View getCoverView() {
        return mCoverView;
    }

    /**
     * 设置封面View
     *
     * @param coverView 封面View
     */
    public void setCoverView(View coverView) {
        this.mCoverView = coverView;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    /**
     * 设置 VideoPlayer Arguments
     */
    public abstract void setArguments(Bundle bundle);

    /**
     * 开启播放
     */
    public abstract void start();

    /**
     *停止播放
     */
    public abstract void stop();
    /**
     *  打开播放
     */
    public abstract void open(ResourceProvider contentProvider);

}
