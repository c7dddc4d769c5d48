/*
 * Handles the permission result for the click listener: when the permission is granted, it opens
 * the panel with the emoticon view hidden and sends a "social_backpack_sendgift_insert_voice"
 * custom event; a refusal is left to the base class.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;

import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.sdp.imapp.fix.Hack;

import permissioncheck.BasePermissionResultListener;

class SendItemActionDialogClosure6x1 extends BasePermissionResultListener {

    final SendItemActionDialogClosure6 clickListener;

    SendItemActionDialogClosure6x1(SendItemActionDialogClosure6 clickListener)
    {
        this.clickListener = clickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Activity activity) {
        // Passing false keeps the emoticon view hidden inside the panel.
        SendItemActionDialog.access$1300(clickListener.dialog, false);
        CommUtil.sendCustomEvent(clickListener.dialog.context, "social_backpack_sendgift_insert_voice");
    }

    @Override
    public void onFailure(Activity activity) {
        super.onFailure(activity);
    }
}
