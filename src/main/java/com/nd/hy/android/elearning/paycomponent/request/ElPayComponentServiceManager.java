/*
 * Holds one shared set of all eight Retrofit API interfaces in a single-constant enum, filled by
 * dependency injection when the constant is created. Callers reach the APIs through the getters,
 * e.g. ElPayComponentServiceManager.INSTANCE.getClientApi().
 */
package com.nd.hy.android.elearning.paycomponent.request;

import com.nd.hy.android.elearning.paycomponent.request.depend.ElPayComponentManagerComponent;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

public enum  ElPayComponentServiceManager {

    /**
     * Sole constant; it is built once when the enum class initialises, so all callers share the
     * same injected fields.
     */
    INSTANCE;

    /**
     * Assigned by the members injector, not by this class; the field is protected so that
     * injector, in the same package, can write it.
     */
    @Inject
    protected ClientApi mClientApi;

    @Inject
    protected GatewayClientApi mGatewayClientApi;

    @Inject
    protected ESalesServiceClientApi mESalesServiceClientApi;

    @Inject
    protected ESalesGatewayClientApi mESalesGatewayClientApi;


    @Inject
    protected ECartGatewayClientApi mECartGatewayClientApi;

    @Inject
    protected ECartServiceClientApi mECartServiceClientApi;

    @Inject
    protected EGoodsGatewayClientApi mEGoodsGatewayClientApi;

    @Inject
    protected EVipGatewayClientApi mEVipGatewayClientApi;


    ElPayComponentServiceManager() {

        // Injection runs inside the constructor, so the fields are filled before INSTANCE reaches
        // any caller; if the component throws here, the enum class fails to initialise.
        ElPayComponentManagerComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    public ClientApi getClientApi() {
        return mClientApi;
    }

    public GatewayClientApi getGatewayClientApi() {return mGatewayClientApi;}

    public ESalesServiceClientApi getESalesServiceClientApi() { return mESalesServiceClientApi;}

    public ESalesGatewayClientApi getESalesGatewayClientApi() { return  mESalesGatewayClientApi;}

    public ECartGatewayClientApi getECartGatewayClientApi() { return mECartGatewayClientApi;}

    public ECartServiceClientApi getECartServiceClientApi() { return  mECartServiceClientApi;}

    public EGoodsGatewayClientApi getEGoodsGatewayClientApi() {return mEGoodsGatewayClientApi;}

    public EVipGatewayClientApi getEVipGatewayClientApi() {
        return mEVipGatewayClientApi;
    }
}
