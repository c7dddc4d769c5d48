package com.nd.setting.module.log.model.cs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 获取客满session
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class CsInfo {

    /**
     * 机型
     */
    @JsonProperty("model")
    public String model;

    /**
     * 操作系统版本
     */
    @JsonProperty("os_ver")
    public String os_ver;

    /**
     * 消息ID
     */
    @JsonProperty("msg_id")
    public String msg_id;

    /**
     * 手机串码
     */
    @JsonProperty("imei")
    public String imei;

    /**
     * 平台类型
     */
    @JsonProperty("platform_type")
    public String platform_type;

    /**
     * 网络连接模式
     */
    @JsonProperty("network_type")
    public String network_type;

}
