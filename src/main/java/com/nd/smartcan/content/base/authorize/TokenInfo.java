package com.nd.smartcan.content.base.authorize;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 内容服务的授权令牌：token、policy、签发时间与过期时间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenInfo {
    @JsonProperty("token")
    public String token;
    @JsonProperty("policy")
    public String policy;
    @JsonProperty("date_time")
    public String dateTime;
    @JsonProperty("expire_at")
    public String expireAt;
    @JsonProperty("error_info")
    public String errorInfo;
}
