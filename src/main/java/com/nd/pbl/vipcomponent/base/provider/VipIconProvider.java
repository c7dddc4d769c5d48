/*
 * Resolves a numeric user id key to a VIP grade icon reference of the form
 * [drawable/mine_vip_pic_level_N]. getString answers at once from the in-memory grade cache when
 * it can and otherwise returns null. Asynchronous database and network loads later push values to
 * listeners through notifyChange. The icon found for each grade is memoized, and an empty string
 * records grades that have no drawable.
 */
package com.nd.pbl.vipcomponent.base.provider;

import android.content.Context;

import com.nd.pbl.vipcomponent.base.VipConstant;
import com.nd.pbl.vipcomponent.command.URLParam;
import com.nd.pbl.vipcomponent.command.VipCacheCmd;
import com.nd.pbl.vipcomponent.command.domain.VipCacheInfo;
import com.nd.pbl.vipcomponent.upgrade.util.VipUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VipIconProvider extends SimpleKvDataProviderBase {
    /**
     * Concurrent map filled from both getString and callbacks; the "" marker means the resource
     * lookup runs only once per grade.
     */
    private Map<Integer, String> vipIconMap = new ConcurrentHashMap<>();

    @Override
    public String getProviderName() {
        return VipConstant.VIP_ICON_PROVIDER_NAME;
    }

    @Override
    public List<String> getProviderFilter() {
        return Collections.singletonList("com.nd.sdp.uc.provider.filter.BUSINESS_NICK_NAME");
    }

    @Override
    public Float getFloat(String key) throws NumberFormatException {
        // Always null, so the inherited getInt and getLong are null too.
        return null;
    }

    @Override
    public String getString(final String key) {
        String result = null;
        // Keys that are not plain digits, including negative numbers, return null with no lookup.
        if (key != null && key.matches("\\d+")) {
            final long userId = Long.parseLong(key);
            VipCacheInfo vipCache = VipCacheCmd.getVipFromCache(userId);
            if (vipCache != null) {
                final int vip = vipCache.getGrade();
                // An expired cache entry still answers with the cached grade, and the refresh
                // notifies only on change, e.g. cached 2 and server 3 notifies the icon for 3.
                if(VipCacheCmd.isExpired(vipCache)){
                    VipCacheCmd.getVip(new VipCacheCmd.QuietCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer res) {
                            if (res != null && !res.equals(vip)) {
                                notifyChange(key, getVipIcon(userId, res));
                                VipUtil.updateIfCurUser(userId);
                            }
                        }
                    },userId);
                }
                result = getVipIcon(userId, vip);
            } else {
                // On a cache miss the caller gets null now, and the database grade is pushed later
                // through notifyChange.
                VipCacheCmd.getVipFromDb(new VipCacheCmd.QuietCallback<VipCacheInfo>() {
                    @Override
                    public void onSuccess(VipCacheInfo res) {
                        if (res != null) {
                            notifyChange(key, getVipIcon(userId, res.getGrade()));
                        }
                        if (VipCacheCmd.isExpired(res)) {
                            // With no database record vip is null, so any non-null server grade
                            // counts as a change and is notified.
                            final Integer vip = res != null ? res.getGrade() : null;
                            VipCacheCmd.getVip(new VipCacheCmd.QuietCallback<Integer>() {
                                @Override
                                public void onSuccess(Integer res) {
                                    if (res != null && !res.equals(vip)) {
                                        notifyChange(key, getVipIcon(userId, res));
                                        VipUtil.updateIfCurUser(userId);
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

    private String getVipIcon(long userId, Integer res) {
        String vipIcon = null;
        // grade 0 only gets an icon for the current user
        if (res != null && (res.intValue() != 0 || userId == URLParam.getUserId())) {
            // For another user's grade 0 this branch is skipped and null is returned.
            if (vipIconMap.containsKey(res)) {
                vipIcon = vipIconMap.get(res);
                // An empty entry marks a grade already found to have no drawable.
                if (vipIcon.isEmpty()) {
                    vipIcon = null;
                }
            } else {
                Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
                // getIdentifier returns 0 when the app package has no drawable of that name.
                if (context.getResources().getIdentifier("mine_vip_pic_level_" + res, "drawable", context.getPackageName()) != 0) {
                    vipIcon = "[drawable/mine_vip_pic_level_" + res + "]";
                    vipIconMap.put(res, vipIcon);
                } else {
                    vipIconMap.put(res, "");
                }
            }
        }
        return vipIcon;
    }
}
