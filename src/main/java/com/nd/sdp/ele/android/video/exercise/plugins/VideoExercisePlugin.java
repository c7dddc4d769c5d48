package com.nd.sdp.ele.android.video.exercise.plugins;

import android.view.View;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseNotification;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.exercise.listener.OnExerciseListener;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

/**
 * Marks the video's questions along its time line (in its view {@code rl_exercise}) and, when the
 * video reaches a question not answered yet, pauses it and starts the question.
 */
public class VideoExercisePlugin extends VideoPlugin implements OnExerciseListener, View.OnClickListener {

    protected RelativeLayout mRlExercise;
    protected VideoExercise mVideoExercise;
    protected boolean isCreateDotView;

    public VideoExercisePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mRlExercise = findViewById(R.id.rl_exercise);
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        VideoExercise exercise = VideoExercisePlayer.get(getAppId()).getVideoExercise();
        if (exercise != mVideoExercise) {
            mVideoExercise = exercise;
            isCreateDotView = false;
        }
        buildExerciseQuestionsViews();
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        if (mVideoExercise != null && enterQuestion(getTime())) {
            pause();
        }
    }

    /**
     * Starts the first question not answered yet when one is asked at this position
     * (milliseconds); true when one was.
     */
    protected boolean enterQuestion(long position) {
        VideoExercisePlayer player = VideoExercisePlayer.get(getAppId());
        if (!player.hasQuestionAtTime(position / 1000)) {
            return false;
        }
        VideoQuestion question = player.findFirstUndoQuestion();
        player.getVideoQuestionReceiver().setVideoQuestion(question);
        VideoExerciseNotification.getNotificationService(getAppId()).onStartExercise(question, Mode.DO);
        return true;
    }

    /**
     * Puts a mark for each question along the time line; marks nothing here.
     */
    protected void buildExerciseQuestionsViews() {
    }

    /**
     * The space the time line's ends leave on each side of the marks' view.
     */
    protected int getSeekBarPaddingValue() {
        return mRlExercise == null ? 0 : mRlExercise.getPaddingLeft();
    }

    /**
     * A tap on a question's mark (the question is its tag) pauses the video and starts the
     * question, or shows its result when it is answered.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof VideoQuestion) {
            VideoQuestion question = (VideoQuestion) view.getTag();
            pause();
            VideoExercisePlayer.get(getAppId()).getVideoQuestionReceiver().setVideoQuestion(question);
            VideoExerciseNotification.getNotificationService(getAppId())
                    .onStartExercise(question, question.isIsAnswered() ? Mode.RESULT : Mode.DO);
        }
    }

    @Override
    public void onStartExercise(VideoQuestion question, Mode mode) {
    }
}
