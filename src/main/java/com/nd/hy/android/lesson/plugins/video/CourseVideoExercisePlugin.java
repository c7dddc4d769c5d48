/*
 * Places answer-state markers for in-video exercises along a strip scaled to the video length, and
 * opens a breakpoint exam screen when an exercise starts. Resource and course info come from the
 * player's argument bundle in onAppStart; the video resource comes from that bundle or, when it is
 * absent, from the JSON extra data of the resource's download task. Markers are built by
 * buildExerciseQuestionsViews and moved by refreshLocation when the strip's measured width
 * changes. The e_lesson_exercise_finish bus event records the result against mCurrentQuestion,
 * which startExercise sets, saves it back to the download record when the resource came from
 * there, and recolors the matching marker.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.activity.BreakPointExamActivity;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.data.model.BreakPointContentVo;
import com.nd.hy.android.lesson.model.BreakExamConfig;
import com.nd.hy.android.lesson.utils.ExperienceUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseNotification;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.exercise.listener.OnExerciseListener;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;
import com.nd.sdp.ele.android.video.exercise.plugins.VideoExercisePlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频界面课程习题插件
 */
public class CourseVideoExercisePlugin extends VideoExercisePlugin implements View.OnLayoutChangeListener {

    private static final int QUESTION_ANSWER_PASSED = 4;
    /**
     * Defaults keep these fields non-null until onAppStart replaces them with the values from the
     * player's argument bundle.
     */
    private PlatformResource  resource=new PlatformResource();
    private PlatformCourseInfo courseInfo=new PlatformCourseInfo();
    /**
     * Question whose exam was last opened; startExercise sets it, and refreshResult reads it to
     * key the stored result and to find the marker to recolor.
     */
    private VideoQuestion mCurrentQuestion;

    /**
     * Set in onDestroy and exposed through isDestroy().
     */
    private boolean isDestroy;

    public CourseVideoExercisePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registration is what delivers the exercise-finish event to refreshResult; onUnLoad
        // undoes it.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
    }


    @Override
    public void onCreated() {
        super.onCreated();
        // Lets onLayoutChange move the markers when the strip's width changes after they were
        // built.
        mRlExercise.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;

    }

    @Override
    public void onAppStart() {
        super.onAppStart();

        // Values are read when the app starts; later methods use these fields to find the download
        // task and the experience settings.
        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            resource=(PlatformResource)bundle.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo=(PlatformCourseInfo)bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
        }
    }

    /**
     * 根据当前习题构建习题UI图标，添加至mRlExercise
     */
    @Override
    protected void buildExerciseQuestionsViews() {
        // Returns early once isCreateDotView is set, so repeated calls do not rebuild the markers;
        // width changes are handled by refreshLocation instead.
        if (mRlExercise == null ||
                mVideoExercise == null ||
                getContext() == null ||
                isCreateDotView) {
            return;
        }
        mRlExercise.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<VideoQuestion> list = mVideoExercise.getVideoQuestions();
        // getLength is in milliseconds. Both guards below return before isCreateDotView is set, so
        // a later call can retry once the length and width are known; the zero-length guard also
        // prevents dividing by zero.
        int videoDurationSec = (int) (getLength() / 1000);
        if (videoDurationSec == 0) {
            Log.d(VideoExercisePlugin.class.getSimpleName(), "video length == 0");
            return;
        }
        if (mRlExercise.getWidth() == 0) {
            Log.d(VideoExercisePlugin.class.getSimpleName(), "mRlExercise length == 0");
            return;
        }

        final int seekBarPaddingValue = getSeekBarPaddingValue();
        // The usable track excludes the seek bar padding on both sides, so markers fall only
        // within the padded span.
        int rlLength = mRlExercise.getWidth()-seekBarPaddingValue*2;
        for (int i = 0; i < list.size(); i++) {
            VideoQuestion question = list.get(i);
            ImageButton exerciseView = (ImageButton) inflater.inflate(R.layout.plt_vd_exercise_question, null);
            // Scales the question's second onto the track: with width 1000 and padding 20 (track
            // 960), a 300 s video and a question at 75 s give 75 * 960 / 300 = 240, then 260 after
            // adding the padding. Multiplying before dividing keeps the integer math from losing
            // precision early.
            int x = question.getQuestionInTime() * rlLength / videoDurationSec;

            x = x + seekBarPaddingValue;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 距离左边的距离
            if (Build.VERSION.SDK_INT >= 17) {
                lp.setMarginStart(x);
            } else {
                lp.setMargins(x, 0, 0, 0);
            }
            if (question.isIsAnswered()) {
                exerciseView.setImageResource(R.drawable.e_lesson_ic_breakpoint_completed);
            } else {
                exerciseView.setImageResource(R.drawable.e_lesson_ic_breakpoint_uncompleted);
            }
            // The tag links the marker to its question; refreshQuestionAnswerStatus reads it to
            // find the marker to recolor.
            exerciseView.setTag(question);
            mRlExercise.addView(exerciseView, lp);
            exerciseView.setOnClickListener(this);
            Logger.debug(VideoExercisePlugin.class.getSimpleName(), " x = " + x + " length = " + videoDurationSec + " time = " + question.getQuestionInTime() + " width = " + mRlExercise.getWidth());
        }

        isCreateDotView = true;
    }

    @Override
    public void onStartExercise(VideoQuestion question, OnExerciseListener.Mode mode) {
        // Playback is paused before any lookup, so it stays paused even when no video resource is
        // found and no exam opens.
        pause();
        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            // The bundle's video resource is preferred; the copy stored with the download task is
            // the fallback.
            VideoResource videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
            if (videoResource != null) {
                startExercise(videoResource, question);
            } else {
                videoResource  = getDownloadVideoResource(resource);
                if (videoResource != null) {
                    startExercise(videoResource, question);
                }
            }
        }
    }

    @Override
    public boolean onBeforeVideoSeek(long aimedPosition) {
        boolean ret = true;

        Bundle bundle = getVideoPlayer().getArguments();
        if (bundle != null) {
            VideoResource videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
            if (videoResource == null) {
                videoResource = getDownloadVideoResource(resource);
            }

            if (videoResource != null) {
                // With expLength 60 the limit is 60000 ms, so a seek to 70000 ms returns true here
                // without asking the parent.
                HashMap experienceConfig = ExperienceUtil.getExperienceConfig(resource, courseInfo);
                boolean isCanExperience = ExperienceUtil.isCanExperience(experienceConfig);
                Integer expLength = ExperienceUtil.getExpLength(experienceConfig);
                if (isCanExperience && expLength != null) {
                    if (aimedPosition > (expLength * 1000)) {
                        return ret;
                    }
                }

                if(mVideoExercise!=null) {
                    // Likewise, if the first unanswered question sits at 120 s, any seek beyond
                    // 120000 ms returns true before the parent's check.
                    VideoQuestion firstQuestion = VideoExercisePlayer.get(getAppId()).findFirstUndoQuestion();
                    if (firstQuestion != null) {
                        long questionInTime = firstQuestion.getQuestionInTime();
                        if (aimedPosition > (questionInTime * 1000)) {
                            return ret;
                        }
                    }
                }
            }
        }
        // Only seeks within both limits, or made when no video resource is found, reach the
        // parent's check.
        ret = super.onBeforeVideoSeek(aimedPosition);
        return ret;
    }

    @Override
    protected boolean enterQuestion(long position) {
        boolean ret = false;
        // position is in milliseconds and is truncated to its whole second, so 75400 ms is checked
        // as second 75.
        if (VideoExercisePlayer.get(getAppId()).hasQuestionAtTime(position / 1000)) {
            // The notified question is the player's first unanswered one.
            VideoQuestion videoQuestion = VideoExercisePlayer.get(getAppId()).findFirstUndoQuestion();

            VideoExerciseNotification.getNotificationService(getAppId()).onStartExercise(videoQuestion, OnExerciseListener.Mode.DO);
            //记录当前的问题
            VideoExercisePlayer.get(getAppId()).getVideoQuestionReceiver().setVideoQuestion(videoQuestion);
            ret = true;
        }

        return ret;
    }


    public boolean isDestroy() {
        return isDestroy;
    }


    @ReceiveEvents(name = "e_lesson_exercise_finish")
    public void refreshResult(Boolean isAnswered) {
        // A null payload is ignored entirely.
        if (isAnswered != null) {
            // Must run before mCurrentQuestion is updated, because it reads the question's time to
            // build the result key. The result is not stored when mCurrentQuestion is null.
            setQuestionAnswerStatus(isAnswered);  //存储闯关视频习题回答结果

            if(mCurrentQuestion != null){
                mCurrentQuestion.setIsAnswered(isAnswered);

                refreshQuestionAnswerStatus();
            }
        }
    }

    private void refreshQuestionAnswerStatus() {
        // Nothing to recolor before the markers exist.
        if(mRlExercise == null || mRlExercise.getChildCount() <= 0){
            return;
        }

        for(int i=0; i < mRlExercise.getChildCount(); ++i){
            ImageButton dotView = (ImageButton) mRlExercise.getChildAt(i);
            VideoQuestion question = (VideoQuestion) dotView.getTag();
            // Markers are matched by question time rather than by identity, so every marker
            // sharing mCurrentQuestion's second is recolored.
            if(question != null && question.getQuestionInTime() == mCurrentQuestion.getQuestionInTime()){
                if (mCurrentQuestion.isIsAnswered()) {
                    dotView.setImageResource(R.drawable.e_lesson_ic_breakpoint_completed);
                } else {
                    dotView.setImageResource(R.drawable.e_lesson_ic_breakpoint_uncompleted);
                }
            }
        }
    }

    /**        存储闯关视频习题回答结果，离线资源同时写回下载记录        */
    private void setQuestionAnswerStatus(Boolean isAnswered) {
        Bundle bundle = this.getVideoPlayer().getArguments();
        VideoResource videoResource = null;
        // offline records that the resource came from the download record, so the updated copy has
        // to be written back there.
        boolean offline=false;
        if (bundle != null) {

            videoResource = (VideoResource) bundle.getSerializable(VideoResource.class.getSimpleName());
            if (videoResource == null) {
                videoResource = getDownloadVideoResource(resource);
                offline=true;
            }
            if (videoResource != null) {
                HashMap<String, Boolean> mapResult = videoResource.getBreakExamResult();
                if (mapResult != null && isAnswered != null && mCurrentQuestion != null) {
                    // Results are keyed by the question's time in seconds as a string; a question
                    // at 75 s is stored under "75".
                    String key = String.valueOf(mCurrentQuestion.getQuestionInTime());
                    mapResult.put(key, isAnswered);
                }
            }
            if (offline) {
                DownloadTask task = DownloadHelper.getDownloadTask(resource.getType().toString(), resource.getUuid());
                if (task != null) {
                    // Uses the first repository, the same one getDownloadExtraString reads from.
                    ResourceRepository repository = task.getRepositories().get(0);
                    if (repository != null) {
                        String extraData = repository.getExtraData();
                        // The whole video resource, including the updated result map, is
                        // serialized again under repoExtraDataVideo, the key
                        // getDownloadVideoResource reads.
                        extraData = putExtraData(extraData, "repoExtraDataVideo", videoResource);
                        repository.setExtraData(extraData);
                        repository.save();
                    }
                }
            }
        }
    }

    /**
     * Returns the input unchanged when it cannot be parsed as a JSON object or the value cannot be
     * serialized, because the reassignment runs only after both steps succeed.
     */
    private String putExtraData(String extraJsonStr, String key, Object obj) {
        try {
            JSONObject extraJson = new JSONObject(extraJsonStr);
            extraJson.put(key, DownloadHelper.getMapperInstance().writeValueAsString(obj));
            extraJsonStr = extraJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return extraJsonStr;
    }

    private VideoResource getDownloadVideoResource(PlatformResource resource) {
        VideoResource videoResource = null;
        JSONObject extraJson = getDownloadExtraJson(resource);
        if (extraJson != null) {
            try {
                // The video resource is stored as a JSON string nested inside the extra-data
                // object, so it is read as a string and then parsed again; any failure, including
                // a missing key, leaves the result null.
                String extraJsonStr = extraJson.getString("repoExtraDataVideo");
                videoResource = DownloadHelper.getMapperInstance().readValue(extraJsonStr, VideoResource.class);
            } catch (Exception e) {
            }
        }
        return videoResource;
    }

    private JSONObject getDownloadExtraJson(PlatformResource resource) {
        String extraJsonStr = getDownloadExtraString(resource);
        JSONObject extraJson = null;
        // Extra data that cannot be parsed yields null, as does a missing task.
        if (extraJsonStr != null) {
            try {
                extraJson = new JSONObject(extraJsonStr);
            } catch (JSONException e) {
            }
        }
        return extraJson;
    }

    private String getDownloadExtraString(PlatformResource resource) {
        DownloadTask task = DownloadHelper.getDownloadTask(resource.getType().toString(), resource.getUuid());
        String extraString = null;
        if (task != null) {
            // Reads from the task's first repository.
            extraString = task.getRepositories().get(0).getExtraData();
        }
        return extraString;
    }


    //点击做习题
    private void startExercise(VideoResource videoResource, VideoQuestion question) {
        // Set before the checks below, so a later finish event still applies to this question even
        // when no exam opens.
        mCurrentQuestion = question;
        List<BreakPointContentVo> breakPointContentVoList = videoResource.getExamPoints();
        // The question's index in the player's list selects the matching exam point, so the list
        // must be non-empty and long enough for that index.
        final int indexBy = VideoExercisePlayer.get(getAppId()).findQuestionIndexBy(question);
        if (breakPointContentVoList == null
                || breakPointContentVoList.isEmpty()
                || indexBy >= breakPointContentVoList.size()) {
            Log.e(CourseVideoExercisePlugin.class.getSimpleName(), "breakPointContentVoList is error");
            return;
        }
        // The exam screen receives the exam point, the course and resource ids, and whether the
        // question was already answered.
        BreakExamConfig config = new BreakExamConfig.Builder()
                .setBreakPointContentVo(breakPointContentVoList.get(indexBy))
                .setCourseId(courseInfo.getCourseId())
                .setResourceId(resource.getResourceId())
                .setResult(question.isIsAnswered())
                .build();

        BreakPointExamActivity.launch(getActivity(), config);
    }

    /**
     * Last measured width seen, starting at 0, so the first non-zero layout triggers a reposition.
     */
    private int mRlExerciseWidth;

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a width change triggers refreshLocation; changes of height or position are ignored.
        final int rlExerciseWidth = mRlExercise.getMeasuredWidth();
        if (mRlExerciseWidth != rlExerciseWidth) {
            mRlExerciseWidth = rlExerciseWidth;
            refreshLocation();
        }

    }

    private void refreshLocation() {
        // Runs only after the markers exist, and moves them rather than rebuilding them.
        if (mRlExercise == null ||
                mVideoExercise == null ||
                getContext() == null ||
                !isCreateDotView ||
                mRlExercise.getChildCount() <= 0) {
            return;
        }

        List<VideoQuestion> list = mVideoExercise.getVideoQuestions();
        int videoDurationSec = (int) (getLength() / 1000);
        if (videoDurationSec == 0) {
            Log.d(VideoExercisePlugin.class.getSimpleName(), "video length == 0");
            return;
        }
        if (mRlExercise.getWidth() == 0) {
            Log.d(VideoExercisePlugin.class.getSimpleName(), "mRlExercise length == 0");
            return;
        }

        final int seekBarPaddingValue = getSeekBarPaddingValue();
        final int rlLength = mRlExercise.getWidth()-seekBarPaddingValue*2;
        // Relies on child i being the marker for question i, which holds because
        // buildExerciseQuestionsViews clears the strip and adds one marker per question in list
        // order.
        for (int i = 0; i < list.size(); i++) {
            VideoQuestion question = list.get(i);
            // Same scaling as when building, using the new width.
            int x = question.getQuestionInTime() * rlLength / videoDurationSec;
            x = x+seekBarPaddingValue;
            View child = mRlExercise.getChildAt(i);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams();
            if (Build.VERSION.SDK_INT >= 17) {
                lp.setMarginStart(x);
            } else {
                lp.setMargins(x, 0, 0, 0);
            }
            // Setting the params again requests a new layout, so the changed margin takes effect.
            child.setLayoutParams(lp);
        }
    }

}
