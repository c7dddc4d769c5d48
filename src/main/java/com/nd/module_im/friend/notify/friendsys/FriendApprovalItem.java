/*
 * Turns a friend-approval system message into display text naming the other party of the
 * friendship. The message carries both a sender and a receiver object, and the current user's uri
 * decides which one to show. The chosen uri is resolved through the contact cache and formatted
 * into the same friend-accepted string resource that FriendAcceptedItem uses.
 */
package com.nd.module_im.friend.notify.friendsys;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 好友审批通过
 */
public class FriendApprovalItem extends AbstractContentSupplier {
    public FriendApprovalItem(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        // Hands the inherited context and message JSON to the builder.
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        // Both objects are expected in the message; sender is read only in the branch where the
        // current user is the receiver.
        final JSONObject receiver = json.optJSONObject("friend_receiver");
        final JSONObject sender = json.optJSONObject("friend_sender");

        String receiverUri =  receiver.optString("uri");
        // 当前用户是接收方时显示发送方，否则显示接收方
        final String uri;
        // Example: with current uri "A", receiver "A" and sender "B", the name of "B" is shown;
        // with receiver "C", the name of "C" is shown whatever the sender is.
        if (IMGlobalVariable.getCurrentUri().equals(receiverUri)) {
            uri = sender.optString("uri");
        } else {
            uri = receiverUri;
        }

        return ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, uri).map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Pair<Boolean, CharSequence> call(NameValue stringStringNameValue) {
                String name = stringStringNameValue.second.toString();
                // The string is the same resource the accepted item uses, so both notifications
                // read alike; the cache's boolean is passed through.
                return Pair.create(stringStringNameValue.first, context.getString(com.nd.app.factory.tbdx.R.string.im_chat_friend_accepted, name));
            }
        });
    }
}
