/*
 * Enum singleton whose init stores the given context, failing on null, and then registers the PSP
 * cache.
 */
package com.nd.module_im.psp;

import android.content.Context;

import com.nd.module_im.psp.cache.PspCache;
import com.nd.sdp.im.common.utils.ParamUtils;

public enum PspManager2 {
    instance;
    private Context context = null;

    public void init(Context context) {
        this.context = ParamUtils.checkNotNull(context, "Context can not be null");
        PspCache.getInstance().register();
    }

}
