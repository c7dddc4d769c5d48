/*
 * Records the stretches of a video the user watches and uploads them to a study session from a
 * background loop. Player callbacks open a StudyProgress at a start position and close it on
 * pause, seek, finish, page exit or each ReportHandle tick. Positions are kept in whole seconds
 * and capped at the resource duration, and closed, non-empty stretches are queued in
 * studyProgressInfoList. VideoUploadTask polls that queue once a second while it has items or the
 * video plays, resolves currentSessionId when it is empty, and posts the queue as MAC-signed JSON,
 * gated by the canReport flag that the last closing call set. Report rules and trial limits come
 * from the player arguments, and a seek guard refuses jumps past the furthest position reached
 * when videoresource_drawable is false.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageBuilder;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.core.utils.ToastUtil;
import com.nd.sdp.android.ele.study.plan.player.model.StudyProgress;
import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo;
import com.nd.hy.android.lesson.data.model.CourseVideoProgress;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.hy.android.lesson.data.model.UserVideoVo;
import com.nd.hy.android.lesson.data.store.BusinessCourseStudyActivityStore;
import com.nd.hy.android.lesson.data.store.NewUploadVideoProgressStore;
import com.nd.hy.android.lesson.data.store.UploadNdrVideoProgressStore;
import com.nd.hy.android.lesson.data.store.UploadVideoProgressStore;
import com.nd.hy.android.lesson.data.store.UserVideoVoStore;
import com.nd.hy.android.lesson.utils.ELessonMacUtil;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 视频进度上报<br/>
 */

public class VideoStudyPlugin extends VideoPlugin {

    /**
     * Value of video_report_status that turns recording off: setVideoProgressStart and
     * setVideoProgressEnd do nothing while the status equals it.
     */
    public static final int REPORT_STATUS_CLOSE = 0;
    /**
     * Value of video_report_status that starts the upload task on play and, when
     * video_report_interval is positive, a ReportHandle firing at that interval in seconds.
     */
    public static final int REPORT_STATUS_OPEN = 1;

    /**
     * Per instance, so segments queued by this player are uploaded by its own task, along with
     * its own session id.
     */
    private List<StudyProgress> studyProgressInfoList = new ArrayList<>();
    /**
     * Stretches whose upload failed while the video still played; the next setVideoProgressEnd
     * moves them back into studyProgressInfoList.
     */
    private List<StudyProgress> errorProgressInfoList = new ArrayList<>();
    /**
     * Running upload loop, or null; the loop sets it back to null as it ends so resetTask can
     * start a new one.
     */
    private VideoUploadTask videoUploadTask;

    /**
     * The open stretch, with start position and start time set; null when nothing is being
     * recorded.
     */
    private StudyProgress studyProgressInfo;
    /**
     * Periodic tick that splits the open stretch; created on play start, then stopped and cleared
     * on pause, finish and page exit.
     */
    private ReportHandle handler;
    /**
     * True from play start until pause, finish, error or exit; it keeps the upload loop running
     * even while the queue is empty.
     */
    private boolean isVideoPlay;
    /**
     * Set by onBeforeVideoPlay so that the following onAfterVideoPlay opens one stretch at the
     * requested start progress.
     */
    private boolean isFirstPlay = false;
    /**
     * Read once by initReportRule; its duration caps every recorded position in verificationTime.
     */
    private VideoResource videoResource;
    /**
     * Replaced in onAppStart by the objects passed in the player arguments; these supply the ids
     * for the session lookup and the experience config.
     */
    private PlatformResource resource = new PlatformResource();
    private PlatformCourseInfo courseInfo = new PlatformCourseInfo();
    /**
     * Becomes true once initReportRule finds a VideoResource, so the rules are read once per
     * instance; otherwise it stays false and the next play retries.
     */
    private boolean isReportRuleReday;

    /**
     * 试看类型的视频的允许的上报开关
     */
    private boolean isExperience;
    /**
     * 视频试看时长
     */
    private Integer expLength;

    /**
     * video_report_status from the resource's extra data: null means reporting at the 30-second
     * default, REPORT_STATUS_OPEN means the configured interval, and REPORT_STATUS_CLOSE means no
     * recording.
     */
    private Integer videoReportStatus;
    /**
     * 视频上报时间间隔
     */
    private Integer videoReportInterval;

    /**
     * Tick interval in seconds, used when no report status is configured.
     */
    private final int defaultReportInterval = 30;

    /**
     * Session the stretches are uploaded to; filled before play or later by the upload loop.
     */
    private String currentSessionId;

    public VideoStudyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * Last value given to setVideoProgressEnd; the upload loop only sends while it is true, so a
     * seek or an ordinary pause holds queued stretches until a tick, finish, exit or trial-limit
     * pause sets it again.
     */
    private boolean canReport = true;


    /**
     * Before each play, loads the report rules and tries to resolve the session id with blocking
     * network calls: first the current session of the course study activity, then the user video
     * record. Any failure is only printed, and an empty id is left for the upload loop to retry.
     */
    @Override
    public boolean onBeforeVideoPlay(Video video, long progress) {
        isFirstPlay = true;
        initReportRule();
        try {
            String courseId = courseInfo.getCourseId();
            String resourceId = resource.getResourceId();
            String contextId = courseInfo.getContextId();
            String userId = UCManagerUtil.getUserId();
            String lessonId = resource.getLessonId();
            int resourceType = resource.getOriginalType();
            BusinessCourseStudyActivityVo businessCourseStudyActivityVo = BusinessCourseStudyActivityStore.get(
                    courseId, resourceId, resourceType, lessonId, 0L, userId)
                    .network()
                    .toBlocking()
                    .first();
            if (businessCourseStudyActivityVo != null) {
                currentSessionId = businessCourseStudyActivityVo.getCurrentSessionId();
            }

            if (StringUtils.isEmpty(currentSessionId)) {
                // Context key for the fallback lookup, with the contextId prefix left out when
                // empty: contextId c1, course 42 and lesson 7 give
                // "c1.businesscourse_2:42.lesson:7".
                StringBuffer contextIdSB = new StringBuffer();
                if (!StringUtils.isEmpty(contextId)) {
                    contextIdSB.append(contextId + ".");
                }
                contextIdSB.append("businesscourse_2:");
                contextIdSB.append(courseId);
                contextIdSB.append(".lesson:");
                contextIdSB.append(lessonId);

                UserVideoVo userVideoVo = UserVideoVoStore.get(
                        resourceId,
                        contextIdSB.toString()
                        , userId).network().toBlocking().first();
                if (userVideoVo != null) {
                    currentSessionId = userVideoVo.getId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onBeforeVideoPlay(video, progress);
    }

    /**
     * 初始化上报规则
     */
    private void initReportRule() {
        // Runs only until a VideoResource is found in the arguments. Experience settings come from
        // resource and courseInfo, which onAppStart must already have set. Report status and
        // interval are cast to Integer from the resource's extra data, so either may be null.
        if (!isReportRuleReday) {
            Bundle bundle = getVideoPlayer().getArguments();
            if (bundle != null) {
                videoResource = (VideoResource) bundle.getSerializable(VideoResource.class
                        .getSimpleName());
                if (videoResource != null) {
                    HashMap courseExperienceConfig = ExperienceUtil.getExperienceConfig(resource, courseInfo);
                    isExperience = ExperienceUtil.isCanExperience(courseExperienceConfig);
                    expLength = ExperienceUtil.getExpLength(courseExperienceConfig);
                    videoReportStatus = (Integer) videoResource.getExData().get("video_report_status");
                    videoReportInterval = (Integer) videoResource.getExData().get("video_report_interval");
                    isReportRuleReday = true;
                }
            }
        }
    }

    /**
     * Opens the first stretch at the progress play began from, but only on the first call after
     * onBeforeVideoPlay.
     */
    @Override
    public void onAfterVideoPlay(Video video, long progress) {
        if (isFirstPlay) {
            setVideoProgressStart(progress);
        }
        isFirstPlay = false;
    }

    /**
     * Keeps a stretch already opened by onAfterVideoPlay or a seek rather than restarting it.
     */
    @Override
    public boolean onBeforeVideoPlayStart() {
        // 没有进行中的进度记录时，从当前播放位置开始记录
        if (studyProgressInfo == null) {
            long current = getVideoPlayer().getTime();
            setVideoProgressStart(current);
        }
        return super.onBeforeVideoPlayStart();
    }

    /**
     * Sets the playing flag, which keeps the upload loop alive, and starts the loop and the tick.
     * With no status, both start with the 30-second default; with REPORT_STATUS_OPEN, the tick
     * starts only for a positive interval; any other status starts neither. An existing handler is
     * kept, so repeated starts never stack ticks.
     */
    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        isVideoPlay = true;
        if (videoReportStatus == null) {
            resetTask();
            if (handler == null) {
                handler = new ReportHandle();
                handler.sendEmptyMessageDelayed(0, defaultReportInterval * 1000);
            }
        } else if (videoReportStatus == REPORT_STATUS_OPEN) {
            resetTask();
            if (videoReportInterval != null && videoReportInterval > 0 && handler == null) {
                handler = new ReportHandle();
                handler.sendEmptyMessageDelayed(0, videoReportInterval * 1000);
            }
        }
    }

    /**
     * Closes the open stretch at the current time. Upload is allowed at once only for a trial
     * video whose trial length is reached; otherwise canReport goes false and the queue waits. The
     * tick is stopped before the field is cleared so that a pending message does nothing.
     */
    @Override
    public void onVideoPause() {
        boolean endCanReport = false;
        long currentPosition = getVideoPlayer().getTime();
        // For example, expLength 300 with a player time of 300 or more makes endCanReport true;
        // expLength is compared directly with the player time.
        if (isExperience && expLength != null && expLength <= currentPosition) {
            endCanReport = true;
        }
        setVideoProgressEnd(currentPosition, endCanReport);
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        isVideoPlay = false;
    }

    /**
     * Closes the stretch at the full length, which verificationTime may cap, with reporting
     * allowed, then stops the tick and clears the playing flag so the loop ends once the queue
     * drains.
     */
    @Override
    public void onVideoFinish(VideoState videoState) {
        long currentPosition = getVideoPlayer().getLength();
        setVideoProgressEnd(currentPosition, true);//(最后的进度与视频长度一致)
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        isVideoPlay = false;
    }

    /**
     * Only clears the playing flag; any open stretch stays open and the tick is not stopped here.
     */
    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        super.onPlayError(videoState, errorInfo);
        isVideoPlay = false;
    }

    /**
     * Returns the inverse of canSeek, so true only when videoresource_drawable is false and the
     * target lies past the furthest position reached. That position, stored as
     * videoresource_drawable_pos, first advances to the current time: with 120000 stored, current
     * 150000 and target 200000, it becomes 150000 and the call returns true; a target of 140000
     * returns false.
     */
    @Override
    public boolean onBeforeVideoSeek(long progress) {
        boolean canSeek = true;
        VideoPlayer videoPlayer = getVideoPlayer();
        long currentPosition = videoPlayer.getTime();

        Bundle bundle = videoPlayer.getArguments();
        VideoResource currentVideoResource = (VideoResource) bundle.getSerializable(
                VideoResource.class
                        .getSimpleName());
        if (currentVideoResource != null) {
            ExtendData exData = currentVideoResource.getExData();

            Object drawableObj = exData.get("videoresource_drawable");
            if (drawableObj != null) {
                boolean drawable = (boolean) drawableObj;
                if (!drawable) {
                    Object drawablePosObj = exData.get("videoresource_drawable_pos");
                    if (drawablePosObj != null) {
                        long drawablePos = (long) drawablePosObj;
                        if (currentPosition > drawablePos) {
                            drawablePos = currentPosition;
                            exData.put("videoresource_drawable_pos", drawablePos);
                        }

                        if (progress > drawablePos) {
                            canSeek = false;
                        }
                    }
                }
            }
        }
        return !canSeek;
    }

    /**
     * Closes the stretch at the position before the jump without allowing upload, then opens a new
     * one at the target, so the skipped span is never recorded.
     */
    @Override
    public void onVideoSeek(long progress) {
        long currentPosition = getVideoPlayer().getTime();
        setVideoProgressEnd(currentPosition, false);
        setVideoProgressStart(progress);

    }

    @Override
    public boolean onBeforeVideoPause() {
        return super.onBeforeVideoPause();
    }

    /**
     * Takes resource and course info from the player arguments; these must be set before the first
     * play, because initReportRule and the session lookup read them.
     */
    @Override
    public void onAppStart() {
        super.onAppStart();

        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            resource = (PlatformResource) bundle.getSerializable(PlatformResource.class
                    .getSimpleName());
            courseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class
                    .getSimpleName());
        }
    }

    /**
     * Closes the open stretch at the video's last position with reporting allowed, so the loop can
     * still send it.
     */
    @Override
    public void onAppDestroy() {
        if (getVideo() != null) {
            setVideoProgressEnd(getVideo().getLastPosition(), true);
        }
        // Nothing plays any more (the page was left while the video played): the upload loop of
        // this player ends once its stretches are sent, and the next player's stretches go to its
        // own session.
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        isVideoPlay = false;
    }

    /**
     * For a logged-in user, unless reporting is closed, opens a new stretch and overwrites any
     * open one. The position is in whole seconds, capped by verificationTime, and the start time
     * is in epoch seconds; for example, 65432 ms gives start position 65.
     */
    private void setVideoProgressStart(long startPosition) {
        if (UCManagerUtil.isUserLogin() && (videoReportStatus == null || videoReportStatus != REPORT_STATUS_CLOSE)) {
            int vaildPosition = verificationTime((int) (startPosition / 1000));
            studyProgressInfo = new StudyProgress();
            studyProgressInfo.setStartPosition(vaildPosition);
            studyProgressInfo.setStartTime((int) (System.currentTimeMillis() / 1000));
        }
    }

    /**
     * Stores canReport first, even when nothing is closed. Then, for a logged-in user with
     * reporting not closed, it closes the open stretch and merges failed stretches back into the
     * queue. A stretch whose end equals its start is dropped, and the open stretch is cleared
     * either way.
     */
    private void setVideoProgressEnd(long endPosition, boolean canReport) {
        this.canReport = canReport;
        if (UCManagerUtil.isUserLogin() && (videoReportStatus == null || videoReportStatus != REPORT_STATUS_CLOSE)) {
            if (studyProgressInfo != null) {
                int vaildPosition = verificationTime((int) (endPosition / 1000));

                // End times are derived from the position span, not from the clock, so a stretch's
                // time span always equals its position span.
                if (vaildPosition != studyProgressInfo.getStartPosition()) {
                    //快退的处理逻辑
                    if (vaildPosition < studyProgressInfo.getStartPosition()) {
                        // The backward case swaps the positions and dates the span back from the
                        // start time: start 100 at time 1000 and end 40 give positions 40 to 100
                        // and times 940 to 1000.
                        studyProgressInfo.setEndPosition(studyProgressInfo.getStartPosition());
                        studyProgressInfo.setStartPosition(vaildPosition);

                        studyProgressInfo.setEndTime(studyProgressInfo.getStartTime());
                        studyProgressInfo.setStartTime(studyProgressInfo.getStartTime() - studyProgressInfo.getEndPosition() + studyProgressInfo.getStartPosition());
                    } else {
                        //正常逻辑
                        studyProgressInfo.setEndPosition(vaildPosition);
                        // The forward case: start 40 at time 1000 and end 70 give end time 1030.
                        studyProgressInfo.setEndTime(studyProgressInfo.getStartTime() + studyProgressInfo.getEndPosition() - studyProgressInfo.getStartPosition());
                    }

                    // Locked because the upload loop drains this list on its own thread. The
                    // contains check keeps the same object from being queued twice, and resetTask
                    // starts the loop again if it has ended.
                    synchronized (studyProgressInfoList) {
                        if (!studyProgressInfoList.contains(studyProgressInfo)) {
                            studyProgressInfoList.add(studyProgressInfo);
                            resetTask();
                        }
                    }
                }
                studyProgressInfo = null;
            }

            // Failed stretches rejoin the queue only here, so they are retried only after the next
            // closing call.
            if (errorProgressInfoList != null && !errorProgressInfoList.isEmpty()) {
                synchronized (studyProgressInfoList) {
                    studyProgressInfoList.addAll(errorProgressInfoList);
                }
                errorProgressInfoList.clear();
            }
        }
    }

    private void resetTask() {
        // Only one upload task runs at a time for this instance.
        // Later calls just add to the shared queue that the running loop reads.
        if (videoUploadTask == null) {
            videoUploadTask = new VideoUploadTask();
            videoUploadTask.execute();
        }
    }

    /**
     * Background loop that runs once a second while the queue has stretches or the video plays,
     * and tries one step whenever canReport is true and the queue is not empty. A step either
     * resolves currentSessionId with the same lookup as onBeforeVideoPlay, leaving the upload for
     * the next pass, or takes the whole queue under its lock and posts it in one request.
     */
    private class VideoUploadTask extends SafeAsyncTask {

        @Override
        public Object call() throws Exception {

            while (!studyProgressInfoList.isEmpty() || isVideoPlay) {
                if (canReport && !studyProgressInfoList.isEmpty()) {

                    List<StudyProgress> listReporting = new ArrayList<>();
                    try {
                        if (StringUtils.isEmpty(currentSessionId)) {
                            String courseId = courseInfo.getCourseId();
                            String resourceId = resource.getResourceId();
                            String contextId = courseInfo.getContextId();
                            String userId = UCManagerUtil.getUserId();
                            String lessonId = resource.getLessonId();
                            int resourceType = resource.getOriginalType();
                            BusinessCourseStudyActivityVo businessCourseStudyActivityVo = BusinessCourseStudyActivityStore.get(
                                    courseId, resourceId, resourceType, lessonId, 0L, userId)
                                    .network()
                                    .toBlocking()
                                    .first();
                            if (businessCourseStudyActivityVo != null) {
                                currentSessionId = businessCourseStudyActivityVo.getCurrentSessionId();
                            }
                            if (StringUtils.isEmpty(currentSessionId)) {
                                StringBuffer contextIdSB = new StringBuffer();
                                if (!StringUtils.isEmpty(contextId)) {
                                    contextIdSB.append(contextId + ".");
                                }
                                contextIdSB.append("businesscourse_2:");
                                contextIdSB.append(courseId);
                                contextIdSB.append(".lesson:");
                                contextIdSB.append(lessonId);

                                UserVideoVo userVideoVo = UserVideoVoStore.get(
                                        resourceId,
                                        contextIdSB.toString()
                                        , userId).network().toBlocking().first();
                                if (userVideoVo != null) {
                                    currentSessionId = userVideoVo.getId();
                                }
                            }
                        } else {

                            // Each stretch becomes ps, pe, ts and te. The Gson JSON of the list
                            // goes through ELessonMacUtil.getMacBody and is sent with the list
                            // under the session id, blocking on the first response before
                            // refreshAfterProgress runs.
                            List<UploadDataParam> uploadDataParamList = new ArrayList<>();
                            synchronized (studyProgressInfoList) {
                                listReporting.addAll(studyProgressInfoList);
                                studyProgressInfoList.clear();
                            }

                            for (StudyProgress studyProgress : listReporting) {
                                UploadDataParam uploadDataParam = new UploadDataParam();
                                uploadDataParam.setPs(studyProgress.getStartPosition());
                                uploadDataParam.setPe(studyProgress.getEndPosition());
                                uploadDataParam.setTs(studyProgress.getStartTime());
                                uploadDataParam.setTe(studyProgress.getEndTime());
                                uploadDataParamList.add(uploadDataParam);
                            }
                            Gson gson = new Gson();
                            String noMacData = gson.toJson(uploadDataParamList);
                            String macData = ELessonMacUtil.getMacBody(noMacData);
                            NewUploadVideoProgressStore
                                    .get(currentSessionId, macData, uploadDataParamList)
                                    .network().toBlocking().first();

                            MethodBridgeUtil.refreshAfterProgress();

                        }
                    } catch (Exception e) {
                        // The toast is posted to the main thread because this code runs on the
                        // task's thread.
                        Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                Context context = AppContextUtil.getContext();
                                if (context != null) {
                                    ToastUtil.showShort(context.getString(R.string.e_lesson_upload_progress_failed));
                                }
                            }
                        });

                        // Failed stretches are kept for retry only while the video plays; once
                        // playback has stopped they are dropped. A failure during the session
                        // lookup leaves the queue untouched, because nothing was taken from it.
                        if (isVideoPlay && !listReporting.isEmpty()) {
                            errorProgressInfoList.addAll(listReporting);
                        }
                    }
                }
                // Pause between passes; it is also the wait before a blocked or failed step is
                // tried again.
                Thread.sleep(1000);
            }

            // Cleared only after the loop exits, so resetTask starts a fresh task for stretches
            // queued later.
            videoUploadTask = null;

            return null;
        }
    }

    /**
     * Picks a progress store by resource type, one for LESSON_VIDEO and one for LESSON_NDR_VIDEO;
     * any other type, or a null resource, gives an Observable that emits null.
     */
    private Observable<String> getObservableString(CourseVideoProgress courseVideoProgress) {
        if (resource != null) {
            ResourceType resourceType = resource.getType();
            if (resourceType == ResourceType.LESSON_VIDEO) {
                return UploadVideoProgressStore.get(courseVideoProgress).network();
            } else if (resourceType == ResourceType.LESSON_NDR_VIDEO) {
                return UploadNdrVideoProgressStore.get(courseVideoProgress).network();
            }
        }
        return Observable.just(null);
    }

    /**
     * Main-thread tick that splits the open stretch at the current time. The closed part is queued
     * with reporting allowed and the next part opens at the same point; the tick then schedules
     * itself again at the default or configured interval.
     */
    private class ReportHandle extends Handler {
        /**
         * Cleared by stop, so a message already queued when the tick is replaced neither splits a
         * stretch nor reschedules.
         */
        private boolean isRun = true;

        public void stop() {
            isRun = false;
        }

        @Override
        public void handleMessage(Message msg) {
            if (isRun && handler != null && getVideoPlayer() != null) {
                if (studyProgressInfo != null) {
                    long currPostion = getVideoPlayer().getTime();
                    setVideoProgressEnd(currPostion, true);
                    setVideoProgressStart(currPostion);
                }
                // When a status is set, videoReportInterval is used; a handler exists in that case
                // only when the status was REPORT_STATUS_OPEN with a positive interval.
                if (videoReportStatus == null) {
                    handler.sendEmptyMessageDelayed(0, defaultReportInterval * 1000);
                } else {
                    handler.sendEmptyMessageDelayed(0, videoReportInterval * 1000);
                }
            }

        }
    }

    /**
     * Caps a position in seconds at the resource duration and reports any overshoot: 605 against a
     * duration of 600 returns 600 and sends a diagnostic. Without a VideoResource, the value
     * passes through unchanged.
     */
    private int verificationTime(int time) {

        if (videoResource != null) {
            int resourceDuration = (int) videoResource.getDuration();
            if (time > resourceDuration) {
                uploadVerificationTimeMessage(time, resourceDuration);
                return resourceDuration;
            }
        }

        return time;
    }

    /**
     * Builds a multi-line diagnostic with the out-of-range time, the server's duration, and the
     * player's length and current time for the active video.
     */
    private void uploadVerificationTimeMessage(int time, int resourceDuration) {
        VideoPlayer videoPlayer = getVideoPlayer();
        Video video = videoPlayer.getActiveVideo();
        String message = "结束时间：" + time + "\n";
        String serverMessage = "服务器发来的视频长度：" + resourceDuration + "\n";
        String playLength = "播放器获取的长度：" + videoPlayer.getLength() + "\n";
        String playTime = "播放器获取的当前播放时间：" + videoPlayer.getTime() + "\n";
        String tipsMessage = "上报时间超出实际：\n";
        uploadErrorMessage(video, tipsMessage + message + serverMessage + playLength + playTime);

    }

    /**
     * Wraps the message with the video's title, id and URL as a VIDEO resource, plus a request
     * entry carrying only the URL, and hands it to the app's NotificationService. Any exception,
     * including one from a missing active video, is only logged.
     */
    private void uploadErrorMessage(Video video, String message) {
        try {
            String videouUrl = video.getVideoUrl();
            String videoTitle = video.getTitle();
            String videoId = video.getVideoId();

            UploadErrorMessage uploadErrorMessage = new UploadErrorMessage();
            uploadErrorMessage.errorMessage = new ErrorMessage();
            uploadErrorMessage.errorMessage.message = message;
            uploadErrorMessage.resourceMessage = MessageBuilder.buildResourceMessage(
                    com.nd.hy.android.error.log.model.ResourceType.VIDEO,
                    videoTitle,
                    videoId,
                    videouUrl);
            uploadErrorMessage.requestMessage = MessageBuilder.buildRequestMessage(
                    videouUrl,
                    "",
                    "",
                    "");

            NotificationService.get(getAppId()).onVideoError(uploadErrorMessage);

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }
}
