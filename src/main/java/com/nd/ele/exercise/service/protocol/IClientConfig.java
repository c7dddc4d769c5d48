package com.nd.ele.exercise.service.protocol;

/**
 * 创建CLient对应配置
 */
public interface IClientConfig {

    /**
     * 获取BaseUrl
     *
     * @return BaseUrl
     */
    String getBaseUrl();
}
