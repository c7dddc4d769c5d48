/*
 * Builds the "group created" text. A message must have an "info" object and a gid at the top level
 * or in "info"; otherwise it yields null. With no "members", it looks up only the owner's display
 * name and produces a "created" sentence. With members, it combines the member names lookup and
 * the owner name lookup through combineLatest and produces an "invited" sentence listing the
 * comma-joined names. The Boolean in the result is true only when every name lookup reports true
 * in its own Boolean.
 */
package com.nd.module_im.group.sysmsg.content;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.sysmsg.BaseGroupSysMsgPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class GroupCreatedPresenter extends BaseGroupSysMsgPresenter {

    public GroupCreatedPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> createContent(Context context, JSONObject messageJson) {
        return buildCreatedMessage(context, messageJson);

    }

    private Observable<Pair<Boolean, CharSequence>> buildCreatedMessage(final Context context, JSONObject messageJson) {
        // Either gid location is accepted, matching the two places getGroupId looks.
        final String gid = messageJson.optString("gid");
        final JSONObject info = messageJson.optJSONObject("info");
        if (info == null) {
            return null;
        }

        if (TextUtils.isEmpty(gid) && TextUtils.isEmpty(info.optString("gid"))) {
            return null;
        }

        // An absent or malformed "members" gives an empty list, which selects the owner-only
        // branch.
        final ArrayList<String> memberIds = getMemberIds(messageJson);
        final String ownerUri = info.optString("owner_uri");
        final String groupName = info.optString("gname");

        if (memberIds.isEmpty()) {
            return ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, ownerUri)
                    .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                            String owner = nameValue.second.toString();
                            // When the current user is the owner, the owner's own name is left out
                            // and the "me" variant of the string takes only the group name.
                            if (ownerUri != null && ownerUri.equals(IMGlobalVariable.getCurrentUri())) {
                                return Pair.create(nameValue.first, context.getString(R.string.im_chat_group_created_me,
                                        groupName));
                            } else {
                                return Pair.create(nameValue.first, context.getString(R.string.im_chat_group_created,
                                        owner, groupName));
                            }
                        }
                    });
        }

        // combineLatest emits only after both the member lookup and the owner lookup have each
        // emitted. It then emits again whenever either one updates.
        return Observable.combineLatest(ContactCacheManagerProxy.getInstance()
                        .getDisplayNames(ContactCacheType.USER, memberIds.toArray(new String[memberIds.size()]))
                        .map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public List<NameValue> call(List<Pair<String, NameValue>> pairs) {
                                // Drops the uri keys and keeps the lookup's order, which becomes
                                // the order of names in the text.
                                List<NameValue> values = new ArrayList<>();
                                for (Pair<String, NameValue> pair : pairs) {
                                    values.add(pair.second);
                                }
                                return values;
                            }
                        }), ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, ownerUri)
                , new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Pair<Boolean, CharSequence> call(List<NameValue> nameValues, NameValue nameValue) {
                        String names = joinNames(nameValues).toString();
                        String owner = nameValue.second.toString();
                        // For example, an owner lookup that is true with members [true, false]
                        // gives false, so the text is flagged as not fully resolved.
                        boolean valid = nameValue.first && allFirstTrue(nameValues);


                        if (ownerUri != null && ownerUri.equals(IMGlobalVariable.getCurrentUri())) {
                            return Pair.create(valid, context.getString(R.string.im_chat_group_member_added_invite_me, names));
                        } else {
                            return Pair.create(valid, context.getString(R.string.im_chat_group_member_added_invite, owner, names));
                        }
                    }
                });
    }

    private ArrayList<String> getMemberIds(JSONObject messageJson) {
        ArrayList<String> ids = new ArrayList<>();

        try {
            // getJSONArray throws when the key is missing or is not an array. The catch then
            // returns the list as it stands, which is empty.
            JSONArray array = messageJson.getJSONArray("members");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); ++i) {
                    Object o = array.get(i);
                    // Elements of any JSON type are stringified, so a numeric member 123 becomes
                    // "123".
                    ids.add(String.valueOf(o));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ids;
    }

    /**
     * Joins with a bare comma and no space. For example, ["Ann","Bo"] gives "Ann,Bo" and an empty
     * list gives "". The StringBuilder itself is returned as the CharSequence.
     */
    public CharSequence joinNames(List<NameValue> values) {
        final StringBuilder sb = new StringBuilder();

        int size = values.size();
        for (int i = 0; i < size; ++i) {
            sb.append(values.get(i).second);
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb;
    }

    /**
     * An empty list yields true, so only an actual false entry marks the result as not fully
     * resolved.
     */
    public boolean allFirstTrue(List<NameValue> nameValues) {
        int size = nameValues.size();
        for (int i = 0; i < size; ++i) {
            if (!nameValues.get(i).first) {
                return false;
            }
        }
        return true;
    }


}
