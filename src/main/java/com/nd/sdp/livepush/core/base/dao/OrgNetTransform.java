/*
 * Adds the organization id to request URLs and object ids only when the org-quarantine config flag
 * is on; each transformed URL is logged.
 */
package com.nd.sdp.livepush.core.base.dao;

import com.torsavio.smartbaseutils.utils.AppDebugUtils;
import com.nd.sdp.livepush.core.base.model.SmartLivePushComConfig;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;

/**
 * Object: OrgNetTransform
 * Description:组织隔离http请求需要追加orgid
 */

public class OrgNetTransform {

    public static String transformUrl(String url){
        String transUrl;
        //如果该功能不支持，则原样返回
        if (!SmartLivePushComConfig.issSmartLiveSupportOrgQuarantine()) {
            transUrl = url;
        }else {
            // Picks the separator by whether a query already exists: org 7 turns /x?a=1 into
            // /x?a=1&org_id=7, and /x into /x?org_id=7.
            if (url.contains("?")){
                transUrl = url + "&org_id=" + SmartLiveSDPManager.instance.getOrgID();
            }else {
                transUrl = url + "?org_id=" + SmartLiveSDPManager.instance.getOrgID();
            }

        }
        AppDebugUtils.get().logd("transformUrl","transformUrl:" + transUrl);
        return transUrl;
    }

    /**
     * Returns the org id as a string when the flag is on, otherwise an empty string.
     */
    public static String getObjectId(){
        return  SmartLivePushComConfig.issSmartLiveSupportOrgQuarantine()
                ? String.valueOf(SmartLiveSDPManager.instance.getOrgID()):  "";
    }
}
