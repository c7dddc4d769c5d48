package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 相册服务发给客户端的内容服务会话：会话 id 和上传目录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Session {
    @JsonProperty("session")
    public String strUuid;
    @JsonProperty("path")
    public String path;
}
