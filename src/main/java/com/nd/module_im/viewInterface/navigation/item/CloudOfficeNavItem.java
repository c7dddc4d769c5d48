/*
 * Navigation entry that opens the cloud office entrance through AppFactory page routing instead of
 * an explicit Intent. Its type id "5" comes first in NavRegistry's built-in CLOUD order.
 */
package com.nd.module_im.viewInterface.navigation.item;

import android.app.Activity;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.navigation.ContactItem;
import com.nd.smartcan.appfactory.AppFactory;

public class CloudOfficeNavItem implements ContactItem {

    @Override
    public void setLabel(TextView view, boolean twoLines) {
        view.setText(R.string.im_chat_cloud_office);
    }

    @Override
    public int getViewId() {
        return R.id.chat_id_cloudoffice;
    }

    @Override
    public void open(Activity context) {
        // Unlike the blacklist, friend, group, org and official entries, no home-navigation event
        // is recorded before opening.
        AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.org/entrance");
    }

    @Override
    public int getIconRes() {
        return R.drawable.chat_4in1_icon_organization;
    }

    @Override
    public String getTypeId() {
        return "5";
    }

    @Override
    public String getName() {
        return "cloudoffice";
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, which is consistent with the class-name hashCode.
        return (o != null && o instanceof CloudOfficeNavItem);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
