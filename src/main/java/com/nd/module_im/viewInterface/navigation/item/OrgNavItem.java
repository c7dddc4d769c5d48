/*
 * Navigation entry that opens the organisation tree through OrgTreeAdapterManager, keyed "3" and
 * "org". NavRegistry registers it only when the org tree is configured as visible.
 */
package com.nd.module_im.viewInterface.navigation.item;

import android.app.Activity;
import android.widget.TextView;

import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.viewInterface.navigation.ContactItem;

public class OrgNavItem implements ContactItem {

    @Override
    public void setLabel(TextView view, boolean twoLines) {
        view.setText(R.string.im_chat_org);
    }

    @Override
    public int getViewId() {
        return R.id.chat_id_org;
    }

    @Override
    public void open(Activity context) {
        // The navigation event is logged before the tree is opened.
        EventAspect.triggerEvent("IM_home_nav", "\u7ec4\u7ec7");
        // The launch goes through the uc org adapter from the adapter manager singleton, not
        // through an Intent built here.
        OrgTreeAdapterManager
                .getInstances()
                .getUcOrgAdapter()
                .startOrgTree(context, 0L);
    }

    @Override
    public int getIconRes() {
        return R.drawable.chat_4in1_icon_organization;
    }

    @Override
    public String getTypeId() {
        return "3";
    }

    @Override
    public String getName() {
        return "org";
    }

    @Override
    public boolean equals(Object o) {
        // Instances are interchangeable: equality depends only on the type, and hashCode only on
        // the class name.
        return (o != null && o instanceof OrgNavItem);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
