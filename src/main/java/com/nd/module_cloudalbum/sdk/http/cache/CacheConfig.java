/*
 * Holds process-wide cache settings in a lazily created singleton: an enabled flag and the default
 * expire that BaseCacheDao writes into each data source define.
 */
package com.nd.module_cloudalbum.sdk.http.cache;

import com.nd.sdp.imapp.fix.Hack;

public class CacheConfig {
    private static CacheConfig instance;
    private boolean enabled = true;

    /**
     * 默认缓存期
     */
    private int expire = 172800;

    public CacheConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CacheConfig getInstance() {
        if (instance == null) {
            instance = new CacheConfig();
        }

        return instance;
    }

    /**
     * Negative values are ignored, so setExpire(-1) keeps the previous expire.
     */
    public void setExpire(int expire) {
        if (expire >= 0) {
            this.expire = expire;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getExpire() {
        return expire;
    }
}
