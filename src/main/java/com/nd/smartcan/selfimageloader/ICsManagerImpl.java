package com.nd.smartcan.selfimageloader;

import com.nd.smartcan.content.CsManager;

/**
 * 以CsManager换算内容服务的图片地址：dentry://ID、path://路径；其他地址不变
 */
public class ICsManagerImpl implements ICsManager {
    private static final String DENTRY = "dentry://";
    private static final String PATH = "path://";

    @Override
    public String getRealUrl(String uri) {
        if (uri == null) {
            return null;
        }
        if (uri.startsWith(DENTRY)) {
            return CsManager.getDownCsUrlByRangeDen(uri.substring(DENTRY.length()));
        }
        if (uri.startsWith(PATH)) {
            return CsManager.getDownCsUrlByRangePath(uri.substring(PATH.length()));
        }
        return uri;
    }
}
