/*
 * Retrofit endpoint that fetches a project's information, with the projectId argument filling the
 * {project_id} path placeholder.
 */
package com.nd.hy.android.elearning.specialtycourse.request;

import com.nd.hy.android.elearning.specialtycourse.module.ProjectInfo;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface ElearningGateWayApi {

    /**
     * 查看项目信息
     */
    @GET("/projects/{project_id}")
    Observable<ProjectInfo> getProjectInfo(
            @Path("project_id") String projectId
    );
}
