/*
 * Holds a string-keyed parameter map along with static helpers. putGlobal, getGlobal and
 * removeGlobal delegate to GlobalHttpConfig's shared argument table. The varargs constructor
 * builds a map from alternating key/value arguments. getUrlParam fills the host and user-id
 * entries from WalletEnv and CurrentUser2, and getCertUpdateUrl substitutes the certificate host
 * into a URL template.
 */
package com.nd.sdp.star.wallet.utils;

import com.nd.sdp.star.wallet.base.CurrentUser2;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:参数
 */
public class BaseParam extends HashMap<String, Object> {

    public static final String SERVICE_UC = "_wallet_uc";

    public static final String SERVICE_WALLET_HOST = "_wallet_host";

    public static final String SERVICE_WALLET_UPDATE_CERT_HOST = "_wallet_cert";

    @Deprecated
    public static final String USER_ID = "_wallet_userId";

    //SDK 使用的应用名称
    public static final String APP_NAME = "_wallet_appname";

    public static final String ORG_NAME = "_wallet_orgName";

    public static final String SERVICE_LOVEFUND_HOST = "_lovefund_host";

    private static Map<String, Object> sURL_PARAM = new HashMap<String, Object>();

    public static void putGlobal(String key, Object value) {
        GlobalHttpConfig.bindArgument(key, value);
    }

    public static Object getGlobal(String key) {
        return GlobalHttpConfig.getArgument(key);
    }

    public static void removeGlobal(String key) {
        GlobalHttpConfig.unBindArgument(key);
    }

    /**
     * Arguments are read as pairs, so ("a", 1, "b", 2) gives {a=1, b=2}. Keys pass through
     * String.valueOf, so a null key becomes "null". An odd trailing argument is ignored, and fewer
     * than two arguments leave the map empty.
     */
    public BaseParam(Object... params) {
        if (params == null || params.length < 2) {
            return;
        }
        for (int i = 1; i < params.length; i += 2) {
            put(String.valueOf(params[i - 1]), params[i]);
        }
    }

    public static BaseParam getUrlParam() {
        BaseParam p = new BaseParam();
        p.put(SERVICE_UC, WalletEnv.getInstance().getmWalletUcHost());
        p.put(SERVICE_WALLET_HOST, WalletEnv.getInstance().getmWalletHost());
        p.put(SERVICE_LOVEFUND_HOST, WalletEnv.getInstance().getmWalletLoveFundHost());
        p.put(USER_ID, CurrentUser2.getUserId());
        return p;
    }

    public static String getCertUpdateUrl() {
        // String.replace substitutes every occurrence of the literal "${_wallet_cert}" in the
        // template with the update-cert host from WalletEnv.
        return URLConstants.MODULE_WALLET_CA_PUBLIC_KEY_REQUEST.replace("${" + SERVICE_WALLET_UPDATE_CERT_HOST + "}", WalletEnv.getInstance().getUpdateCertHost());
    }

}
