/*
 * Turns a friend-refused system message into display text. The user uri is resolved to a display
 * name through the contact cache. Inside the mapping step, an optional reason is read from the
 * message's "content" field and chooses between two string resources: a plain refusal, or a
 * refusal that also carries the reason.
 */
package com.nd.module_im.friend.notify.friendsys;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 好友拒绝
 */
public class FriendRefusedItem extends AbstractContentSupplier {

    public FriendRefusedItem(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        // Passes the inherited context and message JSON to the builder.
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        // A missing "uri" key gives an empty string rather than null.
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
                // The reason is read from the final json captured by the anonymous class, at the
                // moment each name is emitted rather than when the Observable is built.
                String content = json.optString("content");
                // isEmpty is true for both null and ""; optString already turns a missing key into
                // "". Example: content "busy" picks the reason resource with the name and "busy",
                // while an absent content picks the plain one with the name alone.
                if (TextUtils.isEmpty(content)) {
                    return Pair.create(stringStringNameValue.first, context.getString(com.nd.app.factory.tbdx.R.string.im_chat_friend_refused, name));
                } else {
                    return Pair.create(stringStringNameValue.first, context.getString(com.nd.app.factory.tbdx.R.string.im_chat_friend_refused_reason, name, content));
                }
            }
        });
    }
}
