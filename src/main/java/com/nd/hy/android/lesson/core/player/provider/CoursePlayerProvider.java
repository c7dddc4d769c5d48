/*
 * Decides which course resource types have a player and builds the matching AbsPlayer for one
 * resource. isSupport is a static check on a ResourceType. Builder takes the container, widget,
 * type and plugin path in its constructor, then the offline flag and video scale type through
 * chained setters. build() turns them into a reader, video or exercise player.
 */
package com.nd.hy.android.lesson.core.player.provider;

import android.support.annotation.NonNull;

import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.base.AbsPlayer;
import com.nd.hy.android.lesson.core.player.exercise.ExercisePlayer;
import com.nd.hy.android.lesson.core.player.reader.OfflineReaderPlayer;
import com.nd.hy.android.lesson.core.player.reader.SimpleReaderPlayer;
import com.nd.hy.android.lesson.core.player.video.OfflineVideoPlayer;
import com.nd.hy.android.lesson.core.player.video.SimpleVideoPlayer;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

public class CoursePlayerProvider {

    /**
     * Returns true for the seven listed types and false for every other one.
     */
    public static boolean isSupport(@NonNull ResourceType type) {
        switch (type) {
            case LESSON_VIDEO:
            case LESSON_NDR_VIDEO:
            case LESSON_DOCUMENT:
            case LESSON_NDR_DOCUMENT:
            case LESSON_EXERCISE:
            case LESSON_URL:
            case LESSON_NDR_URL:
               return true;
            default:
                return false;
        }
    }

    public static class Builder {
        ICoursePlayerContainer mDelegate;
        CoursePlayer mCoursePlayer;
        ResourceType mResourceType;
        /**
         * Defaults to false, so build() makes the simple variants unless setOffline(true) was
         * called first.
         */
        boolean mOffline;
        /**
         * Read only for video types, and stays null unless setScaleType is called.
         */
        ScaleType mScaleType;
        String mPluginPath;

        public Builder(ICoursePlayerContainer delegate, CoursePlayer coursePlayer, ResourceType resourceType, String pluginPath) {
            mDelegate = delegate;
            mCoursePlayer = coursePlayer;
            mResourceType = resourceType;
            mPluginPath = pluginPath;
        }

        public Builder setOffline(boolean offline) {
            mOffline = offline;
            return this;
        }

        public Builder setScaleType(ScaleType type) {
            mScaleType = type;
            return this;
        }

        /**
         * The type picks the player family, and mOffline picks the offline or simple variant for
         * documents and videos. Exercise types ignore both the flag and the plugin path. Any type
         * not listed leaves player null, and a null mResourceType throws NullPointerException at
         * the switch.
         */
        public AbsPlayer build() {
            AbsPlayer player = null;
            switch (mResourceType) {
                case LESSON_DOCUMENT:
                case LESSON_NDR_DOCUMENT:
                    player = mOffline ? new OfflineReaderPlayer(mDelegate, mCoursePlayer, mPluginPath)
                            : new SimpleReaderPlayer(mDelegate, mCoursePlayer, mPluginPath);
                    break;
                case LESSON_VIDEO:
                case LESSON_NDR_VIDEO:
                    SimpleVideoPlayer videoPlayer = mOffline ? new OfflineVideoPlayer(mDelegate, mCoursePlayer, mPluginPath)
                            : new SimpleVideoPlayer(mDelegate, mCoursePlayer, mPluginPath);
                    // Set through the SimpleVideoPlayer reference, so the offline variant receives
                    // the scale type too.
                    videoPlayer.setScaleType(mScaleType);
                    player = videoPlayer;
                    break;
                case LESSON_EXERCISE:
                case LESSON_QUIZ:
                case LESSON_NDR_EXERCISE:
                    player = new ExercisePlayer(mDelegate, mCoursePlayer);
                    break;
            }
            return player;
        }
    }
}
