/*
 * Static pass-through to the content service client's synchronous upload. uploadBySync forwards
 * every argument unchanged to CSClient.uploadSync, returns its Dentry and lets any exception
 * propagate to the caller. It adds no state, retries or error handling of its own.
 */
package com.nd.sdp.livepush.core.cs;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;

public class CSHelper {
    public CSHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Dentry uploadBySync(String sceneCode, String localFullName, String shortName, String serviceLabelKey,
                                      int isOverwrite, IGetToken getToken, IGetSession getSession) throws Exception {
        return CSClient.uploadSync(sceneCode, localFullName, shortName, serviceLabelKey, isOverwrite, getToken,
                getSession);
    }

}
