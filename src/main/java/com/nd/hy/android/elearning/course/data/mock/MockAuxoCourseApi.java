package com.nd.hy.android.elearning.course.data.mock;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.AuxoCourseApi;

import rx.Observable;

/**
 * The AuxoCourseApi of the MOCK platform: giving up a course ends at once.
 */
public class MockAuxoCourseApi implements AuxoCourseApi {

    public MockAuxoCourseApi(Context context) {
    }

    @Override
    public Observable<Void> quitLearning(String businessCourseId, long userId) {
        return Observable.empty();
    }
}
