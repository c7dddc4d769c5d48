/*
 * Resolves a numeric user id key to the VIP grade by running the grade request synchronously on
 * the calling thread. It does not consult the cache first as the other providers do. Non-numeric
 * keys, a null grade and any exception all give null.
 */
package com.nd.pbl.vipcomponent.base.provider;

import android.util.Log;

import com.nd.pbl.vipcomponent.base.VipConstant;
import com.nd.pbl.vipcomponent.command.VipCacheCmd;

public class VipSyncProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return VipConstant.VIP_SYNC_PROVIDER_NAME;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        String result = getString(key);
        return result != null && !result.isEmpty() ? Float.parseFloat(result) : null;
    }

    @Override
    public String getString(final String key) {
        String result = null;
        if (key != null && key.matches("\\d+")) {
            final long userId = Long.parseLong(key);
            try {
                // execute blocks the calling thread until the request finishes.
                Integer vip = VipCacheCmd.getVipRequest(userId).execute();
                if (vip != null) {
                    result = vip.toString();
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, so callers see null.
                Log.e("VipSyncProvider", "getString", e);
            }
        }
        return result;
    }

}
