/*
 * Fetches the user's tasks from /v2/user_tasks, filtered by status and paged with $offset and
 * $limit, returning the UserTaskResult that UserTaskResult_Adapter stores locally.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.module.UserTaskResult;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface TaskClientApi {

    @GET("/v2/user_tasks")
    Observable<UserTaskResult> getTaskList(@Query("user_task_status") int status,
                                           @Query("$offset") int offset,
                                           @Query("$limit") int limit);

}
