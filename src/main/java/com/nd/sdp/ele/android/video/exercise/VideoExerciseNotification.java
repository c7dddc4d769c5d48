package com.nd.sdp.ele.android.video.exercise;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.sdp.ele.android.video.exercise.listener.OnExerciseListener;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;

/**
 * Tells the plugins of a player (by its app id) that listen for questions that one begins.
 */
public final class VideoExerciseNotification {

    private final String mAppId;

    private VideoExerciseNotification(String appId) {
        mAppId = appId;
    }

    public static VideoExerciseNotification getNotificationService(String appId) {
        return new VideoExerciseNotification(appId);
    }

    public void onStartExercise(VideoQuestion question, OnExerciseListener.Mode mode) {
        PluginApplication application = PluginServices.getInstance().getPluginApplication(mAppId);
        if (application == null || application.getPluginManager() == null) {
            return;
        }
        for (Object plugin : application.getPluginManager().getPluginList()) {
            if (plugin instanceof OnExerciseListener) {
                ((OnExerciseListener) plugin).onStartExercise(question, mode);
            }
        }
    }
}
