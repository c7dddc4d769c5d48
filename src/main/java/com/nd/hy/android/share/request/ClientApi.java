package com.nd.hy.android.share.request;

import com.nd.hy.android.share.model.ShareImageResource;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The share service (ele_share_host).
 */
public interface ClientApi {

    /**
     * Has the service put the picture at an address into the content service.
     */
    @GET("/v1/share/img_syn")
    Observable<ShareImageResource> imgSyn(@Query("img_url") String imgUrl, @Query("file_name") String fileName);
}
