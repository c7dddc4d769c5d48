/*
 * Shows the user's previously read segments on a segmented progress bar after a document loads,
 * plus a hint popup shown once per user. onDocLoadingComplete first reads course, resource and
 * document data from the reader arguments, then fetches the study activity on an io thread and
 * delivers it on the main thread. The success handler decodes the watched data into the bar, shows
 * the popup and schedules an auto-hide. A single tap, the end of a scroll, the timeout or app
 * destruction hides both. The subscription and the hide task are kept in fields so onAppDestroy
 * can cancel them.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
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
import com.nd.sdp.ele.android.reader.core.listener.OnGestureListener;
import com.nd.sdp.ele.android.reader.core.listener.OnScrollListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 上次阅读进度条
 */
public class CourseReadLastProgressPlugin extends ReaderPlugin implements OnGestureListener, OnScrollListener {

    private SegmentedProgressBar progressBar;
    private PopupWindow popupWindow;
    /**
     * In milliseconds, because it is passed to postDelayed.
     */
    private static final int AUTO_HIDE_DELAY = 5000;
    private PlatformResource resource;
    private PlatformCourseInfo courseInfo;
    private DocumentResource documentResource;

    /**
     * Replaced by each successful fetch that carries extra data.
     */
    private List<UploadDataParam> progresses;

    /**
     * Held only so onAppDestroy can unsubscribe and stop callbacks from reaching views after
     * destroy.
     */
    private Subscription subscription;
    /**
     * Each successful response creates a new task. Only the latest is kept, so only that one can
     * be removed on destroy.
     */
    private Runnable autoHideRunnable;

    public CourseReadLastProgressPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View root) {
        super.onBindView(root);
        // The fetch callback uses progressBar without a null check, so binding must happen before
        // a document completes loading.
        progressBar = (SegmentedProgressBar) findViewById(R.id.spb_last_progress);
    }

    @Override
    public void onCreated() {
        super.onCreated();
    }


    // 内容加载完成
    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        // initData must run first, because fetchData dereferences courseInfo and resource and so
        // needs both present in the arguments.
        initData();
        fetchData();
    }

    private void fetchData() {
        // The query passes course id, resource id, original type, lesson id, a literal 0L and the
        // user id. Observing on the main thread lets the callbacks touch views directly.
        subscription = BusinessCourseStudyActivityStore.get(courseInfo.getCourseId(), resource.getResourceId(),
                resource.getOriginalType(), resource.getLessonId(), 0L, UCManagerUtil.getUserId())
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BusinessCourseStudyActivityVo>() {
            @Override
            public void call(BusinessCourseStudyActivityVo activityVo) {
                try {
                    // When the document resource or the extra data is missing, the bar is left
                    // unchanged but the auto-hide below is still scheduled.
                    if(documentResource != null
                            && activityVo != null
                            && activityVo.getExtraData() != null) {
                        // 界面点亮情况
                        progresses = ELessonMacUtil.decodeProgressToList(activityVo.getExtraData().getWatchedData());

                        // The page count comes from the argument DocumentResource, not from the
                        // loaded Document.
                        progressBar.setProgressData(progresses, documentResource.getPageCount());
                        showPopWindow();

                    }
                } catch (Exception e) {
                    // A decode or drawing failure is only printed; the auto-hide below still runs.
                    e.printStackTrace();
                }
                // 默认展示五秒钟，然后自动隐藏
                autoHideRunnable = new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                };
                // Posting on progressBar runs dismiss on the UI thread. onAppDestroy removes the
                // task by the same view.
                progressBar.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error only a toast with the throwable's message appears, and no auto-hide
                // task is scheduled.
                ToastUtil.showSignToast(throwable.getMessage());
            }
        });
    }

    private void initData() {
        // The keys are the simple class names for course and resource and the literal
        // "repoExtraDataDocument" for the document, the same keys the other reader plugins use.
        // With null arguments, the fields keep their earlier values.
        Bundle arguments = this.getReaderPlayer().getArguments();
        if(arguments != null) {
            courseInfo = (PlatformCourseInfo) arguments.getSerializable(PlatformCourseInfo.class.getSimpleName());
            resource = (PlatformResource) arguments.getSerializable(PlatformResource.class.getSimpleName());
            documentResource = (DocumentResource) arguments.getSerializable("repoExtraDataDocument");
        }
    }

    /**
     * 每个用户只弹出一次提示
     */
    private void showPopWindow() {

        // Without a context nothing is shown, and the per-user flag is not written.
        if(getContext() == null) {
            return;
        }

        // The flag lives in preferences "elesson_progress_record_pop", keyed by user id. It is
        // written before the popup is shown, so the hint counts as shown even if showing throws
        // (the caller catches).
        SharedPreferencesUtil sp = new SharedPreferencesUtil(getContext(), "elesson_progress_record_pop");
        if(sp.getBoolean(UCManagerUtil.getUserId(), false)) {
            return;
        }
        sp.putBoolean(UCManagerUtil.getUserId(), true);
        // The window object is reused, but a fresh content view is inflated on every show.
        if(popupWindow == null || !(popupWindow.isShowing())) {
            if(popupWindow == null) {
                popupWindow = new PopupWindow();
            }
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.e_lesson_popwindow_last_progress, null);
            popupWindow.setContentView(popView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // measure(0,0) passes unspecified specs, which yields a measured width before layout.
            // With a window width of 1080 px and a popup of 400 px, the x offset is (1080-400)/2 =
            // 340 px from the bar's left edge.
            popView.measure(0,0);
            popupWindow.showAsDropDown(progressBar, ( DimensUtil.getWindowWidth(getContext()) - popView.getMeasuredWidth() ) / 2 , 0);
        }
    }


    @Override
    public void onGestureSingleTapUp(MotionEvent e) {
        // Any single tap on the reader closes the bar and the popup.
        dismiss();
    }

    @Override
    public void onScrollBegin() {

    }

    @Override
    public void onScroll() {

    }

    @Override
    public void onScrollEnd() {
        // Only the end of a scroll dismisses; its start and progress are ignored.
        dismiss();
    }

    /**
     * Called from tap, scroll end, the auto-hide and destroy. hide() removes this plugin's own
     * view, and the null check covers a popup that was never created.
     */
    private void dismiss() {
        hide();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Cancelling the request and the pending hide keeps callbacks from touching views after
        // destroy.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (progressBar != null && autoHideRunnable != null) {
            progressBar.removeCallbacks(autoHideRunnable);
        }
        dismiss();
    }
}
