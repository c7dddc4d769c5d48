/*
 * Declares the activity service calls: uploading custom activity progress into a session, reading
 * a resource play record and its session, and fetching an upload session. Each call returns an Rx
 * Observable.
 */
package com.nd.sdp.android.ele.study.plan.player.service.api;

import com.nd.sdp.android.ele.study.plan.player.model.CsSessionVo;
import com.nd.sdp.android.ele.study.plan.player.model.CustomActivityProgressBody;
import com.nd.sdp.android.ele.study.plan.player.model.ResPlayVo;
import com.nd.sdp.android.ele.study.plan.player.model.SessionVo;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface ActivityApi {
    /**
     * The String result is the raw response text, because JsonConverter skips JSON parsing for
     * String.
     */
    @POST("/v1/sessions/{session_id}")
    Observable<String> uploadCustomActivity(@Path("session_id") String sessionId, @Body CustomActivityProgressBody mCustomActivityProgressBody);

    @GET("/v1/resplays/{resplay_id}")
    Observable<ResPlayVo> getResId(@Path("resplay_id") String resplayId);

    @GET("/v1/resplays/{resplay_id}/actions/get_session")
    Observable<SessionVo> getSession(@Path("resplay_id") String resplayId);

    @GET("/v1/cs/upload_sessions")
    Observable<CsSessionVo> getCsSession();

}
