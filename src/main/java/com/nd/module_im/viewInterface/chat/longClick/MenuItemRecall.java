/*
 * Recalls a sent message through MessageRecallProcessor when the entry is clicked, after logging a
 * usage event and confirming that a network is available.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemRecall implements IChatListLongClickMenu {
    public MenuItemRecall() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_recall);
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {
        // A null message returns before the usage event is logged.
        if(message == null) {
            return;
        }
        EventAspect.triggerEvent("IM_talk_news", "撤回");

        // When offline, a toast is shown and the recall is skipped. By then the usage event has
        // already been logged.
        if (!NetWorkUtils.isNetworkAvaiable(context)) {
            ToastUtils.display(context, R.string.im_chat_net_not_work);
            return;
        }
        MessageRecallProcessor.INSTANCE.recallMessage(context, message);
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_withdraw;

    }
}
