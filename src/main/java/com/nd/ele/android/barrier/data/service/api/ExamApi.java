/*
 * Retrofit declaration that POSTs to create a user exam session, sending exam_id as a query
 * parameter and the given map as the request body.
 */
package com.nd.ele.android.barrier.data.service.api;

import com.nd.ele.android.barrier.data.model.UserExamSession;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface ExamApi {

    @POST("/v1/user_exam_sessions")
    Observable<UserExamSession> createUserExamSession(@Query("exam_id") String examId, @Body Map map);

}
