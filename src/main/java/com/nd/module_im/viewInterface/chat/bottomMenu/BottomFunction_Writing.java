/*
 * A menu item for handwriting: a click from an Activity logs an event and opens the handwriting
 * activity with 1 as the third argument. The scrawl item opens the same activity with 0.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;

import nd.com.handwrite.ChatActivityWriting;

/**
 * 底部菜单 功能项:手写
 */

public class BottomFunction_Writing extends BaseBottomFunction {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_writing);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_writing;
    }

    @Override
    public void onClick(Context context) {
        // The event is logged and the activity opened only when the context is an Activity;
        // otherwise the click does nothing.
        if (context instanceof Activity) {
            //log--手写
            EventAspect.triggerEvent("IM_talk_input", "手写");
            ChatActivityWriting.startWriting((Activity) context, null, 1, 4098);
        }
    }

    @Override
    public String getServerConfigCode() {
        return "handwriting";
    }

}
