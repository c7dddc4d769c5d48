package com.nd.ele.collection.common.helper;

import android.text.TextUtils;

import com.nd.ele.collection.config.EleCollectionPlatform;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * The collection server's address: the component's "ele-collection_host" setting, else the
 * environment's address.
 */
class SdpPropertyHelper {

    static String getBaseUrl(String componentId, ProtocolConstant.ENV_TYPE envType) {
        String url = EleConfigPropertyUtils.getServerHost(componentId, "ele-collection", "host");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        for (EleCollectionPlatform platform : EleCollectionPlatform.values()) {
            if (envType != null && platform.name().equals(envType.name())) {
                return platform.getBaseUrl();
            }
        }
        return EleCollectionPlatform.FORMAL.getBaseUrl();
    }
}
