/*
 * Reads a user's guard coin balance for a user id key and returns it as text, or null. The
 * anonymous request's execute is called directly on the caller's thread. Any exception is printed
 * and turns into null.
 */
package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.vipcomponent.base.provider.SimpleKvDataProviderBase;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.smartcan.accountclient.UCManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 获得卫士币个人信息component
 *
 */
public class GuardCoinProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guardcoin-provider";
    }

    @Override
    public String getString(final String key) {
        String venderInfo = null;
        try {
            venderInfo = new BaseRequest<String>() {
                @Override
                public String execute() throws Exception {
                    String result = null;
                    // Guests get null without any request being made.
                    if (!UCManager.getInstance().isGuest()) {
                        Map<String, Object> param = URLParam.getGlobalParam();
                        param.put("key", key);
                        // The URL template names ${key}, which is the entry added to the parameter
                        // map just above.
                        Map<String, Object> vender = getDao().doGet("${_url}/v0.9/0/data?uid=${key}&field=guardCoin", param, HashMap.class);
                        if (vender != null) {
                            Object o = vender.get("result");
                            // Only a nested map under result is read. For a response such as
                            // {"result":{"guardCoin":12}} this yields "12". A missing result, a
                            // non-map result or a missing guardCoin leaves null.
                            if (o instanceof Map<?, ?>) {
                                o = ((Map<?, ?>) o).get("guardCoin");
                                if (o != null) {
                                    result = o.toString();
                                }
                            }
                        }
                    }
                    return result;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return venderInfo;
    }


}
