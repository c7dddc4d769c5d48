/*
 * Turns a group invite acceptance system message into chat text. It reads the group id, the group
 * name and the "uri" user from the message JSON, then maps that user's cached display name into a
 * formatted string. getRawContent passes the inherited context and messageJson to buildMessage.
 * The Observable it returns emits pairs of the name lookup's boolean flag and the text.
 */
package com.nd.module_im.group.invite;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class AcceptGroupInvite extends AbstractContentSupplier {
    public AcceptGroupInvite(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }


    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(Context context, JSONObject json) {
        String gid = json.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            // With no group id, no text is built and the caller receives null rather than an
            // Observable.
            return null;
        }
        Observable<Pair<Boolean, CharSequence>> memberNameObservable;
        JSONObject group_info = json.optJSONObject("group_info");
        final String gname;
        if (group_info != null) {
            gname = group_info.optString("gname");
        } else {
            // Without a group_info object the raw gid is shown as the group name. If group_info
            // exists but has no gname, optString gives an empty string instead of the gid.
            gname = gid;
        }

        String operator = json.optString("uri");

        memberNameObservable = ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(ContactCacheType.USER, operator).map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        // The text is filled from second, the cached display name. The lookup's
                        // first value is passed through unchanged as the pair's Boolean.
                        String operatorName = nameValue.second.toString();
                        return Pair.create(nameValue.first,
                                context.getString(R.string.im_chat_accept_group_invite, operatorName, gname));
                    }
                });
        return memberNameObservable;
    }
}
