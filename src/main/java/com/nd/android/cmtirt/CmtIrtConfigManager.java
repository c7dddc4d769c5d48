package com.nd.android.cmtirt;

import android.text.TextUtils;

import com.nd.android.cmtirt.common.CmtIrtConstDefine;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * 评论互动配置管理器: holds the configuration the host sets, and binds the service address to the
 * "${CmtIrtUrl}" argument of the requests.
 */
public enum CmtIrtConfigManager implements ICmtIrtConfigInterface {
    INSTANCE;

    private ICmtIrtConfigInterface mConfigInterface;

    public void setCmtIrtConfig(ICmtIrtConfigInterface configInterface) {
        this.mConfigInterface = configInterface;
        try {
            ClientResource.bindGlobalArgument(CmtIrtConstDefine.UrlResourceConst.URL_RESOURCE_KEY, getCmtIrtUrl());
        } catch (IllegalArgumentException e) {
            Logger.e(CmtIrtConfigManager.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public long getCurrentUid() {
        return null == mConfigInterface ? 0 : mConfigInterface.getCurrentUid();
    }

    @Override
    public String getCmtIrtUrl() {
        if (null == mConfigInterface || TextUtils.isEmpty(mConfigInterface.getCmtIrtUrl())) {
            throw new IllegalArgumentException("评论互动服务域名配置");
        }
        String url = mConfigInterface.getCmtIrtUrl();
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }
}
