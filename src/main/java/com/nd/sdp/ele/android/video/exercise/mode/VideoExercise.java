package com.nd.sdp.ele.android.video.exercise.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a video, in the order of their times.
 */
public class VideoExercise implements Serializable {

    private final List<VideoQuestion> mVideoQuestions = new ArrayList<>();

    public void addVideoQuestions(VideoQuestion question) {
        mVideoQuestions.add(question);
    }

    public List<VideoQuestion> getVideoQuestions() {
        return mVideoQuestions;
    }
}
