/*
 * Declares Retrofit calls that open a learning session for a video, document or live resource and
 * report progress into a session. Create calls post to /v1/session/... with the resource id and
 * the context id as query parameters. Upload calls post to /v1/sessions/{session_id}/... with a
 * mac_body query value and a list of data points as the body. Video and document uploads send
 * UploadDataParam items, while live uploads send LiveUploadDataParam items. Each call emits the
 * service's per-user object through an RxJava Observable.
 */
package com.nd.hy.android.lesson.data.client;

import com.nd.hy.android.lesson.data.model.LiveUploadDataParam;
import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.hy.android.lesson.data.model.UserDocumentVo;
import com.nd.hy.android.lesson.data.model.UserLiveVo;
import com.nd.hy.android.lesson.data.model.UserVideoVo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * <p>进度服务</p>
 */
public interface ProgressApi {
    /**
     * 参数名: 资源ID
     */
    String LIVE_ID = "live_id";
    /**
     * Query key for createVideoSession. The upload paths name the session instead, through the
     * literal {session_id} placeholder, which SESSION_ID must keep matching.
     */
    String VIDEO_ID = "video_id";
    /**
     * Query key for createDocumentSession, whose parameter is named videoId but is sent under
     * document_id.
     */
    String DOCUMENT_ID = "document_id";


    /**
     * 参数名: 上下文ID,（课程、学习档案）
     */
    String CONTEXT_ID = "context_id";

    /**
     * 参数名 会话ID
     */
    String SESSION_ID = "session_id";

    /**
     * 参数名 防篡改校验码（保留字段）
     */
    String MAC_BODY = "mac_body";

    /**
     * <p>创建视频会话</p>
     */
    @POST("/v1/session/videos")
    Observable<UserVideoVo> createVideoSession(@Query(VIDEO_ID) String videoId,
                                               @Query(CONTEXT_ID) String contextId);

    /**
     * <p>上报视频进度</p>
     */
    @POST("/v1/sessions/{session_id}/videos")
    Observable<UserVideoVo> uploadVideoProgress(@Path(SESSION_ID) String sessionId,
                                                @Query(MAC_BODY) String macBodyQuery,
                                                @Body List<UploadDataParam> uploadData);

    /**
     * <p>创建文档会话</p>
     */
    @POST("/v1/session/documents")
    Observable<UserDocumentVo> createDocumentSession(@Query(DOCUMENT_ID) String videoId,
                                                     @Query(CONTEXT_ID) String contextId);

    /**
     * <p>上报文档进度</p>
     */
    @POST("/v1/sessions/{session_id}/documents")
    Observable<UserDocumentVo> uploadDocumentProgress(@Path(SESSION_ID) String sessionId,
                                                      @Query(MAC_BODY) String macBodyQuery,
                                                      @Body List<UploadDataParam> uploadData);

    /**
     * <p>创建直播会话</p>
     */
    @POST("/v1/session/lives")
    Observable<UserLiveVo> createLiveSession(@Query(LIVE_ID) String liveId,
                                             @Query(CONTEXT_ID) String contextId);

    /**
     * <p>上报直播进度</p>
     */
    @POST("/v1/sessions/{session_id}/lives")
    Observable<UserLiveVo> uploadLiveProgress(@Path(SESSION_ID) String sessionId,
                                              @Query(MAC_BODY) String macBodyQuery,
                                              @Body List<LiveUploadDataParam> uploadData);

}
