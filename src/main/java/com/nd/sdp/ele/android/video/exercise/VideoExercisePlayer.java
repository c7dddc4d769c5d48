package com.nd.sdp.ele.android.video.exercise;

import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The questions of a player's video (by the player's app id) and the one being done.
 */
public final class VideoExercisePlayer {

    private static final Map<String, VideoExercisePlayer> PLAYERS = new HashMap<>();

    private VideoExercise mVideoExercise;
    private final VideoQuestionReceiver mVideoQuestionReceiver = new VideoQuestionReceiver();

    private VideoExercisePlayer() {
    }

    public static synchronized VideoExercisePlayer get(String appId) {
        VideoExercisePlayer player = PLAYERS.get(appId);
        if (player == null) {
            player = new VideoExercisePlayer();
            PLAYERS.put(appId, player);
        }
        return player;
    }

    public void open(VideoExerciseProvider provider) {
        provider.load(videoExercise -> mVideoExercise = videoExercise);
    }

    public VideoExercise getVideoExercise() {
        return mVideoExercise;
    }

    private List<VideoQuestion> questions() {
        return mVideoExercise == null ? java.util.Collections.<VideoQuestion>emptyList() : mVideoExercise.getVideoQuestions();
    }

    /**
     * The first question not answered yet, or null.
     */
    public VideoQuestion findFirstUndoQuestion() {
        for (VideoQuestion question : questions()) {
            if (!question.isIsAnswered()) {
                return question;
            }
        }
        return null;
    }

    /**
     * Whether a question not answered yet is asked at this second of the video.
     */
    public boolean hasQuestionAtTime(long second) {
        for (VideoQuestion question : questions()) {
            if (!question.isIsAnswered() && question.getQuestionInTime() == second) {
                return true;
            }
        }
        return false;
    }

    public int findQuestionIndexBy(VideoQuestion question) {
        return questions().indexOf(question);
    }

    public VideoQuestionReceiver getVideoQuestionReceiver() {
        return mVideoQuestionReceiver;
    }

    /**
     * Holds the question being done.
     */
    public static class VideoQuestionReceiver {

        private VideoQuestion mVideoQuestion;

        public VideoQuestion getVideoQuestion() {
            return mVideoQuestion;
        }

        public void setVideoQuestion(VideoQuestion videoQuestion) {
            mVideoQuestion = videoQuestion;
        }
    }
}
