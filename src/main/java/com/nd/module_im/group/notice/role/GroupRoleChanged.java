/*
 * Produces the chat text for a group role change. fetchRoleChange first looks up the Group for the
 * message's gid through the contact SDK inside a map step. Then, in flatMap, it picks a result. An
 * unknown group emits one null item. role_id 1 resolves the first member's display name via
 * buildMemberRoleText. Any other role emits the "your role changed" text only when the current
 * user is among the members, and otherwise emits null. The outer json and context are captured by
 * the anonymous functions, and joinNames formats resolved names.
 */
package com.nd.module_im.group.notice.role;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.content.AbstractContentSupplier;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.group.Group;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 群角色变更
 */
public class GroupRoleChanged extends AbstractContentSupplier {
    public GroupRoleChanged(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getRawContent() {
        return fetchRoleChange(context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> fetchRoleChange(final Context context,
                                                                    final JSONObject json) {
        // The map step is typed to Object, not Group, so a null lookup result still flows on to
        // flatMap, which handles it as the missing-group case.
        return Observable.just(json)
                .map(new Func1<JSONObject, Object>() {
                    @Override
                    public Object call(JSONObject jsonObject) {
                        return getGroup(jsonObject);
                    }

                    public Group getGroup(JSONObject json) {
                        String gid = json.optString("gid");
                        Group group = null;
                        try {
                            // An empty or non-numeric gid makes Long.parseLong throw. The catch
                            // leaves group null, so gid "" ends in the missing-group branch rather
                            // than an error.
                            group = ContactSdkUtil.getGroupByGid(Long.parseLong(gid));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return group;
                    }
                })
                .flatMap(new Func1<Object, Observable<Pair<Boolean, CharSequence>>>() {

                    @Override
                    public Observable<Pair<Boolean, CharSequence>> call(Object object) {
                        Group group = (Group) object;
                        return toRoleChangeObservable(group);
                    }

                    public Observable<Pair<Boolean, CharSequence>> toRoleChangeObservable(Group group) {
                        Observable<Pair<Boolean, CharSequence>> fetchResult;
                        if (group == null) {
                            Log.e("supplier", json.toString());
                            // Observable.just(null) emits a single null item. Subscribers
                            // therefore receive a null pair here, unlike suppliers that return a
                            // null Observable.
                            fetchResult = Observable.just(null);
                        } else {
                            // optInt yields 0 when "role_id" is absent, so a missing role is
                            // treated like any non-1 role and goes to the member scan.
                            int roleId = json.optInt("role_id");
                            if (roleId == 1) {
                                fetchResult = buildMemberRoleText(context, json);
                            } else {
                                JSONArray mems = json.optJSONArray("members");
                                // Compares each member URI to the current user without regard to
                                // case. A getString failure on one entry is printed and the scan
                                // continues with the next entry.
                                for (int i = 0; i < mems.length(); i++) {
                                    try {
                                        String uri = mems.getString(i);
                                        if (uri.equalsIgnoreCase(IMGlobalVariable.getCurrentUri())) {
                                            String msg = context.getString(R.string.im_chat_role_changed_self);
                                            // Returns on the first match, so the self text is
                                            // emitted at most once however many entries match.
                                            return Observable.just(Pair.<Boolean, CharSequence>create(true, msg));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reached when no member equals the current user. Another member's
                                // role change of this kind produces no visible text.
                                Log.e("supplier", "get group null 2 :" + json.toString());
                                fetchResult = Observable.just(null);
                            }
                        }
                        return fetchResult;
                    }
                });
    }

    // 首个成员的角色变更文本
    private Observable<Pair<Boolean, CharSequence>> buildMemberRoleText(final Context context,
                                                                        JSONObject json) {
        // Only the first entry of "members" is used, even when several are listed. An empty array,
        // or a first entry that cannot be read, returns a null Observable.
        JSONArray mems = json.optJSONArray("members");
        if (mems.length() > 0) {
            String uri = null;
            try {
                uri = mems.getString(0);
            } catch (Exception e) {
                return null;
            }
            List<String> uris = new ArrayList<>();
            uris.add(uri);
            // Decided up front from the first URI. When it is the current user, the looked-up name
            // is later discarded in favour of the self text.
            final boolean isSelf = uri.equalsIgnoreCase(MessageUtils.getCurrentUri());
            // The cache takes an array of URIs and returns (uri, NameValue) pairs. The first map
            // below strips the URIs so joinNames gets only the NameValues.
            return ContactCacheManagerProxy.getInstance().getDisplayNames(ContactCacheType.USER,
                    uris.toArray(new String[uris.size()]))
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
                            // For another user the joined name fills the placeholder of
                            // im_chat_role_changed. For example, a resolved name "Ann" is
                            // formatted into that string.
                            if (isSelf) {
                                display = context.getString(R.string.im_chat_role_changed_self);
                            } else {
                                display = context.getString(R.string.im_chat_role_changed, display);
                            }
                            return Pair.create(true, display);
                        }
                    });
        } else {
            return null;
        }
    }

    /**
     * Appends each NameValue's second part, with a comma between entries and none after the last.
     * For example, names "Ann" and "Bo" give "Ann,Bo", and an empty list gives an empty builder.
     * The StringBuilder itself is returned as the CharSequence.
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
