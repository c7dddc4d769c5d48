/*
 * Switches the chat list into multi-select mode through a MultiCheckController once the quit-user
 * permission check passes. Instances compare equal by class.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemMore extends MenuItemQuitUserCheck {


    /**
     * Set through setMultiCallback. Until then, clicks do nothing.
     */
    private MultiCheckController mCallback;

    public MenuItemMore() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_item_menu_more);
    }

    public void setMultiCallback(MultiCheckController controller){
        mCallback = controller;
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage message) {
        // Acts only when the context is an Activity. The clicked message is ignored.
        if (context instanceof Activity && mCallback!=null) {
            mCallback.openMultiCheck();
        }
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_multiple;
    }

    /**
     * Every MenuItemMore equals every other, consistent with the class-name hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof MenuItemMore) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
