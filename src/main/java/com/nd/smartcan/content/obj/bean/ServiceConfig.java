package com.nd.smartcan.content.obj.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * 内容服务中一个服务的上传配置：存储平台、各上传策略及配置的过期时间（毫秒）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceConfig {
    private String platform;
    private Map<String, Object> strategies;
    private long expires_time;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Map<String, Object> getStrategies() {
        return strategies;
    }

    public void setStrategies(Map<String, Object> strategies) {
        this.strategies = strategies;
    }

    public long getExpires_time() {
        return expires_time;
    }

    public void setExpires_time(long expires_time) {
        this.expires_time = expires_time;
    }
}
