package com.nd.android.forum;

import android.text.TextUtils;

import com.nd.android.forum.common.ForumConstDefine;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * 论坛配置管理器: holds the configuration the host sets, and binds the service address to the
 * "${ForumUrl}" argument of the requests.
 */
public enum ForumConfigManager implements IForumConfig {
    INSTANCE;

    private IForumConfig mConfigInterface;

    public void setForumConfig(IForumConfig configInterface) {
        this.mConfigInterface = configInterface;
        try {
            ClientResource.bindGlobalArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, getForumUrl());
        } catch (IllegalArgumentException e) {
            Logger.e(ForumConfigManager.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public long getCurrentUid() {
        return null == mConfigInterface ? 0 : mConfigInterface.getCurrentUid();
    }

    @Override
    public String getForumUrl() {
        if (null == mConfigInterface || TextUtils.isEmpty(mConfigInterface.getForumUrl())) {
            throw new IllegalArgumentException("论坛服务域名配置");
        }
        String url = mConfigInterface.getForumUrl();
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }
}
