/*
 * Builds the chat text for a group member removal by looking up the "operator" user's display name
 * in the contact cache. It formats that name into a single string. Only the operator is named; no
 * member list is read. Each emitted pair carries the lookup's boolean flag with the text.
 */
package com.nd.module_im.group.member;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.sysmsg.BaseGroupSysMsgPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class MemberRemoved extends BaseGroupSysMsgPresenter {

    public MemberRemoved(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> createContent(Context context, JSONObject message) {
        return buildMessage(this.context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, JSONObject json) {
        final String gid = json.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            // Without a top-level gid, no text is built and null is returned rather than an
            // Observable.
            return null;
        }
        Observable<Pair<Boolean, CharSequence>> memberNameObservable;
        // optString gives an empty string when operator is absent, and that empty id is still
        // passed to the name lookup.
        final String operator = json.optString("operator");
        memberNameObservable = ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(ContactCacheType.USER, operator)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String operatorName = nameValue.second.toString();
                        // The pair's Boolean is the lookup's own flag, with nothing else combined
                        // into it.
                        return Pair.create(nameValue.first,
                                context.getString(R.string.im_chat_group_member_removed, operatorName));
                    }
                });
        return memberNameObservable;
    }

}
