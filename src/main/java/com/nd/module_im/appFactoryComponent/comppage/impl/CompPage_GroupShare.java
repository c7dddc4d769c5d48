/*
 * Opens a group's shared space once the quit-user precheck allows it. The groupId parameter is
 * parsed and handed to GroupManager.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.sdk.group.GroupManager;

/**
 * 共享空间
 */
public class CompPage_GroupShare extends CompPage_QuitUserPreCheck {

    private static final String PAGE_GROUP_SHARE = "group_share";

    /**
     * Public so that other code can build the URI parameter under the same key.
     */
    public static final String KEY_GROUP_ID = "groupId";

    public CompPage_GroupShare() {
    }

    @Override
    public String getPageName() {
        return PAGE_GROUP_SHARE;
    }

    @Override
    @Keep
    public void doOnAllowGoPage(Context context, PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        // A missing map or an empty id only logs a warning, and nothing opens.
        if (params == null) {
            Logger.w("imComponent", "params is null");
            return;
        }
        String groupId = params.get(KEY_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) {
            Logger.w("imComponent", "group id is null");
            return;
        }
        try {
            // A non-numeric id such as "12a" makes parseLong throw; the exception is caught below
            // and only printed, with no user feedback.
            long gid = Long.parseLong(groupId);
            GroupManager.getInstance().goToGroupShare(gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
