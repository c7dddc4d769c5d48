package com.nd.sdp.ele.android.video.exercise.listener;

import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

/**
 * A question of the video begins: to be done, or its answers to be seen.
 */
public interface OnExerciseListener {

    enum Mode {
        DO,
        RESULT
    }

    void onStartExercise(VideoQuestion question, Mode mode);
}
