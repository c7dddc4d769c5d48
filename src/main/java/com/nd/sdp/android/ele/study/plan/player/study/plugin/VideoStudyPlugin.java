/*
 * Tracks which stretches of a video were watched and uploads them to a progress service.
 * setVideoProgressStart opens a StudyProgress at a video position and a wall-clock second. Pause,
 * finish, seek, destroy and the 30-second ReportHandle ticks close it through setVideoProgressEnd,
 * which orders the positions and queues the segment. VideoUploadTask takes the whole queue on each
 * pass and sends it as one MAC-signed batch under the session id from RESOURCE_INFO. Failed
 * batches wait in errorProgressInfoList and rejoin the queue on the next setVideoProgressEnd. The
 * lock on studyProgressInfoList guards the queue, the error list and the task field.
 */
package com.nd.sdp.android.ele.study.plan.player.study.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.android.ele.study.plan.player.model.ResPlayVo;
import com.nd.sdp.android.ele.study.plan.player.model.StudyProgress;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.sdp.android.ele.study.plan.player.service.ServiceManager;
import com.nd.sdp.android.ele.study.plan.player.utils.MacUtil;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class VideoStudyPlugin extends VideoPlugin {

    private static final int UPLOAD_INTERVAL = 30 * 1000;
    /**
     * Set by onBeforeVideoPlay and cleared by onAfterVideoPlay, so only a play that passed through
     * onBeforeVideoPlay opens a segment at its requested position.
     */
    private boolean isFirstPlay = false;
    /**
     * Read by the upload loop to decide whether to keep polling and whether to keep failed
     * batches. It is true from play start until pause, finish or error.
     */
    private boolean isVideoPlay = false;
    /**
     * Gates uploading in the loop and is written by setVideoProgressEnd. Every call in this class
     * passes true.
     */
    private boolean canReport = true;
    /**
     * The open segment: start position in seconds of video and start time in seconds since the
     * epoch, or null when none is open.
     */
    private StudyProgress studyProgressInfo;
    /**
     * Per instance, so segments are uploaded by this player's own task with its own session id.
     */
    private List<StudyProgress> studyProgressInfoList = new ArrayList<>();
    /**
     * Batches whose upload failed while playing. The next setVideoProgressEnd moves them back into
     * the queue.
     */
    private List<StudyProgress> errorProgressInfoList = new ArrayList<>();
    private VideoUploadTask videoUploadTask;
    private ReportHandle handler;
    private ResPlayVo resInfo;


    public VideoStudyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);

        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            resInfo = (ResPlayVo) bundle.getSerializable("RESOURCE_INFO");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long position) {
        isFirstPlay = true;
        return super.onBeforeVideoPlay(video, position);
    }

    @Override
    public void onAfterVideoPlay(Video video, long position) {
        // Opens a segment at the requested position only after onBeforeVideoPlay. The flag is
        // cleared either way.
        if (isFirstPlay) {
            setVideoProgressStart(position);
        }
        isFirstPlay = false;
    }

    @Override
    public boolean onBeforeVideoPlayStart() {
        // Opens a segment at the player's current time if none is open, for example on resume
        // after a pause closed the previous one.
        if (studyProgressInfo == null) {
            long time = getVideoPlayer().getTime();
            setVideoProgressStart(time);
        }
        return super.onBeforeVideoPlayStart();
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        isVideoPlay = true;
        // isVideoPlay is already true here, so a fresh loop does not exit on its empty queue.
        resetTask();
        // One tick chain per play run. Pause, finish and error stop and clear it, so the next
        // start posts a new one.
        if (handler == null) {
            handler = new ReportHandle();
            handler.sendEmptyMessageDelayed(0, UPLOAD_INTERVAL);
        }
    }

    @Override
    public void onVideoPause() {
        // Closes the open segment at the paused time. The next start opens a new one in
        // onBeforeVideoPlayStart.
        long time = getVideoPlayer().getTime();
        setVideoProgressEnd(time, true);
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        isVideoPlay = false;
    }

    @Override
    public void onVideoFinish(VideoState videoState) {
        // On finish the segment ends at the full length, capped to the resource duration by
        // verificationTime.
        setVideoProgressEnd(getVideoPlayer().getLength(), true);
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        isVideoPlay = false;
    }

    @Override
    public void onPlayError(VideoState videoState, ErrorInfo errorInfo) {
        // Stops the ticks but does not close the open segment. A later end event closes it.
        super.onPlayError(videoState, errorInfo);
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        isVideoPlay = false;
    }

    @Override
    public void onVideoSeek(long seekTo) {
        // Closes the watched span at the pre-seek time and opens a new one at the target, so the
        // jump itself is not counted.
        setVideoProgressEnd(getVideoPlayer().getTime(), true);
        setVideoProgressStart(seekTo);
    }

    @Override
    public void onAppDestroy() {
        // Closes any open segment at the video's last recorded position before the ticks stop.
        if (getVideo() != null) {
            setVideoProgressEnd(getVideo().getLastPosition(), true);
        }
        if (handler != null) {
            handler.stop();
            handler = null;
        }
    }

    /**
     * Caps a second count at the resource duration; without resInfo the value passes through. With
     * duration 300, 305 becomes 300 and lower values stay as they are.
     */
    private int verificationTime(int time) {
        int newTime = time;
        if (resInfo != null) {
            int duration = (int) resInfo.getDuration();
            if (time > duration) {
                newTime = duration;
            }
        }
        return newTime;
    }

    private void setVideoProgressStart(long time) {
        // Divides by 1000 to get whole seconds before capping, so 65432 becomes 65.
        int startPosition = verificationTime((int) (time / 1000));
        studyProgressInfo = new StudyProgress();
        studyProgressInfo.setStartPosition(startPosition);
        studyProgressInfo.setStartTime((int) (System.currentTimeMillis() / 1000));
    }

    private void setVideoProgressEnd(long time, boolean canReport) {
        this.canReport = canReport;
        if (studyProgressInfo != null) {
            int intTime = verificationTime((int) (time / 1000));
            // A zero-length segment, with the same second at start and end, is not queued, but the
            // open segment is still cleared below.
            if (intTime != studyProgressInfo.getStartPosition()) {
                // If the end lies before the start, the positions swap and the start time moves
                // back by the span. For start position 100 at t=1000 ending at 40, this gives
                // positions 40–100, end time 1000 and start time 1000 - 100 + 40 = 940.
                if (intTime < studyProgressInfo.getStartPosition()) {
                    studyProgressInfo.setEndPosition(studyProgressInfo.getStartPosition());
                    studyProgressInfo.setStartPosition(intTime);
                    studyProgressInfo.setEndTime(studyProgressInfo.getStartTime());
                    studyProgressInfo.setStartTime(
                            studyProgressInfo.getStartTime() - studyProgressInfo.getEndPosition()
                                    + studyProgressInfo.getStartPosition());
                } else {
                    // The end time comes from the position span, not the clock. Start position 10
                    // at t=1000 ending at 40 gives end time 1030, however much real time passed.
                    studyProgressInfo.setEndPosition(intTime);
                    studyProgressInfo.setEndTime(studyProgressInfo.getStartTime() + studyProgressInfo
                            .getEndPosition() - studyProgressInfo.getStartPosition());
                }
                synchronized (studyProgressInfoList) {
                    // Skips a segment equal to one already queued. A newly added segment restarts
                    // the loop if the previous loop has ended.
                    if (!studyProgressInfoList.contains(studyProgressInfo)) {
                        studyProgressInfoList.add(studyProgressInfo);
                        resetTask();
                    }
                }
            }
            studyProgressInfo = null;
        }

        // Failed batches rejoin the queue on every end event, even when no segment was open.
        synchronized (studyProgressInfoList) {
            if (errorProgressInfoList != null && !errorProgressInfoList.isEmpty()) {
                studyProgressInfoList.addAll(errorProgressInfoList);
                errorProgressInfoList.clear();
            }
        }
    }

    private class ReportHandle extends Handler {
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
            // Ends the chain without reposting once stop() was called, the field was cleared or
            // there is no player.
            if (isRun && handler != null && getVideoPlayer() != null) {
                // While a segment is open, each tick closes it at the current time and opens the
                // next at the same point, so long viewing is uploaded in 30-second slices.
                if (studyProgressInfo != null) {
                    long time = getVideoPlayer().getTime();
                    setVideoProgressEnd(time, true);
                    setVideoProgressStart(time);
                }
                handler.sendEmptyMessageDelayed(0, UPLOAD_INTERVAL);
            }
        }
    }

    private void resetTask() {
        // Shares the loop's exit lock, so a task about to clear the field is never taken for a
        // running one.
        synchronized (studyProgressInfoList) {
            if (videoUploadTask == null) {
                videoUploadTask = new VideoUploadTask();
                videoUploadTask.execute();
            }
        }
    }

    private class VideoUploadTask extends SafeAsyncTask {
        private VideoUploadTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Object call() throws Exception {
            while (true) {
                // The loop ends and the field is reset in one step under the queue's lock, so a
                // segment queued after that finds no task and resetTask starts a new loop.
                synchronized (studyProgressInfoList) {
                    // The loop ends only when nothing is queued and the video is not playing.
                    if (studyProgressInfoList.isEmpty() && !isVideoPlay) {
                        videoUploadTask = null;
                        return null;
                    }
                }
                if (canReport && !studyProgressInfoList.isEmpty()) {
                    // The whole queue is copied and cleared under the lock, so new segments can be
                    // queued while this batch uploads.
                    List<StudyProgress> listReporting = new ArrayList<>();
                    synchronized (studyProgressInfoList) {
                        listReporting.addAll(studyProgressInfoList);
                        studyProgressInfoList.clear();
                    }
                    try {
                        List<UploadDataParam> uploadDataParamList = new ArrayList<>();
                        for (StudyProgress studyProgress : listReporting) {
                            UploadDataParam uploadDataParam = new UploadDataParam();
                            uploadDataParam.setPs(studyProgress.getStartPosition());//起始位置
                            uploadDataParam.setPe(studyProgress.getEndPosition());//结束位置
                            uploadDataParam.setTs(studyProgress.getStartTime());//起始时间
                            uploadDataParam.setTe(studyProgress.getEndTime());//结束时间
                            uploadDataParamList.add(uploadDataParam);
                        }
                        Gson gson = new Gson();
                        String paramListStr = gson.toJson(uploadDataParamList);
                        // The MAC covers the Gson JSON of the same batch list that is sent as the
                        // body.
                        String macBody = MacUtil.getMacBody(paramListStr);
                        // All segments of the batch go in one request, and the loop waits for the
                        // first response item before going on.
                        ServiceManager.getProgressApi()
                                .uploadVideoProgress(resInfo.getSessionVo().getProgressSessionId(),
                                        macBody,
                                        uploadDataParamList)
                                .toBlocking()
                                .first();
                    } catch (Exception e) {
                        // A failed batch is kept only while playing. It waits in
                        // errorProgressInfoList and is retried only after a later
                        // setVideoProgressEnd moves it back.
                        if (isVideoPlay) {
                            synchronized (studyProgressInfoList) {
                                errorProgressInfoList.addAll(listReporting);
                            }
                        }
                    }
                }
                // One-second pause between passes of the loop.
                Thread.sleep(1000);
            }
        }
    }
}
