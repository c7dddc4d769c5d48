/*
 * Loads the exercise info attached to a course video from the client API. bind and query both
 * return network(), which sends each non-null result to the empty saveToDisk, so the info only
 * passes through and nothing is stored.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.VideoExerciseInfo;

import rx.Observable;
import rx.functions.Action1;

public class CourseVideoExerciseStore extends BaseCourseStore<VideoExerciseInfo> {
    private String courseId;
    private String videoId;

    private CourseVideoExerciseStore(String courseId, String videoId) {
        this.courseId = courseId;
        this.videoId = videoId;
    }

    public static CourseVideoExerciseStore get(String courseId, String videoId) {
        return new CourseVideoExerciseStore(courseId, videoId);
    }

    @Override
    public Observable<VideoExerciseInfo> bind() {
        return network();
    }

    @Override
    public Observable<VideoExerciseInfo> query() {
        return network();
    }

    @Override
    public Observable<VideoExerciseInfo> network() {
        return getClientApi().getVideoExercise(courseId, videoId)
                .doOnNext(new Action1<VideoExerciseInfo>() {
                    @Override
                    public void call(VideoExerciseInfo courseVideoExerciseInfo) {
                        // Null results are filtered out here, so saveToDisk is only ever handed a
                        // real object, while the null itself still flows on to subscribers.
                        if (courseVideoExerciseInfo != null) {
                            saveToDisk(courseVideoExerciseInfo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(VideoExerciseInfo data) {
    }


}
