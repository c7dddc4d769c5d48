/*
 * Fetches the guard boost rule for a key from the guard service and returns the raw response text,
 * under the provider name registered below. The anonymous request's execute is called directly, so
 * the network call runs synchronously on the caller's thread.
 */
package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.vipcomponent.base.provider.SimpleKvDataProviderBase;
import com.nd.pbl.pblcomponent.command.URLParam;

import java.util.Map;

/**
 * 获取守护加速规则的 provider
 *
 */
public class GuardBoostRuleProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guardboostrule-provider";
    }

    @Override
    public String getString(final String key) {
        String venderInfo = null;
        try {
            venderInfo = new BaseRequest<String>() {
                @Override
                public String execute() throws Exception {
                    Map<String, Object> param = URLParam.getGlobalParam();
                    param.put("key", key);
                    return getDao().doGet("${_guardUrl}/v0.1/slaves/upgrade/rule/boostRule", param, String.class);
                }
            }.execute();
        } catch (Exception e) {
            // Any failure is only printed. Callers therefore get null both for an error and for a
            // null response.
            e.printStackTrace();
        }
        return venderInfo;
    }

}
