package com.nd.hy.android.ele.evaluation.service.protocol;

import com.nd.hy.android.ele.evaluation.model.CreateEvaulationContent;
import com.nd.hy.android.ele.evaluation.model.EvaluationResult;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

/**
 * The evaluation server's requests.
 */
public interface ClientApi {

    @GET("/v1/evaluations")
    Observable<EvaluationResult> getEvaluations(@Query("target_id") String targetId, @Query("page") int page,
                                                @Query("size") int pageSize, @Query("custom_id") String customId,
                                                @Query("custom_type") String customType);

    @POST("/v1/evaluations")
    Observable<CreateEvaulationContent> createEvaluation(@Body CreateEvaulationContent content);
}
