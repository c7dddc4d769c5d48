package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.module.CollectionList;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The user's favourites (assist_host).
 */
public interface CollectClientApi {

    @GET("/v1/favorites")
    Observable<CollectionList> getMyCollectionList(@Query("keyword") List<String> keyword,
                                                   @Query("page") int page,
                                                   @Query("size") int size);
}
