/*
 * Base class for the pay component's stores: each getter hands a subclass the matching API client
 * from the ElPayComponentServiceManager singleton, so stores never build clients themselves. No
 * client is kept in a field; the manager is asked on every call. Subclasses pick the service or
 * gateway client for their endpoint, for example the VIP store uses the VIP gateway client and the
 * promotion stores use the e-sales clients.
 */
package com.nd.hy.android.elearning.paycomponent.store.base;

import com.nd.hy.android.elearning.paycomponent.request.ClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ECartGatewayClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ECartServiceClientApi;
import com.nd.hy.android.elearning.paycomponent.request.EGoodsGatewayClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ESalesGatewayClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ESalesServiceClientApi;
import com.nd.hy.android.elearning.paycomponent.request.EVipGatewayClientApi;
import com.nd.hy.android.elearning.paycomponent.request.ElPayComponentServiceManager;
import com.nd.hy.android.elearning.paycomponent.request.GatewayClientApi;

public abstract class BasePayStore
{

    /**
     * Plain service and gateway clients, separate from the e-sales, e-cart, e-goods and VIP
     * clients below.
     */
    protected ClientApi getClientApi() {
        return ElPayComponentServiceManager.INSTANCE.getClientApi();
    }

    protected GatewayClientApi getGatewayClientApi() {
        return ElPayComponentServiceManager.INSTANCE.getGatewayClientApi();
    }

    protected ESalesServiceClientApi getESalesServiceClientApi() {
        return ElPayComponentServiceManager.INSTANCE.getESalesServiceClientApi();
    }

    protected ESalesGatewayClientApi getESalesGatewayClientApi() {
        return ElPayComponentServiceManager.INSTANCE.getESalesGatewayClientApi();
    }

    protected ECartGatewayClientApi getECartGatewayClientApi() {
        return ElPayComponentServiceManager.INSTANCE.getECartGatewayClientApi();
    }

    protected ECartServiceClientApi getECartServiceClientApi() {
        return ElPayComponentServiceManager.INSTANCE.getECartServiceClientApi();
    }

    protected EGoodsGatewayClientApi getEGoodsGatewayClientApi() {
        return ElPayComponentServiceManager.INSTANCE.getEGoodsGatewayClientApi();
    }

    protected EVipGatewayClientApi getEVipGatewayClientApi() {
        return ElPayComponentServiceManager.INSTANCE.getEVipGatewayClientApi();
    }
}
