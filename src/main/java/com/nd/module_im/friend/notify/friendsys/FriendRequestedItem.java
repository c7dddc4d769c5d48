/*
 * Turns a friend-request system message into display text and also supplies a presenter that
 * handles the item. The user uri is resolved to a display name through the contact cache. An
 * optional request note in "message" chooses between a plain request resource and one that carries
 * the note. The presenter is created lazily once and reused for this supplier.
 */
package com.nd.module_im.friend.notify.friendsys;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.content.ContentListener;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.FriendRequestedItemPresenter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 请求成为好友
 */
public class FriendRequestedItem extends AbstractContentSupplier {

    public FriendRequestedItem(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ContentListener getPresenterListener() {
        // Without a view there is nothing to bind, so no presenter is created and null is
        // returned.
        if (null == view) {
            return null;
        }
        // listener is an inherited field; creating it only when empty means repeated calls return
        // the same FriendRequestedItemPresenter instance.
        if (null == listener) {
            listener = new FriendRequestedItemPresenter(context, view, message);
        }
        return listener;
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        // The inherited context and message JSON are passed to the builder.
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        // optString gives "" when "uri" is missing, so the cache is never queried with null.
        String uri =  json.optString("uri");
        return ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, uri).map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Pair<Boolean, CharSequence> call(NameValue stringStringNameValue) {
                String name = stringStringNameValue.second.toString();
                // The note comes from the "message" field, unlike FriendRefusedItem, which reads
                // "content".
                String content = json.optString("message");
                // Example: a note "hi" selects the content resource with name and "hi"; a missing
                // or empty note selects the plain request resource with only the name.
                if (TextUtils.isEmpty(content)) {
                    return Pair.create(stringStringNameValue.first, context.getString(com.nd.app.factory.tbdx.R.string.im_chat_friend_requested, name));
                } else {
                    return Pair.create(stringStringNameValue.first, context.getString(com.nd.app.factory.tbdx.R.string.im_chat_friend_requested_content, name, content));
                }
            }
        });
    }
}
