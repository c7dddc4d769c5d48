package com.nd.hy.android.sdp.qa.service.protocol;

import com.nd.hy.android.sdp.qa.uploadimg.CsSessionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;

import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import rx.Observable;

/**
 * The Q&A web server's requests: the content-service session pictures are uploaded with, and an
 * answer adopted by the asker or no longer.
 */
public interface WebApi {

    @GET("/v1/upload_sessions")
    Observable<CsSessionVo> getCsSession();

    @PUT("/v1/answers/{answer_id}/accept")
    Observable<QuestionReplyList.ReplyItem> adoptAnswer(@Path("answer_id") String answerId);

    @DELETE("/v1/answers/{answer_id}/accept")
    Observable<QuestionReplyList.ReplyItem> cancelAdoptAnswer(@Path("answer_id") String answerId);
}
