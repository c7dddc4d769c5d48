/*
 * Handles taps on the flat user list of OrgTreeView_New by reading the UserInfo2 bean at the
 * tapped position from userAdapter. In multi-select mode that user's uid is toggled in the
 * ListenersManager selection; otherwise the tap is reported as a single click on that uid.
 */
package com.nd.android.mycontact.view;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.mycontact.bean.UserInfo2;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.sdp.imapp.fix.Hack;

class OrgTreeSimpleItemClickListener implements AdapterView.OnItemClickListener {
    final OrgTreeView_New orgTreeView;

    OrgTreeSimpleItemClickListener(OrgTreeView_New org_tree_view_new) {
        this.orgTreeView = org_tree_view_new;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo2 ui2 = this.orgTreeView.userAdapter.getBean(position);
        // Returning after the toggle keeps a multi-select tap from also firing onSingleClick.
        if (this.orgTreeView.multiSelect) {
            boolean add = !ListenersManager.getInstance().isExistUser(ui2.user.getUid());
            ListenersManager.getInstance().removeOrAdd(ui2.user.getUid(), add, true);
            return;
        }
        ListenersManager.getInstance().onSingleClick(this.orgTreeView.getContext(), ui2.user.getUid());
    }
}
