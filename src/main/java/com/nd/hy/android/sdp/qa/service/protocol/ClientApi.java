package com.nd.hy.android.sdp.qa.service.protocol;

import com.nd.hy.android.sdp.qa.view.model.AnswerReplyList;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.MyAnswerList;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;
import com.nd.hy.android.sdp.qa.view.model.vip.UserIds;
import com.nd.hy.android.sdp.qa.view.model.vip.UserInfoWapper;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The Q&A gateway's requests: questions of a target, searched, followed; their answers, the
 * replies to an answer and likes; the VIP marks of users.
 */
public interface ClientApi {

    @GET("/v1/questions")
    Observable<QuestionList> getQuestionList(@Query("type") int type, @Query("page") int pageIndex,
                                             @Query("size") int pageSize, @Query("target_id") String targetId);

    @GET("/v1/questions/search")
    Observable<QuestionList> searchQuestionList(@Query("custom_id") String customId, @Query("type") int questionType,
                                                @Query("key_word") String keyWord, @Query("is_accepted") Boolean isAccepted,
                                                @Query("page") int pageIndex, @Query("size") int pageSize,
                                                @Query("biz_view") String bizView);

    @GET("/v1/answers/mine")
    Observable<MyAnswerList> getMyAnswers(@Query("custom_id") String customId, @Query("is_accepted") Boolean isAccepted,
                                          @Query("page") int pageIndex, @Query("size") int pageSize);

    @POST("/v1/questions")
    Observable<CreateQuestionVo> createQuestion(@Body CreateQuestionVo createQuestionVo);

    @PUT("/v1/questions/{question_id}")
    Observable<EditQuestionVo> editQuestion(@Path("question_id") String questionId, @Body EditQuestionVo editQuestionVo);

    @PUT("/v1/questions/{question_id}")
    Observable<CreateQuestionVo> alterQuestion(@Path("question_id") String questionId, @Body CreateQuestionVo createQuestionVo);

    @GET("/v1/questions/{question_id}")
    Observable<QuestionList.QuestionItem> getQuestion(@Path("question_id") String questionId);

    @DELETE("/v1/questions/{question_id}")
    Observable<String> deleteQuestion(@Path("question_id") String questionId);

    @GET("/v1/questions/{question_id}/answers")
    Observable<QuestionReplyList> getReplyList(@Path("question_id") String questionId, @Query("page") int pageIndex,
                                               @Query("size") int pageSize);

    @POST("/v1/answers")
    Observable<CreateReplyVo> createReply(@Body CreateReplyVo createReplyVo);

    @PUT("/v1/answers/{answer_id}")
    Observable<EditReplyVo> editReply(@Path("answer_id") String replyId, @Body EditReplyVo editReplyVo);

    @DELETE("/v1/answers/{answer_id}")
    Observable<String> deleteReply(@Path("answer_id") String replyId);

    @PUT("/v1/questions/{question_id}/follow")
    Observable<String> followQuestion(@Path("question_id") String questionId);

    @DELETE("/v1/questions/{question_id}/follow")
    Observable<String> cancleFollowQuestion(@Path("question_id") String questionId);

    @GET("/v1/questions/followed")
    Observable<QuestionList> getFollowQuestionList(@Query("is_accepted") Boolean isAccepted, @Query("page") int pageIndex,
                                                   @Query("size") int pageSize);

    @GET("/v1/answers/{answer_id}/replies")
    Observable<AnswerReplyList> getAnswerReplyList(@Path("answer_id") String answerId, @Query("page") int pageIndex,
                                                   @Query("size") int pageSize);

    @POST("/v1/replies")
    Observable<ReplyReturnVo> addAnswerReply(@Body CreateAnswerReplyVo createAnswerReplyVo);

    @DELETE("/v1/replies/{reply_id}")
    Observable<String> delectAnswerReply(@Path("reply_id") String replyId);

    @PUT("/v1/answers/{answer_id}/like")
    Observable<QuestionReplyList.ReplyItem> answerLike(@Path("answer_id") String answerId);

    @DELETE("/v1/answers/{answer_id}/like")
    Observable<QuestionReplyList.ReplyItem> answerDisLike(@Path("answer_id") String answerId);

    @POST("/v1/users/vip")
    UserInfoWapper getUsersVip(@Body UserIds userIds);
}
