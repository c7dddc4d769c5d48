/*
 * Produces the "group info changed" text. It looks up the operator's display name, then formats it
 * with the group's id, name, introduction, notice and join policy. It reads the operator from the
 * top level of the message and every other field from "info". It returns null when "info" is
 * missing, and the Boolean comes from the operator name lookup.
 */
package com.nd.module_im.group.sysmsg.content;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.app.factory.tbdx.R;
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

public class GroupInfoChangedPresenter extends AbstractContentSupplier {


    public GroupInfoChangedPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
                return buildInfoChangedMessage(context, messageJson);

    }

    private Observable<Pair<Boolean, CharSequence>> buildInfoChangedMessage(final Context context, JSONObject messageJson) {
        JSONObject info = messageJson.optJSONObject("info");
        if (info == null) {
            return null;
        }

        // Missing string fields become "" through optString, and a missing policy becomes 0
        // through optInt, so the text still formats with empty parts.
        final String operator = messageJson.optString("operator");
        final String gid = info.optString("gid");
        final String description = info.optString("notice");
        final String introduction = info.optString("introduction");
        final String name = info.optString("gname");
        final int requestPolicy = info.optInt("request_policy");

        return ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, operator)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String ownerName = nameValue.second.toString();

                        // Policies 1 to 3 map to the resource array at index policy minus 1, so
                        // policy 2 shows requestPolicies[1].
                        if (requestPolicy > 0 && requestPolicy < 4) {
                            String[] requestPolicies = context.getResources().getStringArray(R.array.im_chat_group_join_policy);
                            return Pair.create(nameValue.first, context.getString(R.string.im_chat_group_info_changed_detail, ownerName, gid,
                                    name, introduction, description, requestPolicies[requestPolicy - 1]));
                        } else {
                            // Any other policy, including 0 when the field is missing, is passed
                            // as its raw integer into the same format string.
                            return Pair.create(nameValue.first, context.getString(R.string.im_chat_group_info_changed_detail, ownerName, gid,
                                    name, introduction, description, requestPolicy));
                        }
                    }
                });
    }
}
