/*
 * Long-press item that saves a message to the user's collection. VideoMessageImpl messages go
 * through JsonCollectionSaver, and any exception there is shown as a collect-failed toast; all
 * other messages go through CollectionMessageSaver. All instances compare equal and share one
 * hash, so a hash set holds at most one such item.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.collection.CollectionMessageSaver;
import com.nd.module_im.im.collection.JsonCollectionSaver;

import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemCollection extends MenuItemQuitUserCheck {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_collection);
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_collect;
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage message) {
        if (context == null || message == null) {
            return;
        }

        // Only the concrete VideoMessageImpl class takes this path; any other message type uses
        // the general saver.
        if (message instanceof VideoMessageImpl) {
            try {
                JsonCollectionSaver.INSTANCE.saveToCollection(context, message, true);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.display(context, R.string.im_chat_msg_collect_failed);
            }
            return;
        }

        CollectionMessageSaver.INSTANCE.saveToCollection(context, message, true);
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof MenuItemCollection)) {
            return super.equals(obj);
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashing the class name gives every instance the same hash, matching equals.
        return getClass().getName().hashCode();
    }
}
