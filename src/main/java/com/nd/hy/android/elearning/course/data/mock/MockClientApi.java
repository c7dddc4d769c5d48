package com.nd.hy.android.elearning.course.data.mock;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.client.ClientApi;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;

import rx.Observable;

/**
 * The ClientApi of the MOCK platform: it knows no course.
 */
public class MockClientApi implements ClientApi {

    public MockClientApi(Context context) {
    }

    @Override
    public Observable<CourseInfo> getCourseInfo(String courseId, boolean enrollStatusChange) {
        return Observable.empty();
    }
}
