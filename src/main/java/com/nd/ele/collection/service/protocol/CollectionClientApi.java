package com.nd.ele.collection.service.protocol;

import com.nd.ele.collection.data.CollectionList;
import com.nd.ele.collection.model.ImageSyncResult;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import rx.Observable;

/**
 * The e-learning collection server (ele-collection_host): the user's favorites, a page at a time,
 * and a web image copied into the content service.
 */
public interface CollectionClientApi {

    @GET("/v1/users/collections")
    Observable<CollectionList> getMyCollectionList(@Query("tag") String tag, @Query("page") int page,
                                                   @Query("size") int size);

    @POST("/v1/cs_images/actions/sync")
    ImageSyncResult syncImageToCs(@Body Map<String, String> body);
}
