/*
 * Enum singleton that hands out the gateway and API clients; its constructor fills both fields
 * from the component in DataComponent.Instance, so that component must be registered before
 * INSTANCE is first used.
 */
package com.nd.ele.exercise.service.impl;

import com.nd.ele.exercise.service.inject.component.DataComponent;
import com.nd.ele.exercise.service.protocol.ApiClient;
import com.nd.ele.exercise.service.protocol.GatewayClient;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

public enum ServiceManager {
    INSTANCE ;

    @Inject
    protected ApiClient apiClient;
    @Inject
    protected GatewayClient gatewayClient;

    /**
     * If DataComponent.Instance.get() still returns null here, inject throws NullPointerException
     * and enum initialization fails.
     */
    ServiceManager() {
        DataComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GatewayClient getGatewayClient(){
        return this.gatewayClient;
    }

    public ApiClient getApiClient() {
        return this.apiClient;
    }
}
