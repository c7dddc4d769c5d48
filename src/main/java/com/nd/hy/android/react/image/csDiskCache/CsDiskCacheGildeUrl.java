/*
 * A GlideUrl whose disk cache key folds three mirror image hosts into one default host, so the
 * same image fetched from any of them shares one cache entry. It keeps its own copy of the URL
 * string for this purpose. Every other URL uses GlideUrl's normal key.
 */
package com.nd.hy.android.react.image.csDiskCache;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.nd.sdp.imapp.fix.Hack;

import java.net.URL;

public class CsDiskCacheGildeUrl extends GlideUrl
{
    private static final String CS_HOSTS = "cs.imgstore.example,cl-cs.imgstore.example,fz-cs.imgstore.example,cdncs.imgstore.example";
    private static final String DEFAULT_CS_HOSTS_AUTHORITY = "cs.imgstore.example";
    private static final String[] CS_HOST_lIST = new String[]{"cl-cs.imgstore.example","fz-cs.imgstore.example","cdncs.imgstore.example"};
    /**
     * This stays null when a URL constructor receives null, and getCacheKey then falls back to the
     * parent key.
     */
    private String mUrl;

    public CsDiskCacheGildeUrl(String url) {
        super(url);
        mUrl = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CsDiskCacheGildeUrl(URL url) {
        super(url);
        if (url != null) {
            mUrl = url.toString();
        }
    }

    public CsDiskCacheGildeUrl(URL url, Headers headers) {
        super(url, headers);
        if (url != null) {
            mUrl = url.toString();
        }
    }

    public CsDiskCacheGildeUrl(String url, Headers headers) {
        super(url, headers);
        mUrl = url;
    }

    /**
     * Maps the mirror hosts onto the default host so that the same image shares one cache entry.
     */
    @Override
    public String getCacheKey() {
        // Each mirror host name contains the default host as a substring, so URLs on the mirrors
        // also pass this check. For example, a URL on the fz-cs mirror passes, and the loop below
        // rewrites its host to the default one.
        if(!TextUtils.isEmpty(mUrl)&&mUrl.contains(DEFAULT_CS_HOSTS_AUTHORITY)){
            Log.d(CsDiskCacheGildeUrl.class.getSimpleName(), "getCacheKey() " + mUrl);
            for (String cs_host : CS_HOST_lIST) {
                if(mUrl.contains(cs_host)){
                    // mUrl itself is overwritten. The rewritten string contains no mirror name, so
                    // repeated calls return the same key.
                    mUrl=mUrl.replace(cs_host,DEFAULT_CS_HOSTS_AUTHORITY);
                }
            }
            return mUrl;
        }else{
            // Any URL not containing the default host keeps GlideUrl's default key.
            return super.getCacheKey();
        }
    }
}
