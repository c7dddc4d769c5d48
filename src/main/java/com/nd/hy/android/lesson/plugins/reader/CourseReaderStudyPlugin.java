/*
 * Times how long the user stays on each page of a course document and uploads those timings.
 * onAfterPageChanged opens a record for the page now shown, and onBeforePageChanged, onAppDestroy
 * and a 30-second ReportHandle tick close it with an end time and queue it. A ReadUploadTask
 * started in onAppStart drains the queue on a background thread, resolving a session id for each
 * record and posting it. The synchronized addRecord, hasRecords and pollRecord share the queue
 * between that thread and the main thread. onBeforePageChanged also blocks moves past the
 * experience length or past the allowed page when skipping is off.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo;
import com.nd.hy.android.lesson.data.model.CourseDocProgress;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.hy.android.lesson.data.model.UserDocumentVo;
import com.nd.hy.android.lesson.data.store.BusinessCourseStudyActivityStore;
import com.nd.hy.android.lesson.data.store.UploadDocProgressStore;
import com.nd.hy.android.lesson.data.store.UploadDocumentProgressStore;
import com.nd.hy.android.lesson.data.store.UploadNdrDocProgressStore;
import com.nd.hy.android.lesson.data.store.UserDocumentVoStore;
import com.nd.hy.android.lesson.model.ReadStudyProgressRecord;
import com.nd.hy.android.lesson.utils.ELessonMacUtil;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.plugins.ReaderPlugin;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class CourseReaderStudyPlugin extends ReaderPlugin {

    /**
     * 30 seconds in milliseconds; the tick interval at which an open record is cut and queued.
     */
    private static final int delayTime = 1000 * 30;
    /**
     * Per instance, so at most one upload task runs for each plugin; the task clears it when it
     * ends.
     */
    private ReadUploadTask readUploadTask;

    /**
     * Stays false until onDocLoadingComplete sets it, and true means pages may be skipped freely.
     */
    private boolean isSkippable;
    private boolean isExperience;
    /**
     * Highest page allowed in experience mode; null means no such limit is applied.
     */
    private Integer expLength;
    /**
     * Furthest page reached so far when skipping is off; 0 disables the skip check.
     */
    private int skippablePost;
    private int startTime;
    /**
     * Volatile because the upload thread reads it; once false, the upload loop ends as soon as the
     * queue is empty.
     */
    private volatile boolean isReaderPlay;
    private ArrayList<ReadStudyProgressRecord> readStudyProgressRecordList;
    /**
     * Record for the page on screen, or null when no record is open.
     */
    private ReadStudyProgressRecord readStudyProgressRecord;
    private DocumentResource documentResource;
    private ReportHandle handler;

    /**
     * Replaced by the bundle's values in onAppStart when a bundle exists.
     */
    private PlatformResource resource = new PlatformResource();
    private PlatformCourseInfo courseInfo = new PlatformCourseInfo();

    private class ReportHandle extends Handler {
        /**
         * After stop, pending messages do nothing and schedule no new one, which ends the tick
         * chain.
         */
        private boolean isRun = true;

        public void stop() {
            isRun = false;
        }

        @Override
        public void handleMessage(Message msg) {
            if (isRun && handler != null) {
                if (isReaderPlay) {
                    if (readStudyProgressRecord != null) {
                        // Times are whole seconds since the epoch, kept as int.
                        int endTime = (int) (System.currentTimeMillis() / 1000);
                        readStudyProgressRecord.setEndTime(endTime);
                        addRecord(readStudyProgressRecord);
                        // Reading continues on the same page, so a new record starts at the cut
                        // time. For example, a page opened at 100 and ticked at 130 queues 100–130
                        // and opens 130 onwards.
                        ReadStudyProgressRecord progressRecord = new ReadStudyProgressRecord();
                        progressRecord.setStartTime(endTime);
                        progressRecord.setUserId(readStudyProgressRecord.getUserId());
                        progressRecord.setCourseId(readStudyProgressRecord.getCourseId());
                        progressRecord.setResourceId(readStudyProgressRecord.getResourceId());
                        progressRecord.setStartPosition(readStudyProgressRecord.getStartPosition());
                        progressRecord.setEndPosition(readStudyProgressRecord.getEndPosition());
                        readStudyProgressRecord = progressRecord;
                    }

                    // Each tick schedules the next one, so the chain runs only while the reader is
                    // playing.
                    handler.sendEmptyMessageDelayed(0, delayTime);
                }
            }
        }
    }

    public CourseReaderStudyPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // The null check stops a repeated onAppStart from starting a second tick chain.
        if (handler == null) {
            handler = new ReportHandle();
            handler.sendEmptyMessageDelayed(0, delayTime);
        }
        isReaderPlay = true;
        // The queue must exist before resetTask starts the task that polls it.
        readStudyProgressRecordList = new ArrayList<>();
        resetTask();

        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            // The document settings come from the "repoExtraDataDocument" argument, and the
            // experience state is read only when that argument is present.
            documentResource = (DocumentResource) bundle.getSerializable("repoExtraDataDocument");

            if (documentResource != null) {
                isSkippable = documentResource.isSkippable();
                skippablePost = documentResource.getSkippablePost();
                initExperienceState();
            } else {
                // With no document settings, skipping is allowed and the experience state is left
                // unchanged.
                isSkippable = true;
            }
        }
    }

    @Override
    public void onAppDestroy() {
        // Cleared first so the upload loop stops after draining what is queued.
        isReaderPlay = false;
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        // The record for the last open page is queued so its reading time is still uploaded.
        if (readStudyProgressRecord != null) {
            int endTime = (int) (System.currentTimeMillis() / 1000);
            readStudyProgressRecord.setEndTime(endTime);
            addRecord(readStudyProgressRecord);
            readStudyProgressRecord = null;
        }
        super.onAppDestroy();
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
        // Without a login no record is opened, so onBeforePageChanged has nothing to close.
        if (!UCManagerUtil.isUserLogin()) {
            return;
        }

        startTime = (int) (System.currentTimeMillis() / 1000);
        String userId = UCManagerUtil.getUserId();
        String courseId = courseInfo.getCourseId();
        String resourceId = resource.getResourceId();
        // A record spans one page; page 3 is stored as start 2 and end 3.
        int startPosition = pageNumber - 1;

        readStudyProgressRecord = new ReadStudyProgressRecord();
        readStudyProgressRecord.setStartTime(startTime);
        readStudyProgressRecord.setUserId(userId);
        readStudyProgressRecord.setCourseId(courseId);
        readStudyProgressRecord.setResourceId(resourceId);
        readStudyProgressRecord.setStartPosition(startPosition);
        readStudyProgressRecord.setEndPosition(pageNumber);

    }

    @Override
    public boolean onBeforePageChanged(int primitivePageNumber, int nextPageNumber) {

        // Returning true blocks the move. With expLength 5, moving to page 6 is blocked. With
        // skipping off and skippablePost 4, page 5 is allowed (4 < 4 is false), but page 6 is
        // blocked (4 < 5).
        if ((isExperience && expLength != null && expLength < nextPageNumber) ||
                (!isSkippable && skippablePost > 0 && skippablePost < nextPageNumber - 1)) {
            return true;
        }

        // Moving to page 5 raises skippablePost to 5, which then allows page 6.
        if (nextPageNumber > skippablePost) {
            skippablePost = nextPageNumber;
        }

        // Closes and queues the record of the page being left.
        if (readStudyProgressRecord != null) {
            int endTime = (int) (System.currentTimeMillis() / 1000);
            readStudyProgressRecord.setEndTime(endTime);
            addRecord(readStudyProgressRecord);
            readStudyProgressRecord = null;
        }

        return false;
    }

    private class ReadUploadTask extends SafeAsyncTask {
        @Override
        public Object call() throws Exception {
            // The loop keeps running after the reader closes until the queue is empty, so late
            // records still upload.
            while (hasRecords() || isReaderPlay) {
                ReadStudyProgressRecord uploadProgressRecord = pollRecord();
                if (uploadProgressRecord != null) {
                    String businessCourseId = null;
                    try {
                        String courseId = courseInfo.getCourseId();
                        String resourceId = uploadProgressRecord.getResourceId();
                        String contextId = courseInfo.getContextId();
                        String studentId = uploadProgressRecord.getUserId();
                        String lessonId = resource.getLessonId();
                        int idType = resource.getOriginalType();

                        // Blocking network calls are acceptable here because this runs on the
                        // task's background thread; the current session id is preferred.
                        BusinessCourseStudyActivityVo businessCourseStudyActivityVo = BusinessCourseStudyActivityStore
                                .get(courseId, resourceId, idType, lessonId, 0L, studentId).network()
                                .toBlocking().first();

                        if (businessCourseStudyActivityVo != null) {
                            businessCourseId = businessCourseStudyActivityVo.getCurrentSessionId();
                        }

                        // Fallback: builds the context id
                        // "contextId.businesscourse_2:courseId.lesson:lessonId", leaving out the
                        // first part and its dot when contextId is empty. For example, c, k and l
                        // give "c.businesscourse_2:k.lesson:l".
                        if (StringUtils.isEmpty(businessCourseId)) {

                            StringBuffer contextIdSB = new StringBuffer();
                            if (!StringUtils.isEmpty(contextId)) {
                                contextIdSB.append(contextId + ".");
                            }
                            contextIdSB.append("businesscourse_2:");
                            contextIdSB.append(courseId);
                            contextIdSB.append(".lesson:");
                            contextIdSB.append(lessonId);

                            UserDocumentVo userDocumentVo = UserDocumentVoStore.get(resourceId, contextIdSB.toString(), studentId).network()
                                    .toBlocking().first();

                            if (userDocumentVo != null) {
                                businessCourseId = userDocumentVo.getId();
                            }
                        }

                        // Each upload sends a one-element list holding the record's start and end
                        // page and start and end time.
                        List<UploadDataParam> uploadDataParamList = new ArrayList<>();
                        UploadDataParam uploadDataParam = new UploadDataParam();
                        uploadDataParam.setPs(uploadProgressRecord.getStartPosition());
                        uploadDataParam.setPe(uploadProgressRecord.getEndPosition());
                        uploadDataParam.setTs(uploadProgressRecord.getStartTime());
                        uploadDataParam.setTe(uploadProgressRecord.getEndTime());
                        uploadDataParamList.add(uploadDataParam);
                        Gson gson = new Gson();
                        String data = gson.toJson(uploadDataParamList);
                        // The mac is computed over the same JSON serialization of the list that is
                        // sent.
                        String mac = ELessonMacUtil.getMacBody(data);

                        UploadDocumentProgressStore.get(businessCourseId, mac, uploadDataParamList).network()
                                .toBlocking().first();
                        MethodBridgeUtil.refreshAfterProgress();
                    } catch (Exception e) {
                        if (isReaderPlay) {
                            addRecord(uploadProgressRecord);
                        }
                    }
                }
                // Pauses one second between polls, also when the queue is empty.
                Thread.sleep(1000);
            }
            // Clearing the field lets the next onAppStart start a new task.
            readUploadTask = null;
            return null;
        }
    }

    /**
     * All three queue methods lock the plugin instance, since the tick, the page callbacks and the
     * upload thread all use the list.
     */
    private synchronized void addRecord(ReadStudyProgressRecord record) {
        readStudyProgressRecordList.add(record);
    }

    private synchronized boolean hasRecords() {
        return !readStudyProgressRecordList.isEmpty();
    }

    private synchronized ReadStudyProgressRecord pollRecord() {
        // Takes records from the front, so uploads keep queue order; returns null when the queue
        // is empty.
        return readStudyProgressRecordList.isEmpty() ? null : readStudyProgressRecordList.remove(0);
    }

    /**
     * Starts a task only when none is running.
     */
    private void resetTask() {
        if (readUploadTask == null) {
            readUploadTask = new ReadUploadTask();
            readUploadTask.execute();
        }
    }

    /**
     * Experience mode and its page limit come from the config for this resource and course.
     */
    private void initExperienceState() {
        HashMap<String, String> experienceMap = ExperienceUtil.getExperienceConfig(resource, courseInfo);
        isExperience = ExperienceUtil.isCanExperience(experienceMap);
        expLength = ExperienceUtil.getExpLength(experienceMap);
    }

    /**
     * Chooses the progress store by document type, and gives an Observable of null for any other
     * type or a null resource.
     */
    private Observable<String> getObservableString(CourseDocProgress courseDocProgress) {
        if (resource != null) {
            ResourceType resourceType = resource.getType();
            if (resourceType == ResourceType.LESSON_DOCUMENT) {
                return UploadDocProgressStore.get(courseDocProgress).network();
            } else if (resourceType == ResourceType.LESSON_NDR_DOCUMENT) {
                return UploadNdrDocProgressStore.get(courseDocProgress).network();
            }
        }
        return Observable.just(null);
    }
}
