/*
 * Records how long and on which page the user reads a course document and uploads that as study
 * progress, and also enforces page limits for trial reading and non-skippable documents.
 * Page-change callbacks open and close per-page records, and a 30-second handler splits a long
 * stay on one page into consecutive records. Every closed record goes into a shared list. A
 * background task drains that list one record at a time, sends it through the document or NDR
 * document upload store and refreshes progress on success. onAppStart must run first, because it
 * creates the list, the handler and the upload task.
 */
package com.nd.hy.android.course.plugins.reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.course.data.StudyProgress;
import com.nd.hy.android.course.model.ReadStudyProgressRecord;
import com.nd.hy.android.course.utils.ExperienceUtil;
import com.nd.hy.android.course.utils.MethodBridgeUtil;
import com.nd.hy.android.course.utils.UCManagerUtil;
import com.nd.hy.android.course.utils.UploadProgressUtil;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseDocProgress;
import com.nd.hy.android.elearning.course.data.store.UploadDocProgressStore;
import com.nd.hy.android.elearning.course.data.store.UploadNdrDocProgressStore;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CourseReaderStudyPlugin extends ReaderPlugin {

    /**
     * Period of the record-splitting handler in milliseconds: 30 * 1000 = 30000, so an unbroken
     * stay on one page yields one record per 30 seconds.
     */
    private final static int delayTime = 30 * 1000;// 每隔30秒生成一条记录

    /**
     * Created once in onAppStart and stopped and cleared in onAppDestroy; its messages keep
     * rescheduling themselves while reading continues.
     */
    private ReportHandle          handler;                                                                 // 记录打点更新进度
    /**
     * Record for the page now being read. It is non-null only from a logged-in page change until
     * it is closed by the next page change, a 30-second tick or exit.
     */
    private ReadStudyProgressRecord readStudyProgressRecord;
    private int startTime;

    private boolean isSkippable;// 是否可拖动
    /**
     * Highest page reached; for a non-skippable document it caps how far ahead the user may move,
     * and it is raised as the user advances.
     */
    private int skippablePost = 0;// 能记录的最大页码

    /**
     * Set from the experience config once document extra data is available; expLength is the last
     * page a trial reader may open and may be null.
     */
    private boolean isExperience;
    private Integer expLength;

    /**
     * Replaced in onAppStart by whatever the arguments hold, which may be null when the bundle
     * lacks the entry.
     */
    private PlatformResource resource = new PlatformResource();

    private PlatformCourseInfo courseInfo = new PlatformCourseInfo();

    /**
     * Static, so only one upload loop runs for the current reader; a loop clears it when it ends,
     * if it still holds it.
     */
    private static ReadUploadTask readUploadTask;    // 阅读器异步上传

    /**
     * Cleared in onAppDestroy. The upload loop runs while it is true, and after that only until
     * the list is empty.
     */
    private boolean isReaderPlay;

    /**
     * 阅读器异步上传数据集合
     */
    private ArrayList<ReadStudyProgressRecord> readStudyProgressRecordList;

    private DocumentResource documentResource;

    public CourseReaderStudyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // The handler is created only once per plugin, and its first tick fires 30 seconds after
        // start.
        if (handler == null) {
            handler = new ReportHandle();
            handler.sendEmptyMessageDelayed(0, delayTime);
        }

        // Started after the list and isReaderPlay are set, so the loop sees them on its first check.
        isReaderPlay = true;
        readStudyProgressRecordList = new ArrayList<>();
        resetTask();

        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
    }

    @Override
    public void onDocLoadingComplete(Document doc) {
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            documentResource = (DocumentResource) bundle.getSerializable("repoExtraDataDocument");
            // Without document extra data the document is treated as freely skippable, and the
            // experience state stays off.
            if (documentResource != null) {
                isSkippable = documentResource.isSkippable();
                skippablePost = documentResource.getSkippablePost();
                initExperienceState();
            } else {
                isSkippable = true;
            }
        }
    }

    @Override
    public void onAppDestroy() {
        // Cleared first so that a tick already queued no longer reschedules, and so that the
        // upload loop can end once the list drains.
        isReaderPlay = false;
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        // 阅读器退出时生成一条记录
        if (readStudyProgressRecord != null) {
            // Times are whole seconds since the epoch, cast to int.
            int endTime = (int) (System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS);
            readStudyProgressRecord.setEndTime(endTime);
            synchronized (readStudyProgressRecordList) {
                readStudyProgressRecordList.add(readStudyProgressRecord);
            }
            readStudyProgressRecord = null;
        }
        super.onAppDestroy();
    }

    @Override
    public void onAfterPageChanged(int newPageNumber) {
        // Without a logged-in user no record is opened, so the page is not recorded.
        if (UCManagerUtil.isUserLogin()) {
            startTime = (int) (System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS);
            String userId = UCManagerUtil.getUserId();
            String courseId = courseInfo.getCourseId();
            String resourceId = resource.getResourceId();
            // Each record covers one page as the span from the previous page number to the new
            // one; for page 3 it stores start 2 and end 3.
            int startPosition = newPageNumber - 1;

            readStudyProgressRecord = new ReadStudyProgressRecord();
            readStudyProgressRecord.setStartTime(startTime);
            readStudyProgressRecord.setUserId(userId);
            readStudyProgressRecord.setCourseId(courseId);
            readStudyProgressRecord.setResourceId(resourceId);
            readStudyProgressRecord.setStartPosition(startPosition);
            readStudyProgressRecord.setEndPosition(newPageNumber);
        }
    }

    @Override
    public boolean onBeforePageChanged(int oldPageNumber, int newPageNumber) {
        // 超出体验范围时不允许跳转
        if (isExperience && expLength != null && expLength < newPageNumber) {
            // Returning true blocks the page change: with expLength 5, page 5 opens and page 6 is
            // refused.
            return true;
        }

        // 不可拖动时不允许跳页
        if (!isSkippable && skippablePost > 0 && skippablePost < newPageNumber - 1) {
            // With skippablePost 5, page 6 is allowed because 5 < 5 is false, but page 7 is
            // refused, so a non-skippable document advances at most one page beyond the furthest
            // page reached.
            return true;
        }

        // A skippablePost of 0 disables the check above until the first allowed change raises the
        // mark, after which it grows step by step.
        if (newPageNumber > skippablePost) {
            skippablePost = newPageNumber;
        }
        // 新页面开始时结束前一个页面记录并保存本地
        if (readStudyProgressRecord != null) {
            int endTime = (int) (System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS);
            readStudyProgressRecord.setEndTime(endTime);

            synchronized (readStudyProgressRecordList) {
                readStudyProgressRecordList.add(readStudyProgressRecord);
            }
            readStudyProgressRecord = null;
        }

        return false;
    }

    /**
     * Starts a fresh upload task unless the static task already belongs to this plugin instance,
     * so a new plugin instance starts its own loop and takes over the static reference.
     */
    private void resetTask() {
        if (readUploadTask == null || readUploadTask.owner() != this) {// 总发送协议的线程针对此id只有一个

            readUploadTask = new ReadUploadTask();
            readUploadTask.execute();
        }
    }

    // 初始化体验状态
    private void initExperienceState() {
        // The flag and the page limit both come from one config derived from the cached resource
        // and course info.
        CourseCatalog.ExperienceConfig experienceConfig = ExperienceUtil.getExperienceConfig(resource, courseInfo);
        isExperience = ExperienceUtil.isCanExperience(experienceConfig);
        expLength = ExperienceUtil.getExpLength(experienceConfig);
    }

    /**
     * Used by the upload loop both as its loop condition and before each removal.
     */
    private boolean hasPendingRecords() {
        synchronized (readStudyProgressRecordList) {
            return !readStudyProgressRecordList.isEmpty();
        }
    }

    // 阅读器异步上传数据
    private class ReadUploadTask extends SafeAsyncTask<Object> {

        private ReadUploadTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private CourseReaderStudyPlugin owner() {
            return CourseReaderStudyPlugin.this;
        }

        @Override
        public Object call() throws Exception {

            // The loop continues while reading is on or records remain, so records closed at exit
            // are still sent after isReaderPlay turns false.
            while (hasPendingRecords() || isReaderPlay) {
                if (hasPendingRecords()) {
                    // The list is shared with the UI thread, so access is synchronized on it.
                    final ReadStudyProgressRecord uploadProgressRecord;
                    synchronized (readStudyProgressRecordList) {
                        uploadProgressRecord = readStudyProgressRecordList.remove(0);
                    }
                    // Each upload carries exactly one record, converted into a single-entry
                    // progress list of page start and end and time start and end.
                    List<StudyProgress> studyProgressInfoList = new ArrayList<>();
                    StudyProgress studyProgress = new StudyProgress();
                    studyProgress.setPs(uploadProgressRecord.getStartPosition());
                    studyProgress.setPe(uploadProgressRecord.getEndPosition());
                    studyProgress.setTs(uploadProgressRecord.getStartTime());
                    studyProgress.setTe(uploadProgressRecord.getEndTime());

                    studyProgressInfoList.add(studyProgress);
                    CourseDocProgress courseDocProgress = new CourseDocProgress();
                    courseDocProgress.setUserId(uploadProgressRecord.getUserId());
                    courseDocProgress.setCourseId(uploadProgressRecord.getCourseId());
                    courseDocProgress.setDocId(uploadProgressRecord.getResourceId());
                    courseDocProgress.setProgressData(UploadProgressUtil.getProgressData(studyProgressInfoList));

                    Observable<String> ob = getObservableString(courseDocProgress);
                    ob.subscribe(new Action1<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(String progress) {
                            // 是否需要对刷新进行细化，有哪些地方刷新，如何刷新
                            MethodBridgeUtil.refreshAfterProgress();
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            // A failed record goes back to the end of the list for another try,
                            // but only while the reader is open; after exit it is dropped.
                            if (isReaderPlay) {
                                synchronized (readStudyProgressRecordList) {
                                    readStudyProgressRecordList.add(uploadProgressRecord);
                                }
                            }
                        }
                    });
                }
                // At most one record is taken per second, and an idle loop polls once per second.
                Thread.sleep(1000);
            }

            // Cleared only if no newer task has replaced the static reference in the meantime.
            if (readUploadTask == this) {
                readUploadTask = null;
            }
            return null;
        }
    }

    /**
     * Picks the upload store by resource type. For other types or a null resource it returns an
     * observable of a single null, so the success action still triggers a progress refresh without
     * any upload.
     */
    private Observable<String> getObservableString(CourseDocProgress courseProgress) {
        if (resource != null) {
            ResourceType resourceType = resource.getType();
            if (resourceType == ResourceType.DOCUMENT) {
                return UploadDocProgressStore.get(courseProgress).network();
            } else if (resourceType == ResourceType.NDR_DOCUMENT) {
                return UploadNdrDocProgressStore.get(courseProgress).network();
            }
        }
        return Observable.just(null);
    }

    private class ReportHandle extends Handler {

        /**
         * Turned off by stop(); a message already queued then returns without adding a record or
         * rescheduling.
         */
        private boolean isRun = true;

        public ReportHandle() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void stop() {
            isRun = false;
        }

        @Override
        public void handleMessage(Message msg) {
            // If a record opened at second 100 and the tick fires at 130, the list gets 100–130
            // and a new record for the same page starts at 130, so time on one page is split into
            // pieces of at most 30 seconds.
            if (isRun && handler != null && isReaderPlay) {
                // 每隔30秒制造一条伪记录并存储，更新进度
                if (readStudyProgressRecord != null) {
                    int endTime = (int) (System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS);
                    readStudyProgressRecord.setEndTime(endTime);

                    synchronized (readStudyProgressRecordList) {
                        readStudyProgressRecordList.add(readStudyProgressRecord);
                    }

                    // The copy keeps the same user, course, resource and page span, so consecutive
                    // pieces join up in time.
                    ReadStudyProgressRecord newStudyProgressRecord = new ReadStudyProgressRecord();
                    newStudyProgressRecord.setStartTime(endTime);
                    newStudyProgressRecord.setUserId(readStudyProgressRecord.getUserId());
                    newStudyProgressRecord.setCourseId(readStudyProgressRecord.getCourseId());
                    newStudyProgressRecord.setResourceId(readStudyProgressRecord.getResourceId());
                    newStudyProgressRecord.setStartPosition(readStudyProgressRecord.getStartPosition());
                    newStudyProgressRecord.setEndPosition(readStudyProgressRecord.getEndPosition());

                    readStudyProgressRecord = newStudyProgressRecord;
                }
                handler.sendEmptyMessageDelayed(0, delayTime);
            }
        }
    }
}
