/*
 * Reports exercise progress by sending the course id and exercise id given to get() to the client
 * API. network() is the only source of data, and the String response is not saved.
 */
package com.nd.hy.android.lesson.data.store;

import rx.Observable;

/**
 * 习题进度跟踪
 */
public class UploadExerciseProgressStore extends BaseCourseStore<String>{

    private String courseId;
    private String exerciseId;

    /**
     * The constructor is private, so get() creates a new store for each pair of ids.
     */
    private UploadExerciseProgressStore(String courseId,String exerciseId){
        this.courseId = courseId;
        this.exerciseId = exerciseId;
    }

    public static UploadExerciseProgressStore get(String courseId,String exerciseId){
        return new UploadExerciseProgressStore(courseId,exerciseId);
    }

    @Override
    public Observable<String> bind() {
        return null;
    }

    @Override
    public Observable<String> query() {
        return null;
    }

    @Override
    public Observable<String> network() {
        return getClientApi().uploadExerciseProgress(courseId,exerciseId);
    }

    @Override
    public void saveToDisk(String data) {

    }
}
