/*
 * Contract for a recorder component: callers attach recording and view-change listeners, control
 * it through a command object, and embed its view.
 */
package com.nd.module_birthdaywishes.view.widget.recoder;

import android.view.View;

/**
 * 视频录制组件基类
 */
public interface BaseRecorder {

    void setVideoRecorderListener(VideoRecorderListener listener);

    void setVideoRecorderViewChangeListener(VideoRecorderViewChangeListener listener);

    VideoRecorderCommand getVideoRecorderCommand();

    View getView();
}
