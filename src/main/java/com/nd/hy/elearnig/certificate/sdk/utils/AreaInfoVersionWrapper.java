/*
 * Persists the cached area data version in the area_info shared preferences file.
 */
package com.nd.hy.elearnig.certificate.sdk.utils;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public enum  AreaInfoVersionWrapper {

    INSTANCE;

    private static final String KEY_PRE_VERSION = "area_info_version";

    private SharedPreferencesTool preHelper;

    AreaInfoVersionWrapper(){
        preHelper = new SharedPreferencesTool(AppContextUtil.getContext(),"area_info");
    }

    public long getCurrentVersion(){
        // Returns 0 when nothing has been saved, so any positive asset version counts as newer.
        return preHelper.getLong(KEY_PRE_VERSION,0L);
    }

    public void saveCurrentVersion(long version){
        preHelper.putLong(KEY_PRE_VERSION,version);
    }
}
