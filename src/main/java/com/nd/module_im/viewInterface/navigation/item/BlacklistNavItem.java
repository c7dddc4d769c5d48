/*
 * Navigation entry for the blacklist manager. It supplies a fixed label, view id and icon, plus
 * type id "7" and name "blacklist", which NavRegistry uses as the two lookup keys for this item.
 */
package com.nd.module_im.viewInterface.navigation.item;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.friend.activity.BlackListManagerActivity;
import com.nd.module_im.viewInterface.navigation.ContactItem;

public class BlacklistNavItem implements ContactItem {

    @Override
    public void setLabel(TextView view, boolean twoLines) {
        view.setText(R.string.im_chat_blacklist_manager);
    }

    @Override
    public int getViewId() {
        return R.id.chat_id_blacklist;
    }

    @Override
    public void open(Activity context) {
        // Records a home-navigation event with a fixed label, then starts the blacklist activity
        // from the given activity.
        EventAspect.triggerEvent("IM_home_nav", "\u9ed1\u540d\u5355");
        context.startActivity(new Intent(context, BlackListManagerActivity.class));
    }

    @Override
    public int getIconRes() {
        return R.drawable.chat_contact_main_list_blacklist;
    }

    @Override
    public String getTypeId() {
        return "7";
    }

    @Override
    public String getName() {
        return "blacklist";
    }

    @Override
    public boolean equals(Object o) {
        // All instances compare equal, which matches hashCode below, since that depends only on
        // the class name.
        return (o != null && o instanceof BlacklistNavItem);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
