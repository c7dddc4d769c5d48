/*
 * Fetches the guard merge rule for a key from the guard service and returns the raw response text.
 * The request runs synchronously on the caller's thread, with the key added to the global
 * parameters.
 */
package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.vipcomponent.base.provider.SimpleKvDataProviderBase;
import com.nd.pbl.pblcomponent.command.URLParam;

import java.util.Map;

/**
 * 获取守护合并规则的 provider
 *
 */
public class GuardMergeRuleProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guardmergerule-provider";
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
                    return getDao().doGet("${_guardUrl}/v0.1/slaves/upgrade/rule/mergeRule", param, String.class);
                }
            }.execute();
        } catch (Exception e) {
            // Errors are printed and swallowed, leaving null as the result.
            e.printStackTrace();
        }
        return venderInfo;
    }


}
