package com.nd.ele.collection.service.protocol;

public interface IClientConfig {

    String getBaseUrl();
}
