/*
 * Holds the host-supplied PBL configuration in a single enum instance and publishes its service
 * URL to the REST layer. setPBLConfig stores the configuration, then binds the URL as a global
 * argument under the same key that RequireUrl names as ${pblbaseURL}. It has to run before PBL
 * requests are built. Until it does, getPBLUrl throws and the uid and org id read as 0.
 */
package com.nd.android.pblsdk;

import android.text.TextUtils;

import com.nd.android.pblsdk.common.ConstDefine.UrlResourceConst;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

public enum PBLConfigManager {
    INSTANCE;

    private IPBLConfig mConfigInterface;

    PBLConfigManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setPBLConfig(IPBLConfig configInterface) {
        this.mConfigInterface = configInterface;

        try {
            // getPBLUrl throws when the URL is missing; the exception is only logged, so the
            // configuration is kept but no global URL is bound.
            ClientResource.bindGlobalArgument(UrlResourceConst.URL_RESOURCE_KEY, getPBLUrl());
        } catch (IllegalArgumentException e) {
            Logger.e("PBLConfigManager", e.getMessage());
        }
    }

    public String getPBLUrl() {
        // A missing configuration and an empty URL are both rejected.
        if (mConfigInterface == null || TextUtils.isEmpty(mConfigInterface.getPBLUrl())) {
            throw new IllegalArgumentException("PBL服务域名未配置");
        }
        return mConfigInterface.getPBLUrl();
    }

    public long getCurrentUid() {
        // Falls back to 0 when no configuration is set; getCurrentOrgId does the same.
        return mConfigInterface == null ? 0 : mConfigInterface.getCurrentUid();
    }

    public long getCurrentOrgId() {
        return mConfigInterface == null ? 0 : mConfigInterface.getCurrentOrgId();
    }
}
