/*
 * Fetches document details and video URL data by id from the version 2 paths of the resource
 * service, as Rx Observables.
 */
package com.nd.sdp.android.ele.study.plan.player.service.api;

import com.nd.sdp.android.ele.study.plan.player.model.DocumentVo;
import com.nd.sdp.android.ele.study.plan.player.model.VideoUrlVo;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface ResourceApi {

    @GET("/v2/documents/{document_id}")
    Observable<DocumentVo> getDocument(@Path("document_id") String documentId);

    @GET("/v2/videos/{video_id}")
    Observable<VideoUrlVo> getVideoUrl(@Path("video_id") String videoId);
}
