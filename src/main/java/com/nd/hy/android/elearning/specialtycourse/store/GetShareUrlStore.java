package com.nd.hy.android.elearning.specialtycourse.store;

import com.nd.hy.android.elearning.specialtycourse.module.ProjectInfo;

import rx.Observable;

/**
 * 项目信息: the project's domain, which the share and achievement addresses carry.
 */
public class GetShareUrlStore extends BaseSpecialtyStore {

    public static GetShareUrlStore get() {
        return new GetShareUrlStore();
    }

    public Observable<ProjectInfo> getProjectInfo(String projectId) {
        return getElearningGateWayApi().getProjectInfo(projectId);
    }
}
