package com.nd.android.im.chatroom_sdk.impl.cs;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What a content service token is asked for: its type, the path or dentry, and its parameters.
 */
public class GetTokenRequest {
    @JsonProperty("token_type")
    public String tokenType;
    @JsonProperty("path")
    public String path;
    @JsonProperty("dentry_id")
    public String dentryId;
    @JsonProperty("params")
    public String params;
}
