/*
 * Holds request parameter keys and builds parameter maps. The static helpers bind, read and unbind
 * arguments in the process-wide GlobalHttpConfig. The varargs constructor turns key/value pairs
 * into map entries. The static builders take the wallet host and the cert host from PaymentConfig
 * for the URL templates.
 */
package com.nd.sdp.android.ndpayment.common;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.HashMap;

/**
 * 基础请求参数，请求中的所有默认参数都放在这里。
 */
public class BaseParam extends HashMap<String, Object> {
    public static final String SERVICE_WALLET_HOST = "_wallet_host";
    public static final String SERVICE_WALLET_UPDATE_CERT_HOST = "_wallet_cert";

    public static final String APP_NAME = "_wallet_appname";
    public static final String ORG_NAME = "_wallet_orgName";
    @Deprecated
    public static final String USER_ID = "_wallet_userId";

    public static void putGlobal(String k, Object v) {
        GlobalHttpConfig.bindArgument(k, v);
    }

    public static Object getGlobal(String k) {
        return GlobalHttpConfig.getArgument(k);
    }

    public static void removeGlobal(String k) {
        GlobalHttpConfig.unBindArgument(k);
    }

    // 参数按 key、value 成对传入
    public BaseParam(Object... params) {
        // Pairs are read as (params[i-1], params[i]) with i stepping by two, so keys become
        // strings through String.valueOf and an odd trailing value is dropped. For example, ("a",
        // 1, "b") yields only a=1. A null array or fewer than two arguments gives an empty map.
        if (params != null && params.length >= 2) {
            for (int i = 1; i < params.length; i += 2) {
                put(String.valueOf(params[i - 1]), params[i]);
            }
        }
    }

    /**
     * 请求完整URL时，请求路径上需要用到的参数；
     *
     * @return 请求完整 URL 时所需要的动态参数
     */
    public static BaseParam getUrlParam() {
        BaseParam param = new BaseParam();

        param.put(SERVICE_WALLET_HOST, PaymentConfig.getInstance().getWalletHost());
        param.put(USER_ID, UCManager.getInstance().getCurrentUserId());

        return param;
    }

    public static String getCertUpdateUrl() {
        return ApiUrls.certDataUrl.replace("${" + SERVICE_WALLET_UPDATE_CERT_HOST + "}", PaymentConfig.getInstance().getCertHost());
    }
}
