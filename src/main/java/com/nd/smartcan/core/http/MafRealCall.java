/*
 * Builds the ordered interceptor list for one ClientResource and runs it through a
 * RealInterceptorChain. Application interceptors come first; then either the network interceptors
 * followed by MafCallServerInterceptor, which does the real send, or MafVirtualLastInterceptor,
 * which returns null. The string "true" under the Apf_Private_Test_Safe_Mode option switches to
 * safe mode, where only IApfInterceptor instances with the safe-mode flag stay in the list, so
 * either terminal interceptor survives it.
 */
package com.nd.smartcan.core.http;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

public class MafRealCall {
    private static final String TAG = "MafRealCall";

    /**
     * Option key read from the ClientResource options to turn on safe mode.
     */
    static final String Apf_Private_Test_Safe_Mode = "apf-private-test-safe-mode";
    private final ClientResource clientResource;

    public MafRealCall(@NonNull ClientResource clientResource) {
        this.clientResource = clientResource;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 连接上所有的拦截器，依次进行处理请求
     * @param mNetworkRequest request
     * @param mNetworkClient client
     * @param requestDelegate delegate
     * @return response, null if virtual request.
     * @throws ResourceException if the request fails.
     */
    public HttpResponse getResponseWithInterceptorChain(@NonNull NetworkRequest mNetworkRequest, @NonNull NetworkClient mNetworkClient,
                                                        @NonNull IExtendedRequestDelegate requestDelegate) throws ResourceException {
        List<Interceptor> interceptors = new ArrayList<>();
        if (clientResource.getInterceptors() != null) {
            interceptors.addAll(clientResource.getInterceptors());
        }
        // network拦截器调用
        if (clientResource.isUseNetworkInterceptor()) {
            if (clientResource.getNetworkInterceptors() != null) {
                interceptors.addAll(clientResource.getNetworkInterceptors());
            }
            // Appended last so every earlier interceptor runs before the request is sent.
            interceptors.add(new MafCallServerInterceptor());
        } else {
            // virtual拦截器调用
            interceptors.add(new MafVirtualLastInterceptor());
        }
        if (clientResource.getOptions() != null) {
            Object safeMode = clientResource.getOptions().get(Apf_Private_Test_Safe_Mode);
            // Only a String equal to "true" counts; a Boolean true leaves all interceptors in
            // place.
            if (safeMode instanceof String && safeMode.toString().equals("true")) {

                Log.d(TAG, "enter safe-mode");
                List<Interceptor> tmpInterceptors = new ArrayList<>();
                for (Interceptor interceptor : interceptors) {
                    if (!(interceptor instanceof IApfInterceptor)) {
                        Log.d(TAG, "rm interceptor 111 :" + interceptor.getClass().getName());
                        continue;
                    }
                    IApfInterceptor apfInterceptor = (IApfInterceptor) interceptor;
                    // Bit test on the flag: any flag with the low bit set, such as 0x01, keeps the
                    // interceptor.
                    if ((apfInterceptor.getFlag() & IApfInterceptor.FLAG_SAFE_MODE_INTERCEPTOR) <= 0) {
                        Log.d(TAG, "rm interceptor 222 :" + interceptor.getClass().getName());
                        continue;
                    }
                    tmpInterceptors.add(interceptor);
                }
                // Replaces the list, so the chain sees only the kept interceptors, in their
                // original order.
                interceptors = tmpInterceptors;
            }
        }
        // 创建调用拦截器，index为拦截器，从小到大调用
        Interceptor.Chain chain = new RealInterceptorChain(interceptors, 0, mNetworkRequest,
                5, mNetworkClient, requestDelegate);
        // The chain starts at index 0 with a retry limit of 5, which MafCallServerInterceptor
        // reads back; the result is null when the virtual interceptor ends the chain.
        return chain.proceed(mNetworkRequest);
    }
}
