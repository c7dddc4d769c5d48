package com.nd.social.sblssdk;

import com.nd.social.sblssdk.service.ISLBSService;
import com.nd.social.sblssdk.service.impl.SLBSService;

/**
 * Hands out the one location (SLBS) service.
 */
public enum SLBSServiceFactory {
    INSTANCE;

    private ISLBSService mService;

    public synchronized ISLBSService getLBSService() {
        if (mService == null) {
            mService = new SLBSService();
        }
        return mService;
    }
}
