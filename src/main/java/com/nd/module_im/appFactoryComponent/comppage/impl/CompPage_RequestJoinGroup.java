/*
 * Opens the group detail page used to request joining a group, once the quit-user precheck allows
 * it. The gid parameter is converted to a long, and 0 is rejected.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 请求加群
 */
public class CompPage_RequestJoinGroup extends CompPage_QuitUserPreCheck {

    private static final String PAGE_APPLY_JOIN_GROUP_DETAIL = "join_to_group";

    private static final String KEY_GROUP_ID = "gid";

    public CompPage_RequestJoinGroup() {
    }

    @Override
    public String getPageName() {
        return PAGE_APPLY_JOIN_GROUP_DETAIL;
    }

    @Override
    public void doOnAllowGoPage(Context context, PageUri pageUri) {
        Map<String, String> params = pageUri.getParam();
        if (params == null) {
            Logger.w("imComponent", "CompPage_ApplyJoinGroupDetail params is null");
            return;
        }
        String gid = params.get(KEY_GROUP_ID);
        // A result of 0 is handled as invalid by the check below.
        final long group_id = StringUtils.getLong(gid);
        if (group_id == 0L) {
            // The raw gid string is logged to show what failed to convert.
            Logger.w("imComponent", "CompPage_ApplyJoinGroupDetail gid is 0 " + gid);
            return;
        }
        Intent intent = new Intent(context, SearchGroupDetailActivity.class);
        // An Application context has no activity task, so the new-task flag is required for
        // startActivity to work from it.
        if (context instanceof Application)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is passed under the literal extra name "KEY_GID" as a long.
        intent.putExtra("KEY_GID", group_id);
        context.startActivity(intent);
    }
}
