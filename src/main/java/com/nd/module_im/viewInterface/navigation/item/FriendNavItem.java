/*
 * Navigation entry for the friend list, keyed "1" and "friend". NavRegistry registers it only when
 * friends are not closed.
 */
package com.nd.module_im.viewInterface.navigation.item;

import android.app.Activity;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.FriendActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.viewInterface.navigation.ContactItem;

public class FriendNavItem implements ContactItem {
    @Override
    public void setLabel(TextView view, boolean twoLines) {
        view.setText(R.string.im_chat_friend);
    }

    @Override
    public int getViewId() {
        return R.id.chat_id_friend;
    }

    @Override
    public void open(Activity context) {
        // A home-navigation event with a fixed label is recorded first, then FriendActivity.start
        // launches the screen from the calling activity.
        EventAspect.triggerEvent("IM_home_nav", "\u597d\u53cb");
        FriendActivity.start(context);
    }

    @Override
    public int getIconRes() {
        return R.drawable.chat_4in1_icon_friends;
    }

    @Override
    public String getTypeId() {
        return "1";
    }

    @Override
    public String getName() {
        return "friend";
    }

    @Override
    public boolean equals(Object o) {
        return (o != null && o instanceof FriendNavItem);
    }

    @Override
    public int hashCode() {
        // The class-name hash is the same for every instance, as equals requires, because any two
        // instances compare equal.
        return this.getClass().getName().hashCode();
    }
}
