/*
 * A menu item for scrawling: a click opens the same handwriting activity as the writing item, with
 * 0 instead of 1 as the third argument, and its server config code is "scrawl".
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.nd.app.factory.tbdx.R;

import nd.com.handwrite.ChatActivityWriting;

/**
 * 底部菜单 功能项:涂抹
 */
@Keep
public class BottomFunction_Scrawl extends BaseBottomFunction {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_scrawl);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_scrawl;
    }

    @Override
    public void onClick(Context context) {
        // A context that is not an Activity, such as a theme wrapper, makes the click do nothing.
        if (context instanceof Activity) {
            //涂抹功能其实与画图功能同属一个界面
            ChatActivityWriting.startWriting((Activity) context, null, 0,
                    4098);
        }
    }

    @Override
    public String getServerConfigCode() {
        return "scrawl";
    }

}
