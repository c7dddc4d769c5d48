/*
 * Implements Downloadable with every getter returning null. Callers get no token source, dentry
 * id, local path or service name from it.
 */
package com.nd.android.im.filecollection.sdk.transferer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetToken;

public class DefaultDownloadable implements Downloadable{
    public DefaultDownloadable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IGetToken getTokenTaker() {
        return null;
    }

    @Override
    public String getDentryID() {
        return null;
    }

    @Override
    public String getLocalPath() {
        return null;
    }

    @Override
    public String getServiceName() {
        return null;
    }
}
