/*
 * A toolbar button that jumps playback 10 s forward. onAppStart reads the course info from the
 * player arguments, and onBindView wires up the button. initView hides the button when the
 * course's project settings disable "video_speed", and it reads courseInfo, so onAppStart must
 * have found the course info first. The button follows toolbar visibility and re-checks the
 * setting each time it is shown.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.utils.MapPlatformUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnToolBarListener;

import java.util.List;

/**
 * ( 视频快进按钮 )
 */

public class CourseForwardPlugin extends VideoPlugin implements View.OnClickListener, OnToolBarListener {

  private ImageButton mBtn;

  private PlatformCourseInfo courseInfo;

  public CourseForwardPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
    super(pluginContext, pluginEntry);
  }

  public void onAppStart() {
    super.onAppStart();

    Bundle bundle = getVideoPlayer().getArguments();
    if (bundle != null) {
      // The arguments hold the course info under the simple class name as key.
      courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
    }


  }

  private void initView() {
    ExtendData exData = courseInfo.getExData();
    // If the settings key is absent the button stays visible; only a disabled "video_speed" entry
    // hides it.
    if (exData.containsKey("courseinfo_project_settings")) {
      Object projectSettings = exData.get("courseinfo_project_settings");
      if(MapPlatformUtil.isProjectSettingEnabled((List) projectSettings, "video_speed") == false){
        this.hide();
      }
    }
  }

  @Override
  public void onBindView(View view) {
    super.onBindView(view);
    mBtn = (ImageButton) findViewById(R.id.btn_video_ctrl);
    mBtn.setImageResource(R.drawable.e_lesson_ic_video_forward_selector);
    mBtn.setContentDescription(getContext().getString(R.string.e_lesson_forward_10s));
    mBtn.setOnClickListener(this);

    initView();
  }

  @Override
  public void onToolBarStateChanged(boolean isVisibility) {
    if (isVisibility) {
      this.show();
      // Re-checked after show() so that a disabled setting hides the button again at once.
      initView();
    } else {
      this.hide();
    }
  }

  @Override
  public void onToolBarActionStart() {
  }

  @Override
  public void onToolBarActionEnd() {
  }

  @Override
  public void onClick(View v) {
    // The target is the current time plus 10 000 ms, clamped to [0, length]. E.g. at 55 000 in a
    // 60 000 ms video it gives 65 000, which is clamped to 60 000.
    long pro = getTime() + 10 * 1000;
    if (pro < 0) {
      pro = 0;
    }
    if (pro > getLength()) {
      pro = getLength();
    }
    long position = seekTo(pro);
    // Playback resumes only when seekTo returns a position above 0.
    if (position > 0) {
      play();
    }
  }


}
