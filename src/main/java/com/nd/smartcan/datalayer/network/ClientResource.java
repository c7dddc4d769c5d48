package com.nd.smartcan.datalayer.network;

/**
 * 数据层包名下的ClientResource，即com.nd.smartcan.core.restful.ClientResource
 */
public class ClientResource extends com.nd.smartcan.core.restful.ClientResource {

    public ClientResource(String resourceURI) {
        super(resourceURI);
    }
}
