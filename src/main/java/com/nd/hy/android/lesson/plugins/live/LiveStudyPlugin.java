/*
 * Records which stretches of a recorded live lesson the user watched and uploads them as study
 * progress. Playback events from the event bus open and close a segment in studyProgressInfo, and
 * each closed segment joins the static pending list. A background RecordUploadTask drains that
 * list about once a second while playback is on. Each upload finds or creates a live session,
 * sends the segments with a MAC over their JSON, and on failure during playback parks them in
 * errorProgressInfoList for the next segment close to re-queue. Opening a resource resets all of
 * this state and retires any running loop.
 */
package com.nd.hy.android.lesson.plugins.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.utils.ToastUtil;
import com.nd.sdp.android.ele.study.plan.player.model.StudyProgress;
import com.nd.hy.android.lesson.data.model.BusinessCourseStudyActivityVo;
import com.nd.hy.android.lesson.data.model.LiveUploadDataParam;
import com.nd.hy.android.lesson.data.model.UserLiveVo;
import com.nd.hy.android.lesson.data.store.BusinessCourseStudyActivityStore;
import com.nd.hy.android.lesson.data.store.CreateLiveSessionStore;
import com.nd.hy.android.lesson.data.store.UploadLiveProgressStore;
import com.nd.hy.android.lesson.utils.ELessonMacUtil;
import com.nd.hy.android.lesson.utils.MethodBridgeUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * <p>直播录播统计</p>
 */
public class LiveStudyPlugin extends AbsCsPlugin {
    /**
     * Keys and action values read from the event maps; positions in them arrive in milliseconds.
     */
    private static final String PLAY_ACTION = "play_action";
    private static final String CURRENT_POSITION = "current_position";
    private static final String SEEK_TO = "seek_to";
    private static final String ACTION_PLAY = "action_play";
    private static final String ACTION_PAUSE = "action_pause";
    private static final String ACTION_SEEK = "action_seek";
    private static final String ACTION_FINISH = "action_finish";
    private static final String ACTION_REPORT = "action_report";
    private static final String TAG = LiveStudyPlugin.class.getName();
    /**
     * Segment that is currently open, started by setRecordProgressStart and closed by
     * setRecordProgressEnd; null when none is open.
     */
    private StudyProgress studyProgressInfo;
    /**
     * Segments whose upload failed while playback was on; setRecordProgressEnd moves them back
     * into the pending list.
     */
    private List<StudyProgress> errorProgressInfoList = new ArrayList<>();
    /**
     * Set on open and cleared on close, while mUploadResource keeps the last opened resource.
     */
    private PlatformResource mCurrentResource;
    /**
     * Resource that pending segments belong to. It is kept after close so segments closed late
     * can still be uploaded.
     */
    private PlatformResource mUploadResource;
    /**
     * True from a play action until pause or finish. It keeps the upload loop alive while the
     * queue is empty and decides whether failed segments are kept for retry.
     */
    private boolean isRecordPlay;
    /**
     * Length in seconds given to the final segment built on a live-finish event.
     */
    public static final int DEFAULT_REPORT_INTERVAL = 30;

    public LiveStudyPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * 待上传的播放记录数据
     */
    private static List<StudyProgress> studyProgressInfoList = new ArrayList<>();
    /**
     * The one loop allowed to run. Nulling or replacing this field makes a running loop stop on
     * its next pass.
     */
    private RecordUploadTask mRecordUploadTask;

    @Override
    public void onCreated() {
        super.onCreated();
        // Registration is what lets the @ReceiveEvents methods below receive liveFinish and
        // RecordProgress events; onDestroy undoes it.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {
        switch (action) {
            case OPEN:
                this.mCurrentResource = platformResource;
                this.mUploadResource = platformResource;
                // Dropping the task reference makes any loop from the previous resource exit.
                // Because the pending list is static, clearing it also discards segments queued by
                // any other instance.
                this.mRecordUploadTask = null;
                this.studyProgressInfo = null;
                if (errorProgressInfoList != null) {
                    errorProgressInfoList.clear();
                }
                if (studyProgressInfoList != null) {
                    studyProgressInfoList.clear();
                }
                break;
            case CLOSE:
                this.mCurrentResource = null;
                break;
        }
        return super.onBeforeResourceAction(action, platformResource);
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.LiveFinish")
    private void liveFinish(MapScriptable map) {
        String resourceId = (String) map.get("resource_id");
        String courseId = (String) map.get("type_id");
        PlatformCourseInfo mVideoResource = getPlatformCourseInfo();

        // Ignores events that lack ids or belong to a course other than the one this plugin shows.
        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(courseId) || mVideoResource == null || !courseId.equals(mVideoResource.getCourseId())) {
            return;
        }

        int currentTime = 0;
        try {
            // The cast applies before the division, so 65432 ms becomes 65 s. A missing or
            // non-Integer value throws and leaves 0.
            currentTime = (int) map.get(CURRENT_POSITION) / 1000;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Builds a fixed segment from the final position and uploads it at once with type 1. For
        // example, 120 s gives positions 120 to 150 and an end time 30 s after the start time.
        setRecordProgressStart(currentTime);
        setRecordProgressEnd(currentTime + DEFAULT_REPORT_INTERVAL);
        uploadProgress(mVideoResource, 1);
    }

    private void onRecordPlay(int currentTime) {
        // The flag is set before resetTask so a newly started loop does not see an empty queue
        // with playback off and quit at once.
        isRecordPlay = true;
        resetTask();
        setRecordProgressStart(currentTime);
    }

    private void onRecordPause(int currentTime) {
        // Closing the segment queues it; clearing the flag afterwards lets the loop stop once the
        // queue is empty.
        setRecordProgressEnd(currentTime);
        isRecordPlay = false;
    }

    private void onRecordSeekTo(int currentTime, int seekTo) {
        // Closes the watched stretch at the old position and opens a new one at the seek target,
        // so the skipped range is not reported.
        setRecordProgressEnd(currentTime);
        setRecordProgressStart(seekTo);
    }

    private void onRecordFinish(int currentTime) {
        setRecordProgressEnd(currentTime);
        isRecordPlay = false;
    }

    private void resetTask() {
        // Starts a loop only when none is registered, so repeated plays or closes do not start a
        // second one while the first is registered.
        if (mRecordUploadTask == null) {
            mRecordUploadTask = new RecordUploadTask();
            mRecordUploadTask.execute();
        }
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.RecordProgress")
    private void uploadRecordProgress(MapScriptable map) {
        String resourceId = (String) map.get("resource_id");
        String courseId = (String) map.get("type_id");
        PlatformCourseInfo mVideoResource = getPlatformCourseInfo();

        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(courseId) || mVideoResource == null || !courseId.equals(mVideoResource.getCourseId())) {
            return;
        }
        String actionType = (String) map.get(PLAY_ACTION);

        int currentTime = 0;
        int seekTo = 0;
        try {
            currentTime = (int) map.get(CURRENT_POSITION) / 1000;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Actions other than these five have no effect.
        switch (actionType) {
            case ACTION_PLAY:
                onRecordPlay(currentTime);
                break;
            case ACTION_PAUSE:
                onRecordPause(currentTime);
                break;
            case ACTION_FINISH:
                onRecordFinish(currentTime);
                break;
            case ACTION_SEEK:
                try {
                    // Same millisecond-to-second conversion as the current position; on failure
                    // the seek target stays 0.
                    seekTo = (int) map.get(SEEK_TO) / 1000;
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
                onRecordSeekTo(currentTime, seekTo);
                break;
            case ACTION_REPORT:
                onReport(currentTime);
                break;
        }
    }

    private void onReport(int currentTime) {
        // Cuts the open segment and starts a new one at the same position, so long stretches of
        // play are uploaded in pieces rather than only at pause.
        setRecordProgressEnd(currentTime);
        setRecordProgressStart(currentTime);
    }

    private void setRecordProgressStart(int time) {
        // Does nothing for a logged-out user, so no segment is opened and later closes find
        // nothing to queue.
        if (UCManagerUtil.isUserLogin()) {
            studyProgressInfo = new StudyProgress();
            studyProgressInfo.setStartPosition(time);
            // The start time is wall-clock seconds; the end time is later derived from it instead
            // of being read from the clock.
            studyProgressInfo.setStartTime((int) (System.currentTimeMillis() / 1000));
        }
    }

    private void setRecordProgressEnd(int time) {
        if (UCManagerUtil.isUserLogin()) {
            if (studyProgressInfo != null) {
                // A close at the start position would give a zero-length segment, so it is not
                // queued.
                if (time != studyProgressInfo.getStartPosition()) {
                    if (time < studyProgressInfo.getStartPosition()) {
                        // Backward close: a segment started at 100 s at wall time 5000 and closed
                        // at 80 s becomes positions 80 to 100 and times 4980 to 5000. The start
                        // time is shifted back by the position span.
                        studyProgressInfo.setEndPosition(studyProgressInfo.getStartPosition());
                        studyProgressInfo.setStartPosition(time);

                        studyProgressInfo.setEndTime(studyProgressInfo.getStartTime());
                        studyProgressInfo.setStartTime(studyProgressInfo.getStartTime() - studyProgressInfo.getEndPosition() + studyProgressInfo.getStartPosition());
                    } else {
                        studyProgressInfo.setEndPosition(time);
                        // Forward close: a segment started at 100 s at wall time 5000 and closed
                        // at 130 s ends at 5030, which is the position span added to the start
                        // time.
                        studyProgressInfo.setEndTime(studyProgressInfo.getStartTime() + studyProgressInfo.getEndPosition() - studyProgressInfo.getStartPosition());
                    }
                    synchronized (studyProgressInfoList) {
                        // The contains check keeps a segment from being queued twice, and
                        // resetTask restarts the loop if it had already stopped.
                        if (!studyProgressInfoList.contains(studyProgressInfo)) {
                            studyProgressInfoList.add(studyProgressInfo);
                            resetTask();
                        }
                    }
                }
                // The open segment is dropped even when nothing was queued, so the next close
                // needs a new start first.
                studyProgressInfo = null;
            }

            // Failed segments return to the pending list here, on the next close, rather than
            // being retried directly.
            synchronized (errorProgressInfoList) {
                if (errorProgressInfoList != null && !errorProgressInfoList.isEmpty()) {
                    synchronized (studyProgressInfoList) {
                        studyProgressInfoList.addAll(errorProgressInfoList);
                    }
                    errorProgressInfoList.clear();
                }
            }
        }
    }

    private void uploadProgress(PlatformCourseInfo mVideoResource, final int type) {
        // Returns early, without taking the lock, when nothing is pending.
        if (studyProgressInfoList.isEmpty()) {
            return;
        }

        List<StudyProgress> listReporting = new ArrayList<>();
        // Snapshot and clear under the lock, so segments closed during the slow network calls wait
        // for the next round instead of being lost or sent twice.
        synchronized (studyProgressInfoList) {
            listReporting.addAll(studyProgressInfoList);
            studyProgressInfoList.clear();
        }

        try {
            //获取直播sessionId
            String courseId = mVideoResource.getCourseId();
            // Resource fields come from mUploadResource and course fields from the course info.
            // The store calls below block the calling thread until each one answers.
            String businessResourceId = mUploadResource.getResourceId();
            String contextId = mVideoResource.getContextId();
            String userId = UCManagerUtil.getUserId();
            String lessonId = mUploadResource.getLessonId();
            int resourceType = mUploadResource.getOriginalType();
            BusinessCourseStudyActivityVo businessCourseStudyActivityVo = BusinessCourseStudyActivityStore.get(courseId, businessResourceId, resourceType, lessonId, 0L, userId).network().toBlocking().first();
            String currentSessionId = null;
            if (businessCourseStudyActivityVo!=null){
                currentSessionId = businessCourseStudyActivityVo.getCurrentSessionId();
            }
            if (TextUtils.isEmpty(currentSessionId)) {
                // With no session, one is created under a context id such as
                // ctx.businesscourse_2:c1.lesson:l1, where the ctx. prefix is left out when
                // contextId is empty.
                StringBuffer contextIdSB = new StringBuffer();
                if (!TextUtils.isEmpty(contextId)) {
                    contextIdSB.append(contextId + ".");
                }
                contextIdSB.append("businesscourse_2:");
                contextIdSB.append(courseId);
                contextIdSB.append(".lesson:");
                contextIdSB.append(lessonId);
                //无session创建session
                UserLiveVo userLiveVo = CreateLiveSessionStore.get(businessResourceId, contextIdSB.toString(), userId).network().toBlocking().first();
                if (userLiveVo != null) {
                    currentSessionId = userLiveVo.getId();
                }
            }


            List<LiveUploadDataParam> uploadDataParamList = new ArrayList<>();
            // Each segment maps to positions ps/pe and times ts/te, tagged with the type (1 from
            // live finish, 2 from the loop).
            for (StudyProgress studyProgress : listReporting) {
                LiveUploadDataParam uploadDataParam = new LiveUploadDataParam();
                uploadDataParam.setPs(studyProgress.getStartPosition());
                uploadDataParam.setPe(studyProgress.getEndPosition());
                uploadDataParam.setTs(studyProgress.getStartTime());
                uploadDataParam.setTe(studyProgress.getEndTime());
                uploadDataParam.setType(type);
                uploadDataParamList.add(uploadDataParam);
            }
            // toString
            Gson gson = new Gson();
            String body = gson.toJson(uploadDataParamList);
            // The MAC is computed over the Gson JSON of the same list that is passed to the
            // upload.
            String mac = ELessonMacUtil.getMacBody(body);
            //上传
            UploadLiveProgressStore.get(currentSessionId, mac, uploadDataParamList).network().toBlocking().first();
            MethodBridgeUtil.refreshAfterProgress();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the steps above lands here. The toast is posted to the main thread
            // because this method may run off it.
            Observable.just(null).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            Context context = AppContextUtil.getContext();
                            if (context != null) {
                                ToastUtil.showShort(context.getString(R.string.e_lesson_upload_progress_failed));
                            }
                        }
                    });
            // Failed segments are kept for retry only while playback is on; otherwise they are
            // dropped.
            if (isRecordPlay) {
                synchronized (errorProgressInfoList) {
                    errorProgressInfoList.addAll(listReporting);
                }
            }
        }
    }

    /**
     * Background loop that uploads pending segments with type 2, about once a second.
     */
    private class RecordUploadTask extends SafeAsyncTask {
        @Override
        public Object call() throws Exception {
            // The course info is read once and used for the whole life of the loop.
            PlatformCourseInfo mVideoResource = getPlatformCourseInfo();
            while (true) {
                // Stops when superseded by an open or by a newer task, and leaves the field alone
                // in that case.
                if (mRecordUploadTask != RecordUploadTask.this) {
                    break;
                }
                // Stops and frees the slot when nothing is pending and playback is off, so the
                // next resetTask starts a fresh loop.
                if (studyProgressInfoList.isEmpty() && !isRecordPlay) {
                    mRecordUploadTask = null;
                    break;
                }
                uploadProgress(mVideoResource, 2);
                Thread.sleep(1000);
            }
            return null;
        }
    }
}
