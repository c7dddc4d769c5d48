package com.nd.hy.android.elearning.specialtycourse.request.mock;

import android.content.Context;

import com.nd.hy.android.elearning.specialtycourse.module.ProjectInfo;
import com.nd.hy.android.elearning.specialtycourse.request.ElearningGateWayApi;

import rx.Observable;

/**
 * The gateway api of the MOCK platform: it knows no project.
 */
public class MockPlanApi implements ElearningGateWayApi {

    public MockPlanApi(Context context) {
    }

    @Override
    public Observable<ProjectInfo> getProjectInfo(String projectId) {
        return Observable.empty();
    }
}
