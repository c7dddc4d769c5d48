/*
 * Hands out one PBLUserService through the enum singleton, creating it on the first request and
 * returning the same instance afterwards.
 */
package com.nd.android.pblsdk;

import com.nd.android.pblsdk.service.IPBLUserService;
import com.nd.android.pblsdk.service.impl.PBLUserService;
import com.nd.sdp.imapp.fix.Hack;

public enum PBLServiceFactory {

    INSTANCE;
    private IPBLUserService mIPblUserService;

    PBLServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IPBLUserService getPBLUserService() {
        if (null == mIPblUserService) {
            mIPblUserService = new PBLUserService();
        }
        return mIPblUserService;

    }
}
