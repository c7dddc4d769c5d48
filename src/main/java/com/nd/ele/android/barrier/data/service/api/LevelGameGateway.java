/*
 * Retrofit declaration that fetches one user's result for a level, naming the user by a primitive
 * long id and the attempt by exam session id and latest answer time.
 */
package com.nd.ele.android.barrier.data.service.api;

import com.nd.ele.android.barrier.data.model.UserLevelResult;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface LevelGameGateway {

    @GET("/v1/user_levels/results")
    Observable<UserLevelResult> getUserLevelResult(@Query("level_id") String levelId, @Query("user_id") long userId, @Query("user_exam_session_id") String userExamSessionId, @Query("user_latest_answer_time") Long userLatestAnswerTime);
}
