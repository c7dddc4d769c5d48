package com.nd.module_im.group.event.sysmsg.request;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * The chat line of a system message: the group's manager (uri) refused the user's request to join.
 */
public class JoinRequestRefusedEvent extends AbstractContentSupplier {
    public JoinRequestRefusedEvent(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        String gid = messageJson.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        JSONObject groupInfo = messageJson.optJSONObject("group_info");
        final String gname = groupInfo != null && !TextUtils.isEmpty(groupInfo.optString("gname"))
                ? groupInfo.optString("gname") : gid;
        return ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(ContactCacheType.USER, messageJson.optString("uri"))
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        return Pair.create(nameValue.first,
                                (CharSequence) context.getString(R.string.im_chat_group_join_request_refused, nameValue.second.toString(), gname));
                    }
                });
    }
}
