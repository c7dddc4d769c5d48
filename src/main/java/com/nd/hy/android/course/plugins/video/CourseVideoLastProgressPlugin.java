/*
 * Marks previously watched segments on a segmented progress bar once the video content has loaded.
 * The segments are decoded from the watched data in the video resource in the player arguments. On
 * first use for each user id, a popup is also shown below the bar, tracked by a flag in the
 * "course_progress_record_pop" preferences. The popup and the plugin are hidden five seconds after
 * each play request, when a gesture ends, or when the app is destroyed.
 */
package com.nd.hy.android.course.plugins.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.hy.android.lesson.utils.DimensUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.course.utils.UploadProgressUtil;
import com.nd.hy.android.lesson.widget.SegmentedProgressBar;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnGestureListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.List;

/**
 * 视频进度上次记录插件
 */
public class CourseVideoLastProgressPlugin extends VideoPlugin implements OnGestureListener {

    /**
     * Milliseconds between a play request and the automatic dismiss.
     */
    private static final int AUTO_HIDE_DELAY = 5000;
    private SegmentedProgressBar progressBar;
    /**
     * Watched segments decoded from the resource, fed to the bar together with the duration.
     */
    private List<UploadDataParam> progresses;
    private VideoResource videoResource;
    private PopupWindow popupWindow;

    public CourseVideoLastProgressPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onContentLoadingComplete(List<Video> videoList) {
        super.onContentLoadingComplete(videoList);
        // Arguments hold the resource under the VideoResource simple name; without them nothing is
        // drawn.
        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
            // A decode or drawing failure is only printed; the bar keeps its earlier data and no
            // popup is shown.
            try {
                if (videoResource != null) {
                    progresses = UploadProgressUtil.decodeProgressToList(videoResource.getWatchedData());
                    progressBar.setProgressData(progresses, videoResource.getDuration());
                    showPopWindow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showPopWindow() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getContext(), "course_progress_record_pop");
        String userId = UCManagerUtil.getUserId();
        // The flag is per user id and is set before the popup is shown, so each user sees it once
        // even if showing fails.
        boolean record = sharedPreferencesUtil.getBoolean(userId, false);
        if (!record) {
            sharedPreferencesUtil.putBoolean(userId, true);
            // A window already on screen is left alone, and one PopupWindow object is reused.
            if (popupWindow == null || !popupWindow.isShowing()) {
                if (popupWindow == null) {
                    popupWindow = new PopupWindow();
                }
                View popView = LayoutInflater.from(getContext()).inflate(R.layout.course_popwindow_last_progress, null);
                popupWindow.setContentView(popView);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置点击其他任何地方都能消失  
                popupWindow.setOutsideTouchable(true);
                //计算位置
                popView.measure(0, 0);
                // The x offset centres the popup across the window when the bar starts at the left
                // edge; e.g. a window of 1080 and a popup of 400 give an offset of 340.
                popupWindow.showAsDropDown(progressBar, (DimensUtil.getWindowWidth(getContext()) - popView.getMeasuredWidth()) / 2, 0);
            }
        }
    }
    

    private void dismiss() {
        // Hides the whole plugin, bar included, not only the popup.
        hide();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        dismiss();
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long startFrom) {
        // Every play request schedules its own dismiss, five seconds later; the return value is
        // left to the superclass.
        progressBar.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                dismiss();
            }
        }, AUTO_HIDE_DELAY);
        return super.onBeforeVideoPlay(video, startFrom);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        initView();
    }

    private void initView() {
        progressBar = (SegmentedProgressBar) findViewById(R.id.spb_last_progress);
    }

    @Override
    public void onGestureStart(MotionEvent motionEvent) {

    }

    @Override
    public boolean onGestureProgress(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    /**
     * Taps are not consumed, so the player handles them as usual.
     */
    @Override
    public boolean onGestureSingleTab(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onGestureEnd(MotionEvent motionEvent) {
        // Any gesture ending on the player dismisses the popup and the bar at once.
        dismiss();
    }
}
