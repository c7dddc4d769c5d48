/*
 * A central play/pause/replay button. A click acts on the player's current state, unless the trial
 * length has already been reached. The button hides on prepare, play start, loading, seek and
 * position change. It shows on pause, with setCtrl choosing the icon. Course info arrives through
 * the "course_on_course_update" bus event while the plugin is loaded, or is read lazily from the
 * player arguments. onTryPlay uses the course info's "video_play_next" setting and the auto-play
 * preference to decide whether to show the button after a non-trial play.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.plugins.helper.SettingCacheHelper;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.utils.MapPlatformUtil;
import com.nd.hy.android.lesson.utils.StringUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.util.BehaviorCollectionUtil;
import com.nd.sdp.ele.android.video.core.listener.OnVideoTryListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import java.util.HashMap;
import java.util.List;

/**
 * 视频播放控制插件
 */
public class CoursePlayCtrlPlugin extends VideoPlugin implements View.OnClickListener, OnVideoTryListener {

  private ImageButton mBtnCtrl;

  /**
   * Set by the bus event, or by isExperienceEnd when still null; onTryPlay reads it.
   */
  private PlatformCourseInfo mPlatformCourseInfo;

  public CoursePlayCtrlPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
    super(pluginContext, pluginEntry);
  }

  @Override
  public void onCreated() {
    super.onCreated();

    mBtnCtrl = (ImageButton) findViewById(R.id.btn_video_ctrl);
    mBtnCtrl.setOnClickListener(this);
    // setCtrl changes the icon only for Pause and Finish; other states keep the layout's default
    // image.
    setCtrl();
  }

  @Override
  public void onClick(View v) {
    // Once the trial position is reached, clicks are ignored entirely.
    if (isExperienceEnd()) {
      return;
    }

    VideoState state = getVideoPlayer().getVideoState();
    switch (state) {
      case Pause:
        BehaviorCollectionUtil.INSTANCE.triggerEvent("e101_video_play");
        play();
        CourseAnalyticsUtil.ele2CoursePlay(StringUtil.getAppContextString(R.string.ele_lesson_analy_pause));
        break;
      // Preparing is treated like Playing, so a tap during preparation pauses.
      case Preparing:
      case Playing:
        pause();
        CourseAnalyticsUtil.ele2CoursePlay(StringUtil.getAppContextString(R.string.ele_lesson_analy_play));
        break;
      case Finish:
        BehaviorCollectionUtil.INSTANCE.triggerEvent("e101_video_restart");
        Video video = getVideo();
        // Length minus last position is at most 1000 whenever the last position is within 1 s of
        // the end, e.g. 60 000 − 59 500 = 500, which restarts from 0.
        if (video.getLength() - video.getLastPosition() <= 1000) {
          replay(0);
        } else {
          // Otherwise playback restarts from the last stored position.
          replay(video.getLastPosition());
        }
        CourseAnalyticsUtil.ele2CoursePlay(StringUtil.getAppContextString(R.string.ele_lesson_analy_replay));
        break;
    }

  }

  @Override
  public void onVideoPrepare(VideoState state) {
    super.onVideoPrepare(state);
    // The button stays hidden through these playback callbacks; only onVideoPause and onTryPlay
    // show it.
    hide();
  }

  @Override
  public void onVideoPause() {
    super.onVideoPause();
    show();
    setCtrl();

  }

  @Override
  public void onVideoPlayStart() {
    super.onVideoPlayStart();
    hide();
  }

  @Override
  public void onVideoLoading(float progress) {
    super.onVideoLoading(progress);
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

  private void setCtrl() {
    // Returns without change until the button, the player, a video state and a context all exist.
    if (mBtnCtrl == null || getVideoPlayer()==null || getVideoPlayer().getVideoState()==null || getContext()==null) {
      return;
    }
    switch (getVideoPlayer().getVideoState()) {
      case Pause:
        mBtnCtrl.setImageResource(R.drawable.e_lesson_ic_video_play);
        mBtnCtrl.setContentDescription(getContext().getString(R.string.plt_vd_continue_play));
        break;
      case Finish:
        mBtnCtrl.setImageResource(R.drawable.e_lesson_ic_video_replay_selector);
        mBtnCtrl.setContentDescription(getContext().getString(R.string.e_lesson_replay));
        break;
    }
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
  private void onCourseUpdate(PlatformCourseInfo courseInfo) {
    mPlatformCourseInfo = courseInfo;
  }

  /**
   * Reports the end of the trial only when the arguments hold the resource and the video resource,
   * and course info is known. Experience must also be allowed, with a length set in seconds. The
   * trial ends once the current time reaches length × 1000; e.g. an expLength of 300 ends it at
   * 300 000.
   */
  private boolean isExperienceEnd() {
    VideoPlayer videoPlayer = getVideoPlayer();
    if (videoPlayer != null) {
      Bundle args= videoPlayer.getArguments();
      if (args != null) {
        PlatformResource platformResource = (PlatformResource) args.getSerializable(PlatformResource.class.getSimpleName());
        VideoResource videoResource = (VideoResource) args.getSerializable(VideoResource.class.getSimpleName());
        if (mPlatformCourseInfo == null) {
          // Filled from the arguments only when no bus event has supplied course info.
          mPlatformCourseInfo = (PlatformCourseInfo) args.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
        if (platformResource != null && mPlatformCourseInfo != null && videoResource != null) {
          HashMap experienceConfig = ExperienceUtil.getExperienceConfig(platformResource, mPlatformCourseInfo);
          boolean canExperience = ExperienceUtil.isCanExperience(experienceConfig);
          Integer expLength = ExperienceUtil.getExpLength(experienceConfig);
          if (canExperience && expLength != null) {
            long currentTime = getTime();
            // expLength is unboxed, and expLength * 1000 is computed in int arithmetic before the
            // long comparison.
            if (currentTime >= expLength * 1000) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  @Override
  public boolean onBeforeTryPlay(Video video, long position) {
    // Returns false without looking at the video or position.
    return false;
  }

  @Override
  public void onTryPlay(Video video, long position, boolean isTry) {
    ExtendData exData = mPlatformCourseInfo.getExData();
    // With no project settings key the method does nothing, so the button is not shown from here.
    if (exData.containsKey("courseinfo_project_settings")) {
      Object projectSettings = exData.get("courseinfo_project_settings");
      if(MapPlatformUtil.isProjectSettingEnabled((List) projectSettings, "video_play_next")==false){
        return;
      }
      // Shown only for a non-trial play with "video_play_next" enabled and auto-play off.
      if (!isTry) {
        if (!SettingCacheHelper.isAutoPlay()) {
          show();
          setCtrl();
        }
      }
    }
  }
}
