/*
 * Navigation entry for the groups list, keyed "2" and "group". Because it extends
 * QuitPermissionNavItem, open first runs the group permission check and calls doOpen only if that
 * check allows it.
 */
package com.nd.module_im.viewInterface.navigation.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.GroupsActivityStyle2;

public class GroupNavItem extends QuitPermissionNavItem {

    @Override
    public void setLabel(TextView view, boolean twoLines) {
        view.setText(R.string.im_chat_groups);
    }

    @Override
    public int getViewId() {
        return R.id.chat_id_group;
    }

    @Override
    protected void doOpen(Activity context) {
        // Reached only after the check allowed it; the event is logged before the new screen
        // starts.
        EventAspect.triggerEvent("IM_home_nav", "\u7fa4\u7ec4");
        Intent intent = new Intent(context, GroupsActivityStyle2.class);
        // The current activity's extras are forwarded so the groups screen gets the same launch
        // arguments; when there are no extras, the intent is sent without them.
        Bundle bundle = context.getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public int getIconRes() {
        return R.drawable.chat_4in1_icon_group;
    }

    @Override
    public String getTypeId() {
        return "2";
    }

    @Override
    public String getName() {
        return "group";
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, in line with the class-name hashCode.
        return (o != null && o instanceof GroupNavItem);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
