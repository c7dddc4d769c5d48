package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.ServerTime;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The answer service (examplayer_answer host): a paper answering started, answers put, the paper
 * submitted, and the server's time.
 */
public interface AnswerApi {

    String USER_PAPER_ANSWER = "/v1/user_paper_answers/{user_paper_answer_id}";

    @PUT(USER_PAPER_ANSWER + "/start")
    Observable<UserPaperAnswer> startPaper(@Path("user_paper_answer_id") String userPaperAnswerId);

    @GET(USER_PAPER_ANSWER)
    Observable<UserPaperAnswer> getUserPaperAnswer(@Path("user_paper_answer_id") String userPaperAnswerId);

    @PUT(USER_PAPER_ANSWER + "/answers")
    Observable<List<UserAnswerInfo>> submitAnswers(@Path("user_paper_answer_id") String userPaperAnswerId,
                                                   @Query("mac") String macBody, @Body List<UserAnswerBody> answers);

    @PUT(USER_PAPER_ANSWER + "/submit")
    Observable<UserPaperAnswer> submitPaper(@Path("user_paper_answer_id") String userPaperAnswerId);

    @GET("/v1/server/time")
    ServerTime getServerTime();

    @GET("/v1/user_question_answers/search")
    Observable<PagerContainer<UserAnswerInfo>> getUserAnswerInfoList(@Query(value = "$filter", encodeValue = false) String filter, @Query("$offset") int offset,
                                                                    @Query("$limit") int limit, @Query("$order") String order,
                                                                    @Query("$result") String result);
}
