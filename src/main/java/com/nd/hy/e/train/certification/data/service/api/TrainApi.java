/*
 * Declares a Retrofit endpoint that removes a user from a training; the DELETE returns no body, so
 * the Observable emits Void.
 */
package com.nd.hy.e.train.certification.data.service.api;

import retrofit.http.DELETE;
import retrofit.http.Path;

import rx.Observable;

public interface TrainApi {
    /**
     *  [退出培训]
     * @param trainId 培训唯一id
     * @param userId  用户id
     */
    @DELETE("/v1/trains/{train_id}/trainees/{user_id}/quit")
    Observable<Void> quitLearning(@Path("train_id") String trainId,
                                  @Path("user_id") long userId);
}
