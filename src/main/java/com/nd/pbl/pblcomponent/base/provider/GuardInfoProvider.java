/*
 * Posts a batch of guard ids to the guard service and returns the raw response text. The request
 * runs synchronously on the caller's thread, and any exception is printed and leaves null.
 */
package com.nd.pbl.pblcomponent.base.provider;

import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.vipcomponent.base.provider.SimpleKvDataProviderBase;
import com.nd.pbl.pblcomponent.command.URLParam;

import java.util.Map;

/**
 * 批量获取守护信息的 provider
 *
 */
public class GuardInfoProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return "com.nd.pbl.pblcomponent:guardinfo-provider";
    }

    @Override
    public String getString(final String key) {
        String venderInfo = null;
        try {
            venderInfo = new BaseRequest<String>() {
                @Override
                public String execute() throws Exception {
                    Map<String, Object> param = URLParam.getGlobalParam();
                    // The key is spliced into the JSON body as is, so it must already be a JSON
                    // value. For example, [1,2] produces {"sids":[1,2]}.
                    return getDao().doPost("${_guardUrl}/v0.1/slaves/batchGetGuardInfo", "{\"sids\":" + key + "}", param, String.class);
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return venderInfo;
    }


}
