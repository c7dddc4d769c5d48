/*
 * Stands in for ProgressApi so that study-progress sessions and uploads for videos, documents and
 * live items never reach a server. Each create and upload method emits a single null item and
 * completes, ignoring every argument. Callers therefore get no session object, and so no session
 * id to pass to the later upload calls.
 */
package com.nd.hy.android.lesson.data.mock;

import nd.sdp.elearning.studytasks.request.mock.BaseMockData;
import android.content.Context;

import com.nd.hy.android.lesson.data.client.ProgressApi;
import com.nd.hy.android.lesson.data.model.LiveUploadDataParam;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.hy.android.lesson.data.model.UserDocumentVo;
import com.nd.hy.android.lesson.data.model.UserLiveVo;
import com.nd.hy.android.lesson.data.model.UserVideoVo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public class MockProgressApi extends BaseMockData implements ProgressApi {

    public MockProgressApi(Context context) {
        super(context);
    }

    /**
     * Emits null, so there is no UserVideoVo to take a session id from before calling
     * uploadVideoProgress.
     */
    @Override
    public Observable<UserVideoVo> createVideoSession(@Path("video_id") String videoId,
            @Path("context_id") String contextId) {
        return Observable.just(null);
    }

    @Override
    public Observable<UserVideoVo> uploadVideoProgress(@Path("session_id") String sessionId,
            @Path("mac_body") String macBody, @Body List<UploadDataParam> uploadDataParamList) {
        // The session id, mac body and batch are ignored.
        return Observable.just(null);
    }

    /**
     * The document id and context id are ignored and null is emitted.
     */
    @Override
    public Observable<UserDocumentVo> createDocumentSession(@Query("document_id") String documentId,
            @Query("context_id") String contextId) {
        return Observable.just(null);
    }

    @Override
    public Observable<UserDocumentVo> uploadDocumentProgress(@Path("session_id") String sessionId,
            @Path("mac_body") String macBody, @Body List<UploadDataParam> uploadDataParamList) {
        return Observable.just(null);
    }

    /**
     * Live sessions follow the same pattern and emit a null UserLiveVo.
     */
    @Override
    public Observable<UserLiveVo> createLiveSession(String liveId, String contextId) {
        return Observable.just(null);
    }

    /**
     * Live uploads take LiveUploadDataParam rather than UploadDataParam, but the list is dropped
     * and null is emitted.
     */
    @Override
    public Observable<UserLiveVo> uploadLiveProgress(String sessionId, String macBody, List<LiveUploadDataParam> liveUploadDataParamList) {
        return Observable.just(null);
    }
}
