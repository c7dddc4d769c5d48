/*
 * Builds the text shown when the current member is removed from a group, naming the operator and
 * the group. getRawContent hands the inherited messageJson to buildMessage. That method resolves
 * the group id and a display group name at once. It then asks the contact cache for the operator's
 * display name and maps that name into the final pair when it arrives. Missing "info" or group id
 * returns a null Observable instead of a stream.
 */
package com.nd.module_im.group.member;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 群成员被移出的系统消息文本（含操作者名称和群名称）
 */
public class MemberRemovedSelfRole extends AbstractContentSupplier {


    public MemberRemovedSelfRole(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildMessage(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        final String gid = json.optString("gid");

        final JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return null;
        }

        // The top-level gid takes precedence, and info.gid is read only when the top-level one is
        // empty. For example, top-level "" and info "42" gives curGid "42".
        final String curGid;
        if (TextUtils.isEmpty(gid)) {
            curGid = info.optString("gid");
        } else {
            curGid = gid;
        }

        if (TextUtils.isEmpty(curGid)) {
            return null;
        }

        String gname = info.optString("gname");
        // Computed before subscribing and captured as final by the mapping function below, so the
        // group name is fixed even though the operator name arrives later.
        final String groupName = TextUtils.isEmpty(gname) ? curGid : gname;

        // optString returns an empty string when "operator" is absent, and that string is still
        // passed to the cache lookup. The cache type is derived from the operator URI itself.
        final String operator = json.optString("operator");
        return ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(CommonUtils.getContactCacheTypeFromUri(operator), operator)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {

                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        return toDisplayPair(nameValue);
                    }

                    public Pair<Boolean, CharSequence> toDisplayPair(NameValue nameValue) {
                        // The NameValue's second part is turned into a String with toString, so it
                        // must be non-null for this to succeed.
                        String name = nameValue.second.toString();
                        CharSequence display = context.getString(
                                R.string.im_chat_group_member_removed_self_role,
                                name,
                                groupName);
                        // Unlike the other suppliers, the Boolean is not fixed to true. It is
                        // copied from the NameValue's first part as returned by the cache.
                        return Pair.create(nameValue.first, display);
                    }
                });
    }
}
