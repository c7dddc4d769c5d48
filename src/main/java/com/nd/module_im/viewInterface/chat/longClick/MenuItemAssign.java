/*
 * Long-press item that starts an ERP order from a chat message. It looks up the message's
 * conversation, resolves the chatter's display name through the contact cache, and then calls
 * IMComponent.notifyPlaceErpOrder with the chatter uri, the name and the message as plain text.
 * The name lookup is asynchronous, so notifyPlaceErpOrder runs from the subscriber callbacks, not
 * from doOnAllowClick itself.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;

public class MenuItemAssign extends MenuItemQuitUserCheck {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_assignment);
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_order;
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage message) {
        if (message == null) {
            return;
        }

        // Fired before the conversation lookup, so the event is recorded even when no conversation
        // is found.
        EventAspect.triggerEvent("IM_talk_news", "下单");
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        // Without a conversation there is no chatter id to order for, so nothing further happens.
        if (conversation == null) {
            return;
        }

        String id = conversation.getChatterURI();
        // Resolves the display name asynchronously. On error the order page opens with the raw
        // chatter id as the name.
        ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, id)
                .subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String textContent = MessageUtils.rich2Text(message);
                IMComponent.notifyPlaceErpOrder(context, conversation.getChatterURI(), id, textContent);
            }

            @Override
            public void onNext(CharSequence charSequence) {
                // Falls back to the raw chatter id when the cache yields an empty name.
                String name = id;
                if (!TextUtils.isEmpty(charSequence)) {
                    name = charSequence.toString();
                }

                String textContent = MessageUtils.rich2Text(message);
                IMComponent.notifyPlaceErpOrder(context, conversation.getChatterURI(), name, textContent);
            }
        });
    }
}
