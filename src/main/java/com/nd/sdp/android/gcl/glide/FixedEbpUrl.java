package com.nd.sdp.android.gcl.glide;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An image address for Glide (a content service picture, an avatar) whose cache key leaves out
 * the request's query, so a picture asked for with a new signature or session is found in the
 * cache under the same key.
 */
public class FixedEbpUrl extends GlideUrl {

    private final String mCacheKey;

    private FixedEbpUrl(String url) {
        super(url);
        int query = url.indexOf('?');
        mCacheKey = query < 0 ? url : url.substring(0, query);
    }

    /** @return the address, or null for none (Glide then shows the error placeholder) */
    public static FixedEbpUrl from(String url) {
        return TextUtils.isEmpty(url) ? null : new FixedEbpUrl(url);
    }

    @Override
    public String getCacheKey() {
        return mCacheKey;
    }
}
