package com.nd.sdp.android.module.mutual.manager.protocol;

import com.nd.sdp.android.module.mutual.model.UserGuidance;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

/**
 * The recommendation gateway (erecommend_gateway_host): whether a user is still to be guided to
 * pick the interests the recommendations follow.
 */
public interface AuxoRecoGatewayProtocol {

    @GET("/v1/users/{user_id}/guidances")
    Observable<UserGuidance> getUserGuidance(@Path("user_id") long userId);
}
