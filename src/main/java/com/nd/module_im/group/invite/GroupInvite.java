/*
 * Builds the text for a group invitation system message and supplies a dedicated list-item
 * presenter for it. getPresenterListener builds an NtfGroupInvitedItemPresenter once and keeps it
 * in the inherited listener field. getRawContent passes messageJson to buildMessage. buildMessage
 * takes the group name from the message's "info" object and looks up the "operator" user's display
 * name. It then maps that name into a formatted string paired with the lookup's boolean flag.
 */
package com.nd.module_im.group.invite;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.content.ContentListener;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.NtfGroupInvitedItemPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class GroupInvite extends AbstractContentSupplier {
    public GroupInvite(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public ContentListener getPresenterListener() {
        if (view == null) {
            // While view is null, nothing is created or cached, so the presenter is only ever
            // built from a non-null view.
            return null;
        }
        if (listener == null) {
            // Created on the first call with a view; every later call returns this same instance.
            listener = new NtfGroupInvitedItemPresenter(context, view, message);
        }
        return listener;
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(Context context, JSONObject json) {
        String gid = json.optString("gid");
        JSONObject info = json.optJSONObject("info");
        if (info == null) {
            // The info object is required even when a top-level gid exists, because the group name
            // is read only from info.
            return null;
        }
        // The top-level gid takes priority, and info's gid is used only when it is missing or
        // empty. For example, {"info":{"gid":"g1"}} yields "g1".
        String realGid = TextUtils.isEmpty(gid) ? info.optString("gid") : gid;
        if (TextUtils.isEmpty(realGid)) {
            return null;
        }
        Observable<Pair<Boolean, CharSequence>> memberNameObservable;
        String operator = json.optString("operator");
        // A missing gname gives an empty string here, with no fallback to the gid.
        final String gname = info.optString("gname");

        memberNameObservable = ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(ContactCacheType.USER, operator).map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String operatorName = nameValue.second.toString();
                        return Pair.create(nameValue.first,
                                context.getString(R.string.im_chat_group_invite, operatorName, gname));
                    }
                });
        return memberNameObservable;
    }

}
