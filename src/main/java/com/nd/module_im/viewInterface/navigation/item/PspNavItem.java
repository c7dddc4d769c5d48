/*
 * Navigation entry for the official account list, keyed "4" and "official". Its label is the only
 * one among these entries that changes with the two-line layout flag.
 */
package com.nd.module_im.viewInterface.navigation.item;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.psp.ui.activity.PspListActivity;
import com.nd.module_im.viewInterface.navigation.ContactItem;

public class PspNavItem implements ContactItem {

    @Override
    public void setLabel(TextView view, boolean twoLines) {
        // Two-line layouts get the short name string, and single-line layouts get the full name.
        if (twoLines) {
            view.setText(R.string.im_psp_psp_name_short);
        } else {
            view.setText(R.string.im_psp_psp_name);
        }
    }

    @Override
    public int getViewId() {
        return R.id.chat_id_psp;
    }

    @Override
    public void open(Activity context) {
        EventAspect.triggerEvent("IM_home_nav", "\u516c\u4f17\u53f7");
        // After the event is logged, the list activity is started with an explicit Intent that
        // carries no extras.
        context.startActivity(new Intent(context, PspListActivity.class));
    }

    @Override
    public int getIconRes() {
        return R.drawable.chat_4in1_icon_public;
    }

    @Override
    public String getTypeId() {
        return "4";
    }

    @Override
    public String getName() {
        return "official";
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, which matches the class-name hashCode below.
        return (o != null && o instanceof PspNavItem);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
