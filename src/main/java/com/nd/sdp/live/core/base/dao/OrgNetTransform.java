/*
 * Adds the current organisation id to request URLs, and returns it as an object id, only while org
 * isolation is on in config. Otherwise the URL passes through unchanged and the object id is an
 * empty string.
 */
package com.nd.sdp.live.core.base.dao;

import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;

/**
 * 组织网络地址变换工具类
 */
public class OrgNetTransform {
    public static String transformUrl(String rawUrl){
        String newUrl = rawUrl;
        if(SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()){
            // The separator depends on whether a query already exists: for org 7, "a/b" becomes
            // "a/b?org_id=7" and "a/b?x=1" becomes "a/b?x=1&org_id=7". rawUrl must be non-null
            // whenever isolation is on.
            if(rawUrl.contains("?")){
                newUrl = rawUrl + "&org_id=" + SmartLiveSDPManager.instance.getOrgID();
            }else{
                newUrl = rawUrl + "?org_id=" + SmartLiveSDPManager.instance.getOrgID();
            }
        }

        AppDebugUtils.logd("transformUrl", "transformUrl:" +  newUrl);
        return newUrl;
    }

    public static String getObjectId(){
        String objectId = "";
        if(SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()){
            objectId = String.valueOf(SmartLiveSDPManager.instance.getOrgID());
        }
        return objectId;
    }
}
