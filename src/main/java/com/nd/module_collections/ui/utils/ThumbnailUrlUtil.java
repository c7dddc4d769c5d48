package com.nd.module_collections.ui.utils;

import android.text.TextUtils;

import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.smartcan.content.CsManager;

/**
 * 收藏内容的缩略图地址：内容服务上的 dentry id（或已是 http 地址）按边长取缩略图，开启 webp 时取 webp 格式
 */
public final class ThumbnailUrlUtil {

    private ThumbnailUrlUtil() {
    }

    public static String getThumbnailUrl(String dentryId, int size) {
        if (TextUtils.isEmpty(dentryId)) {
            return "";
        }
        if (dentryId.startsWith("http://") || dentryId.startsWith("https://")) {
            return dentryId;
        }
        return CsManager.getDownCsUrlByRange(dentryId, null, null, size > 0 ? String.valueOf(size) : null, null, null,
                CollectionsConfig.isWebpEnable() ? "webp" : null);
    }
}
