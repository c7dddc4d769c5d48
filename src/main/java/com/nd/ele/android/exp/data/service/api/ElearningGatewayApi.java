package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.ProjectInfo;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

/**
 * elearning api
 */

public interface ElearningGatewayApi {

    /**
     * get project for project id
     *
     * @param projectId project id
     * @return project
     */
    @GET("/v1/projects/{project_id}")
    Observable<ProjectInfo> getProjectInfo(@Path("project_id") String projectId);
}
