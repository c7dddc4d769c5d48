package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 内容服务返回的目录项（同com.nd.smartcan.content.model.Dentry），带有效标志：
 * valid为-1时目录项无效
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dentry extends com.nd.smartcan.content.model.Dentry {
    @JsonProperty("valid")
    private int valid;

    public int getValid() {
        return valid;
    }
}
