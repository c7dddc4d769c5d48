package com.nd.sdp.ele.android.video.exercise;

import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;

/**
 * Gives a player's exercise player the questions of the video.
 */
public abstract class VideoExerciseProvider {

    public interface OnVideoExerciseLoadListener {
        void onLoadComplete(VideoExercise videoExercise);
    }

    public abstract void load(OnVideoExerciseLoadListener listener);
}
