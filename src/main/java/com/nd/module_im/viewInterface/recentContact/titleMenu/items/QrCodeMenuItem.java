/*
 * Entry under key "qrcode", gated by QuitGroupAction's group permission check. When granted, it
 * fires the "IM_home_more" event and then raises "qrcode_scan" through AppFactory with a null
 * argument. The scan itself is left to whatever handles that event.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.viewInterface.recentContact.titleMenu.QuitGroupAction;
import com.nd.smartcan.appfactory.AppFactory;

public class QrCodeMenuItem extends QuitGroupAction {
    @Override
    public String getKey() {
        return "qrcode";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_add_qrcode);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_scanning;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onGranted(Context context) {
        EventAspect.triggerEvent("IM_home_more", "扫一扫");
        AppFactory.instance().triggerEvent(context, "qrcode_scan", null);
    }
}
