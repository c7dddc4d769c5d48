/*
 * Turns a friend-accepted system message into display text. Unlike the blacklist items, the user
 * uri sits inside a nested "friend" object. That uri is resolved to a display name through the
 * contact cache and formatted into the friend-accepted string resource. When the nested object is
 * absent, no Observable is built at all.
 */
package com.nd.module_im.friend.notify.friendsys;

import android.content.Context;
import android.support.v4.util.Pair;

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
 * 好友同意
 */
public class FriendAcceptedItem extends AbstractContentSupplier {
    public FriendAcceptedItem(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        // Passes the inherited context and message JSON to the builder; the result may be null, as
        // explained below.
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        // optJSONObject returns null both when "friend" is missing and when it is not a JSON
        // object.
        JSONObject friendJson = json.optJSONObject("friend");
        if (friendJson == null) {
            // Callers of getRawContent get null here rather than an empty Observable, so they must
            // check before subscribing.
            return null;
        } else {
            // An absent "uri" inside the friend object gives an empty string, not null.
            String uri =  friendJson.optString("uri");
            return ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, uri).map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Pair<Boolean, CharSequence> call(NameValue stringStringNameValue) {
                    // The pair keeps the cache's boolean unchanged and places the formatted name
                    // in the text slot.
                    String name = stringStringNameValue.second.toString();
                    return Pair.create(stringStringNameValue.first, context.getString(com.nd.app.factory.tbdx.R.string.im_chat_friend_accepted, name));
                }
            });
        }

    }
}
