/*
 * Resolves a numeric user id key to the user's VIP grade as a decimal string, using the same
 * cache, database and network order as the icon provider. getString returns the cached grade at
 * once, or null on a miss. Later values reach listeners through notifyChange. getFloat parses that
 * string, which in turn feeds the inherited getInt and getLong.
 */
package com.nd.pbl.vipcomponent.base.provider;

import com.nd.pbl.vipcomponent.base.VipConstant;
import com.nd.pbl.vipcomponent.command.VipCacheCmd;
import com.nd.pbl.vipcomponent.command.domain.VipCacheInfo;
import com.nd.pbl.vipcomponent.upgrade.util.VipUtil;

public class VipProvider extends SimpleKvDataProviderBase {

    @Override
    public String getProviderName() {
        return VipConstant.VIP_PROVIDER_NAME;
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        String result = getString(key);
        // E.g. "3" gives 3.0f, and a null or empty result gives null.
        return result != null && !result.isEmpty() ? Float.parseFloat(result) : null;
    }

    @Override
    public String getString(final String key) {
        String result = null;
        if (key != null && key.matches("\\d+")) {
            final long userId = Long.parseLong(key);
            VipCacheInfo vipCache = VipCacheCmd.getVipFromCache(userId);
            if (vipCache != null) {
                final int vip = vipCache.getGrade();
                // An expired cache entry still answers with the stale grade while the network
                // refresh runs, e.g. cached 1 and server 1 notifies nothing.
                if (VipCacheCmd.isExpired(vipCache)){
                    VipCacheCmd.getVip(new VipCacheCmd.QuietCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer res) {
                            if (res != null && !res.equals(vip)) {
                                VipUtil.updateIfCurUser(userId);
                                notifyChange(key, res.toString());
                            }
                        }
                    },userId);
                }
                result = String.valueOf(vip);
            } else {
                // A cache miss returns null now, and the database grade is delivered later through
                // notifyChange.
                VipCacheCmd.getVipFromDb(new VipCacheCmd.QuietCallback<VipCacheInfo>() {
                    @Override
                    public void onSuccess(VipCacheInfo res) {
                        if (res != null) {
                            notifyChange(key, String.valueOf(res.getGrade()));
                        }
                        if (VipCacheCmd.isExpired(res)) {
                            // With no database record vip is null, so any non-null server grade is
                            // treated as changed.
                            final Integer vip = res != null ? res.getGrade() : null;
                            VipCacheCmd.getVip(new VipCacheCmd.QuietCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer res) {
                                    if (res != null && !res.equals(vip)) {
                                        VipUtil.updateIfCurUser(userId);
                                        notifyChange(key, res.toString());
                                    }
                                }
                            },userId);
                        }
                    }
                },userId);
            }
        }
        return result;
    }


}
