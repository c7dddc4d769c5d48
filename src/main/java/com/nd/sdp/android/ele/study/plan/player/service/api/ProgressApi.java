/*
 * Creates video and document study sessions from an item id and a context id, reads a video
 * session record, and posts progress entries to a session by its id.
 */
package com.nd.sdp.android.ele.study.plan.player.service.api;

import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.sdp.android.ele.study.plan.player.model.UserDocumentVo;
import com.nd.sdp.android.ele.study.plan.player.model.UserVideoVo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ProgressApi {

    /**
     * This uses the singular "session" path with query parameters and no body, unlike the plural
     * per-session paths below.
     */
    @POST("/v1/session/videos")
    Observable<UserVideoVo> createVideoSession(@Query("video_id") String videoId, @Query("context_id") String contextId);

    @GET("/v1/sessions/{session_id}/videos")
    Observable<UserVideoVo> getUserVideoRecord(@Path("session_id") String sessionId);

    /**
     * The list is sent as the JSON body and macBody as a query parameter; the reply is raw text.
     */
    @POST("/v1/sessions/{session_id}/videos")
    Observable<String> uploadVideoProgress(@Path("session_id") String sessionId, @Query("mac_body") String macBody, @Body List<UploadDataParam> data);

    @POST("/v1/session/documents")
    Observable<UserDocumentVo> createDocumentSession(@Query("document_id") String documentId, @Query("context_id") String contextId);

    @POST("/v1/sessions/{session_id}/documents")
    Observable<String> uploadDocumentProgress(@Path("session_id") String sessionId, @Query("mac_body") String macBody, @Body List<UploadDataParam> data);

}
