package com.nd.hy.android.react.image;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.nd.hy.android.react.image.csDiskCache.CsDiskCacheGildeUrl;

/**
 * Image addresses of the script side made loadable by Glide: Fresco's asset: addresses become
 * asset file addresses, and network addresses get their headers and the content service's cache
 * key.
 */
public final class GlideUrlCreator {

    private GlideUrlCreator() {
    }

    public static String replaceFrescoAssetUrl(String url) {
        return url.startsWith("asset:///") ? "file:///android_asset/" + url.substring("asset:///".length())
                : url.replaceFirst("^asset:/*", "file:///android_asset/");
    }

    public static GlideUrl create(String url, Headers headers) {
        return new CsDiskCacheGildeUrl(url, headers);
    }
}
