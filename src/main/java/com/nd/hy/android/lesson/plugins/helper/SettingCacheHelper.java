/*
 * Holds three process-wide playback flags in static fields: whether content contains video, audio
 * mode and auto-play. Any caller can set or read them without an instance.
 */
package com.nd.hy.android.lesson.plugins.helper;

public class SettingCacheHelper {
    private static boolean isContainVideo = false;
    private static boolean isAudioMode = false;
    private static boolean isAutoPlay = false;

    public static void setIsContainVideo(boolean isContainVideo) {
        SettingCacheHelper.isContainVideo = isContainVideo;
    }

    public static boolean isContainVideo() {
        return SettingCacheHelper.isContainVideo;
    }

    public static void setIsAudioMode(boolean isVideoMode) {
        SettingCacheHelper.isAudioMode = isVideoMode;
    }

    public static boolean isAudioMode() {
        return SettingCacheHelper.isAudioMode;
    }

    public static void setIsAutoPlay(boolean isAutoPlay) {
        SettingCacheHelper.isAutoPlay = isAutoPlay;
    }

    public static boolean isAutoPlay() {
        return SettingCacheHelper.isAutoPlay;
    }

    /**
     * Resets audio mode and contains-video to false, while the auto-play flag keeps whatever value
     * it had.
     */
    public static void clearCache(){
        SettingCacheHelper.isAudioMode = false;
        SettingCacheHelper.isContainVideo = false;
    }
}
