/*
 * Long-press item that copies a message, converted to plain text by MessageUtils.rich2Text, to the
 * system clipboard with the label chat. As with the collection item, all instances are equal and
 * share one hash.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemCopy extends MenuItemQuitUserCheck {
    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_copy);
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_copy;
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage message) {

        EventAspect.triggerEvent("IM_talk_news", "复制");
        // The clipboard service is reached through the application context instead of the caller's
        // context.
        Context appContext = context.getApplicationContext();
        String text = MessageUtils.rich2Text(message);
        ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting the primary clip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", text));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MenuItemCopy)) {
            return super.equals(obj);
        }

        return true;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
