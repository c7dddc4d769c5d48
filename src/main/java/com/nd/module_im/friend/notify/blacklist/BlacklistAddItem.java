/*
 * Turns a blacklist-add system message into display text. It reads the user uri from the message
 * JSON, asks the contact cache for that user's display name, and maps the emitted name value into
 * a pair. The pair's boolean is copied from the cache's name value, and its text is the
 * blacklist-add string resource formatted with the name.
 */
package com.nd.module_im.friend.notify.blacklist;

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
 * 加入黑名单
 */
public class BlacklistAddItem extends AbstractContentSupplier {
    public BlacklistAddItem(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        // context and messageJson come from AbstractContentSupplier and are set by the super
        // constructor call.
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        // optString gives an empty string, not null, when "uri" is missing, so the lookup always
        // receives a non-null key.
        String uri =  json.optString("uri");
        return ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, uri).map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Pair<Boolean, CharSequence> call(NameValue stringStringNameValue) {
                // The text is built only when the cache Observable emits; first is passed through
                // untouched, and second is turned into the format argument.
                String name = stringStringNameValue.second.toString();
                return Pair.create(stringStringNameValue.first, context.getString(com.nd.app.factory.tbdx.R.string.im_chat_blacklist_add, name));
            }
        });
    }
}
