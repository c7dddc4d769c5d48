package com.nd.ent.glide;

import com.nd.ent.EntLog;
import com.nd.ent.ILog;

/**
 * The log of the content service images' Glide module.
 */
public final class EntGlide {
    private EntGlide() {
    }

    public static ILog getILog() {
        return EntLog.instance().get("com.nd.ent.glide", "EntGlide");
    }
}
