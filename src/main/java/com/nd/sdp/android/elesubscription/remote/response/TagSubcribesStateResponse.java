package com.nd.sdp.android.elesubscription.remote.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether new content exists in the user's subscribed tags.
 */
public class TagSubcribesStateResponse {

    @JsonProperty("existed")
    public boolean existed;
}
