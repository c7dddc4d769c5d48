package com.velsavan.android.monet.glide;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.MemCache;
import com.velsavan.android.monet.glide.util.SignUtil;

/**
 * Monet's memory cache over Glide's. Glide keys decoded images by address, size and
 * transformations together, so an address's entries are dropped by renewing its signature:
 * later loads no longer match them, and the cache lets them age out.
 */
class GlideMemCache implements MemCache {

    GlideMemCache(GlideWorker worker) {
    }

    @Override
    public void remove(String url) {
        SignUtil.renewUrlSign(url);
    }

    @Override
    public void remove(LoadContext ctx, String url) {
        if (ctx == null || !ctx.isKeepSign()) {
            SignUtil.renewUrlSign(url);
        }
    }
}
