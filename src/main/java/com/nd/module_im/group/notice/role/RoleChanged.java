/*
 * Builds chat text for a single member's role change. buildRoleChangedText requires a top-level
 * gid and collects the member URIs with parseMemberUris. When exactly one member is listed, it
 * resolves that member's display name through the contact cache and formats it with joinNames. The
 * current user gets the self text instead. Zero or several members emit one null item, and an
 * empty gid returns a null Observable.
 */
package com.nd.module_im.group.notice.role;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 成员角色变更
 */
public class RoleChanged extends AbstractContentSupplier {

    public RoleChanged(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return buildRoleChangedText(context, messageJson);
    }


    private Observable<Pair<Boolean, CharSequence>> buildRoleChangedText(final Context context, JSONObject json) {
        String gid = json.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        ArrayList<String> members = parseMemberUris(json);
        int size = members.size();

        // List.contains uses equals, so this check is case-sensitive. It is computed before the
        // size check and captured by the mapping function.
        final boolean isSelf = members.contains(IMGlobalVariable.getCurrentUri());
        // Only a one-member list produces text. For example, ["u1"] triggers a name lookup, while
        // ["u1","u2"] or an empty list emits null.
        if (size == 1) {
            return ContactCacheManagerProxy.getInstance().getDisplayNames(ContactCacheType.USER,
                    members.toArray(new String[members.size()]))
                    .map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {

                        @Override
                        public List<NameValue> call(List<Pair<String, NameValue>> nameList) {
                            return toNameValues(nameList);
                        }

                        public List<NameValue> toNameValues(List<Pair<String, NameValue>> nameList) {
                            List<NameValue> values = new ArrayList<>();
                            for (Pair<String, NameValue> name : nameList) {
                                values.add(name.second);
                            }
                            return values;
                        }
                    })
                    .map(new Func1<List<NameValue>, Pair<Boolean, CharSequence>>() {
                        @Override
                        public Pair<Boolean, CharSequence> call(List<NameValue> nameValues) {
                            return toDisplayText(nameValues);
                        }

                        public Pair<Boolean, CharSequence> toDisplayText(List<NameValue> nameValues) {
                            CharSequence display = joinNames(nameValues);
                            if (isSelf) {
                                display = context.getString(R.string.im_chat_role_changed_self);
                            } else {
                                // The resolved name fills the placeholder of im_chat_role_changed
                                // when the member is someone other than the current user.
                                display = context.getString(R.string.im_chat_role_changed, display);
                            }
                            return Pair.create(true, display);
                        }
                    });
        } else {
            // Emits a single null item rather than returning null, so subscribers receive a null
            // pair for multi-member or empty changes.
            return Observable.just(null);
        }
    }

    /**
     * Reads "members" into a new list of strings. getJSONArray throws JSONException when the key
     * is missing or is not an array; that exception is printed and whatever was collected so far
     * (normally nothing) is returned. Each element goes through String.valueOf, so a numeric entry
     * 123 becomes "123".
     */
    private ArrayList<String> parseMemberUris(JSONObject json) {
        ArrayList<String> members = new ArrayList<>();
        try {
            JSONArray jsonArray = json.getJSONArray("members");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return members;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                String uri = String.valueOf(jsonArray.get(i));
                members.add(uri);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return members;
    }


    /**
     * Joins the NameValues' second parts with commas and no trailing comma. For example, one name
     * "Ann" yields "Ann". The StringBuilder is returned directly as the CharSequence.
     */
    public CharSequence joinNames(List<NameValue> nameList) {
        StringBuilder builder = new StringBuilder();
        int size = nameList.size();
        for (int i = 0; i < size; i++) {
            NameValue nameValue = nameList.get(i);
            builder.append(nameValue.second);
            if (i != size - 1) {
                builder.append(",");
            }
        }
        return builder;
    }

}
