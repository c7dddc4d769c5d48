/*
 * Long-press item that adds a picture smiley to the user's collection by triggering the
 * emotionmall_collect_event_async app event with the smiley code.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemAddToSmiley implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_add_to_smiley);
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_addtosmiley;
    }

    @Override
    public void onClick(Context context, ISDPMessage message) {

        IPictureMessage pictureMessage = (IPictureMessage)message;
        String code = pictureMessage.getOriPicture().getUrl().replace("smiley://", "");
        MapScriptable params = new MapScriptable();
        params.put("code", code);
        AppFactory.instance().triggerEvent(context, "emotionmall_collect_event_async", params);


    }
}
