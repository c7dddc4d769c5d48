package com.nd.hy.android.frame.data.api;

import com.nd.hy.android.frame.data.model.KVInfoVo;
import com.nd.hy.android.frame.data.model.UserExtraInfoVo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The recommendation server: key-value settings and users' extra settings.
 */
public interface BizRecommendProtocol {

    @GET("/v1/users/{user_id}/ext_infos")
    Observable<UserExtraInfoVo> getUserExtinFos(@Path("user_id") long userId, @Query("param_key") String paramKey);

    @GET("/v1/kvs/{key}")
    Observable<KVInfoVo> getRecommendKvs(@Path("key") String key, @Query("isolation_strategy") int isolationStrategy);
}
