/*
 * Handles taps on the flat user list of SelUsersOrgTreeView by reading the UserInfo2 bean at the
 * tapped position and passing its user to the hosting activity. Unlike the tree listener, it does
 * not look at the selectable flag.
 */
package com.nd.android.mycontact.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.mycontact.bean.UserInfo2;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

class SelUsersOrgTreeSimpleItemClickListener implements AdapterView.OnItemClickListener {
    final SelUsersOrgTreeView treeView;

    SelUsersOrgTreeSimpleItemClickListener(SelUsersOrgTreeView selUsersOrgTreeView) {
        this.treeView = selUsersOrgTreeView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo2 ui2 = this.treeView.userAdapter.getBean(position);
        // The context is unwrapped to its Activity, and the user is delivered only if that
        // activity implements IOnSelectUserListener; otherwise the tap is ignored.
        Activity contextThemeWrapperToActivity = StyleUtils.contextThemeWrapperToActivity(this.treeView.getContext());
        if (contextThemeWrapperToActivity instanceof IOnSelectUserListener) {
            ((IOnSelectUserListener) contextThemeWrapperToActivity).onClickUser(ui2.user);
        }
    }
}
