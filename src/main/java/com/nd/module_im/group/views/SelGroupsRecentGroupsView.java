package com.nd.module_im.group.views;

import android.app.Activity;

/**
 * The "recent groups" tab of the group picker: the groups of the recent conversations.
 */
public class SelGroupsRecentGroupsView extends SelGroupsMyGroupsView {

    public SelGroupsRecentGroupsView(Activity activity, int role, String permissionCode) {
        super(activity, role, permissionCode);
    }

    @Override
    protected void load() {
        mPresenter.getRecentGroupList();
    }
}
