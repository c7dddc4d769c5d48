/*
 * network() returns the client API's upload call for the course id and exercise id given to get().
 * The String reply goes to the subscriber without being stored, since saveToDisk(String) has no
 * body.
 */
package com.nd.hy.android.lesson.data.store;

import rx.Observable;

public class UploadNdrExerciseProgressStore extends BaseCourseStore<String> {

    private String courseId;
    private String exerciseId;

    private UploadNdrExerciseProgressStore(String courseId, String exerciseId) {
        this.courseId = courseId;
        this.exerciseId = exerciseId;
    }

    public static UploadNdrExerciseProgressStore get(String courseId, String exerciseId) {
        return new UploadNdrExerciseProgressStore(courseId, exerciseId);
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
        return getClientApi().uploadNdrExerciseProgress(courseId, exerciseId);
    }

    @Override
    public void saveToDisk(String data) {

    }
}
