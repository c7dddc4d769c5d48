package com.nd.sdp.android.mixgateway.biz;

import android.content.Context;

import com.nd.sdp.android.mixgateway.MixGateway;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.security.SecurityDelegate;

/**
 * The mix gateway component (mix-gateway-biz): starts the gateway at the configured address
 * (MIX_GATEWAY_SDK_URL) and puts its interceptor into every REST request's chain.
 */
public class MixGatewayComponent extends ComponentBase {

    private static final String KEY_URL = "MIX_GATEWAY_SDK_URL";

    private static boolean sInterceptorRegistered;

    @Override
    public void onInit() {
        MixGateway.instance().start(getProperty(KEY_URL, ""));
        synchronized (MixGatewayComponent.class) {
            if (!sInterceptorRegistered) {
                SecurityDelegate.getInstance().registerNetworkInterceptor(new MixGatewayInterceptor());
                sInterceptorRegistered = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        MixGateway.instance().stop();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri page) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }
}
