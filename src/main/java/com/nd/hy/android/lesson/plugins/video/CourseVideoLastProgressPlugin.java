/*
 * Shows which parts of a course video the user has already watched, as a segmented bar, with a
 * one-time hint popup. Before each play, initData reads the resource, course info and video
 * resource from the player's arguments, and fetchData requests the study activity record from the
 * network on an IO thread. On the main thread, the record's watched data is decoded into segments
 * and drawn against the video duration. The bar and popup are dismissed five seconds later, at the
 * end of a gesture, or when the app is destroyed.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.hy.android.lesson.data.store.BusinessCourseStudyActivityStore;
import com.nd.hy.android.lesson.utils.DimensUtil;
import com.nd.hy.android.lesson.utils.ELessonMacUtil;
import com.nd.hy.android.lesson.utils.ToastUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.lesson.widget.SegmentedProgressBar;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.listener.OnGestureListener;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CourseVideoLastProgressPlugin extends VideoPlugin implements OnGestureListener {
    /**
     * Milliseconds, used with postDelayed.
     */
    private static final int         AUTO_HIDE_DELAY = 5 * 1000;
    private SegmentedProgressBar      progressBar;
    private List<UploadDataParam>    progresses;
    private PlatformCourseInfo       courseInfo;
    private PlatformResource         resource;
    /**
     * Supplies the duration the segments are drawn against. Without it, the bar is left unchanged.
     */
    private VideoResource videoResource;
    private PopupWindow              popupWindow;

    public CourseVideoLastProgressPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onBindView(View pluginView) {
        super.onBindView(pluginView);
        progressBar = (SegmentedProgressBar) findViewById(R.id.spb_last_progress);
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long position) {
        // initData must run first because fetchData dereferences courseInfo and resource. The
        // bundle has to carry both, or the request cannot be built.
        initData();
        fetchData();
        // The super result is returned unchanged, so this plugin does not alter the decision to
        // start playback.
        return super.onBeforeVideoPlay(video, position);
    }

    private void fetchData() {
        // The request is subscribed on Schedulers.io and observed on the main thread, so the
        // callbacks can touch progressBar and the popup.
        BusinessCourseStudyActivityStore.get(courseInfo.getCourseId(),
                                             resource.getResourceId(),
                                             resource.getOriginalType(),
                                             resource.getLessonId(),
                                             0L,
                                             UCManagerUtil.getUserId())
                                        .network()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<BusinessCourseStudyActivityVo>() {
                                            @Override
                                            public void call(BusinessCourseStudyActivityVo activityVo) {
                                                try {
                                                    // A null video resource, record or extra data skips
                                                    // drawing. Any exception from decoding or drawing is
                                                    // only printed, so the auto-dismiss below is
                                                    // scheduled on every successful response.
                                                    if(videoResource != null && activityVo != null && activityVo.getExtraData() != null){
                                                        progresses = ELessonMacUtil.decodeProgressToList(activityVo.getExtraData()
                                                                                                                    .getWatchedData());
                                                        progressBar.setProgressData(progresses, videoResource.getDuration());
                                                        showPopWindow();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                progressBar.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismiss();
                                                    }
                                                }, AUTO_HIDE_DELAY);
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // Errors only surface as a toast of the throwable's
                                                // message. No dismiss is scheduled on this path.
                                                ToastUtil.showSignToast(throwable.getMessage());
                                            }
                                        });
    }

    private void initData() {
        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
            videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
        }
    }


    private void showPopWindow() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getContext(), "elesson_progress_record_pop");
        // The hint shows at most once per user. A flag keyed by user id in the
        // elesson_progress_record_pop preferences is set before anything else, so even a call that
        // returns early for an already-showing popup uses up that one chance.
        if (!sharedPreferencesUtil.getBoolean(UCManagerUtil.getUserId(), false)) {
            sharedPreferencesUtil.putBoolean(UCManagerUtil.getUserId(), true);
            if (popupWindow != null && popupWindow.isShowing()) {
                return;
            }

            // The PopupWindow instance is reused across calls, and only its content view is
            // replaced.
            if (popupWindow == null) {
                popupWindow = new PopupWindow();
            }
            View          view                 = LayoutInflater.from(getContext()).inflate(R.layout
                    .e_lesson_popwindow_last_progress, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // Measuring first gives the content width before the popup is laid out, which the x
            // offset needs.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The x offset centres the popup on the window width. With a 1080 px window and a 400
            // px content view it is (1080 - 400) / 2 = 340, measured from the bar's left edge.
            popupWindow.showAsDropDown(progressBar, (DimensUtil.getWindowWidth(getContext()) - view.getMeasuredWidth()) / 2, 0);
        }
    }

    @Override
    public void onGestureStart(MotionEvent motionEvent) {

    }

    @Override
    public boolean onGestureProgress(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // Returning false leaves the gesture to other handlers. Only the end of a gesture
        // dismisses the bar and popup.
        return false;
    }

    @Override
    public boolean onGestureSingleTab(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onGestureEnd(MotionEvent motionEvent) {
        dismiss();
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        dismiss();
    }

    private void dismiss() {
        // Hides the plugin view and closes the popup, and works even when no popup was created
        // yet.
        hide();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
