/*
 * Counts down the reading time still required for a document in the bottom control bar. Once the
 * document loads, the per-page requirement, page count and time already read come from the
 * argument DocumentResource. If that is absent, they come from a network DocumentInfoVo, fetched
 * only for LESSON_DOCUMENT resources. Both paths call initCountDown, which computes the remaining
 * time and starts a Handler that lowers it by one every 1000 ms until it reaches zero and the
 * completion text appears. The countDownHandle field doubles as the running flag: setting it to
 * null ends the tick chain.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.data.model.DocumentInfoVo;
import com.nd.hy.android.lesson.data.store.DocumentInfoVoStore;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.bar.CtrlBarPlugin;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 阅读界面底部工具栏
 */
public class CourseReaderCtrlBarPlugin extends CtrlBarPlugin {

    public static final int REFRESH_TIME = 1;
    /**
     * Delay between ticks, in milliseconds.
     */
    public static final int REFRESH_TIME_MILLIS = 1000;
    private TextView requireTime;

    /**
     * Non-null while a countdown runs. A message handled after it has been cleared returns without
     * changing anything.
     */
    private CountDownHandle countDownHandle;

    /**
     * Remaining time, lowered by one unit on each 1000 ms tick.
     */
    private int lastTime;
    private DocumentResource mDocumentResource;

    private class CountDownHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(countDownHandle == null) {
                return;
            }
            // The decrement happens before the view check. If requireTime is null, the tick is
            // consumed without rescheduling and the chain stops.
            lastTime--;
            if(requireTime == null) {
                return;
            }
            // With lastTime 2, one tick makes it 1, which is shown and rescheduled. The next tick
            // makes it 0 and goes to the else branch.
            if(lastTime > 0) {
                requireTime.setVisibility(View.VISIBLE);
                requireTime.setText(TimeUtils.formatRemainTime(lastTime));
                if(countDownHandle != null) {
                    countDownHandle.sendEmptyMessageDelayed(0 , REFRESH_TIME_MILLIS);
                }
            }else {
                // Clearing the field ends the chain. A later initCountDown creates a new handler.
                countDownHandle = null;
                requireTime.setText(R.string.ele_lesson_complete);
            }

        }
    }

    public CourseReaderCtrlBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View root) {
        super.onBindView(root);
        requireTime = (TextView) findViewById(R.id.ele_course_require_time);
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        // Without a reader player or arguments, no countdown starts.
        ReaderPlayer readerPlayer = getReaderPlayer();
        if(readerPlayer != null) {
            Bundle bundle = readerPlayer.getArguments();
            if(bundle != null) {
                mDocumentResource  = (DocumentResource) bundle.getSerializable("repoExtraDataDocument");
                if(mDocumentResource != null) {
                    int time = mDocumentResource.getPageRequireTime();
                    int pageCount = mDocumentResource.getPageCount();
                    int realTime = mDocumentResource.getRealTime();
                    initCountDown(time , pageCount , realTime);
                }else {
                    // The network fallback is used only when the argument DocumentResource is
                    // missing.
                    request(bundle);
                }
            }
        }
    }

    private void request(Bundle bundle) {
        PlatformResource mPlatformResource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
        PlatformCourseInfo mPlatformCourseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        if(mPlatformResource != null && mPlatformCourseInfo != null) {
            String courseId = mPlatformCourseInfo.getCourseId();
            String documentId = mPlatformResource.getResourceId();
            ResourceType type = mPlatformResource.getType();
            // Other resource types make no request, so the countdown never appears for them.
            if (type == ResourceType.LESSON_DOCUMENT) {
                // 课件数据请求
                Observable<DocumentInfoVo> observableCourseDoc = DocumentInfoVoStore.get(courseId, documentId, UCManagerUtil.getUserId()).network();
                observableDocumentResource(observableCourseDoc);
            }
        }
    }

    private void observableDocumentResource(Observable<DocumentInfoVo> observableCourseDoc) {
        // The error handler is empty, so a failed request leaves the time text as it was.
        observableCourseDoc.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<DocumentInfoVo>() {
            @Override
            public void call(DocumentInfoVo courseDoc) {
                if(courseDoc != null) {
                    int time = courseDoc.getPageRequireTime();
                    int pageCount = courseDoc.getPageCount();
                    int realTime = courseDoc.getRealTime();
                    initCountDown(time , pageCount , realTime);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    private void initCountDown(int pageRequireTime , int pageCount , int realTime) {
        // With 30 per page and 10 pages, alltime is 300; a realTime of 120 leaves lastTime at 180.
        // If either factor is 0, the method returns and leaves the text and lastTime untouched.
        int alltime = pageRequireTime * pageCount;
        if(alltime == 0) {
            return;
        }
        lastTime = alltime - realTime;
        if(requireTime != null) {
            requireTime.setVisibility(View.GONE);
            if(lastTime > 0 ) {
                requireTime.setVisibility(View.VISIBLE);
                requireTime.setText(TimeUtils.formatRemainTime(lastTime));
                // Reuses an existing handler and drops its pending tick, so a repeated call keeps a
                // single tick chain.
                if(countDownHandle == null) {
                    countDownHandle = new CountDownHandle();
                }
                countDownHandle.removeMessages(0);
                countDownHandle.sendEmptyMessageDelayed(0 , REFRESH_TIME_MILLIS);
            }else {
                // When realTime is at least the required total, for example 300 required and 320
                // read, the completion text shows at once and no handler is started.
                requireTime.setVisibility(View.VISIBLE);
                requireTime.setText(R.string.ele_lesson_complete);
            }
        }
    }
}
