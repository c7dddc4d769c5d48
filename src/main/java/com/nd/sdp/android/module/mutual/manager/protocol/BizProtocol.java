package com.nd.sdp.android.module.mutual.manager.protocol;

import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

/**
 * The channel server (echannel_host) of the study tab.
 */
public interface BizProtocol {

    /** The project's channels: which e-learning channels its study tab shows. */
    @GET("/v1/projects/{project_id}/channels")
    Observable<ProjectStudyTypes> getChannels(@Path("project_id") long projectId);

    /** The project's study types: the tabs of its course discovery page. */
    @GET("/v1/projects/{project_id}/study_types")
    Observable<ProjectStudyTypes> getProjectStudyTypes(@Path("project_id") long projectId);
}
