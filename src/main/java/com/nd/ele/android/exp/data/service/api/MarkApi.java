package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserQuestionMark;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The mark service (examplayer_mark host): the marks of a user's answered questions. The search's
 * filter comes encoded from its callers.
 */
public interface MarkApi {

    @GET("/v1/user_question_marks")
    Observable<UserQuestionMark> getUserQuestionMark(@Query("session_id") String sessionId, @Query("question_id") String questionId,
                                                     @Query("user_id") long userId);

    @GET("/v1/user_question_marks/search")
    Observable<PagerContainer<UserQuestionMark>> getUserQuestionMarkSearch(@Query(value = "$filter", encodeValue = false) String filter, @Query("$offset") int offset,
                                                                          @Query("$limit") int limit, @Query("$result") String result);
}
