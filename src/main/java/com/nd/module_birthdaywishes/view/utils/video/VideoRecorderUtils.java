package com.nd.module_birthdaywishes.view.utils.video;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.util.MediaRecorderUtils;

/**
 * 录好的视频：时长、缩略图、播放（同录像组件的做法）
 */
public final class VideoRecorderUtils {

    private VideoRecorderUtils() {
    }

    public static String getVideoDuration(String videoPath) {
        return MediaRecorderUtils.getVideoDuration(videoPath);
    }

    public static Bitmap getVideoThumbnail(String videoPath) {
        return MediaRecorderUtils.getVideoThumbnail(videoPath);
    }

    public static void playVideo(FragmentActivity activity, String videoPath) {
        MediaRecorderFactory.playVideo(activity, videoPath);
    }
}
