package com.nd.sdp.android.elesubscription.remote;

import com.nd.sdp.android.elesubscription.remote.response.TagSubcribesStateResponse;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * The subscription server: the tags the user subscribed to.
 */
public interface SubscriptionApi {

    /** Whether a subscribed tag has content the user has not seen. */
    @GET("/v1/tag_subscribes/state")
    void getTagSubcribesState(Callback<TagSubcribesStateResponse> callback);
}
