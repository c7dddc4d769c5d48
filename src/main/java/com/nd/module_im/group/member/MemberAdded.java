/*
 * Builds the chat text announcing that members were added to a group. It resolves display names
 * for every id in the "members" array and for the "operator" user through the contact cache. It
 * then combines both results into one text whose wording depends on the "type" field and on
 * whether the current user is the operator. Each emitted pair carries true only when every
 * looked-up name's flag is true. It is reached through createContent, which calls buildMessage
 * with the instance's context and messageJson.
 */
package com.nd.module_im.group.member;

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

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 群消息类型  成员添加
 */
public class MemberAdded extends BaseGroupSysMsgPresenter {

    public MemberAdded(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> createContent(Context context, JSONObject message) {
        return buildMessage(this.context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        String gid = json.optString("gid");
        // The group id may sit at the top level or inside info. It only decides whether anything
        // is built: an empty id in both places returns null.
        if (TextUtils.isEmpty(gid)) {
            JSONObject info = json.optJSONObject("info");
            if (info != null) {
                gid = info.optString("gid");
            }
        }
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        Observable<Pair<Boolean, CharSequence>> memberNameObservable;
        // 解析出已经入群成员的id
        final int type = json.optInt("type");
        final String operator = json.optString("operator");
        // Member ids keep their array order. A missing or malformed members field gives an empty
        // list, so the name request gets an empty array.
        ArrayList<String> members = parseMembers(json);

        Observable<List<NameValue>> nameListObservable =
                ContactCacheManagerProxy.getInstance().getDisplayNames(ContactCacheType.USER,
                        members.toArray(new String[members.size()]))
                        .map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
                            @Override
                            public List<NameValue> call(List<Pair<String, NameValue>> pairs) {
                                List<NameValue> names = new ArrayList<NameValue>();
                                for (Pair<String, NameValue> item : pairs) {
                                    names.add(item.second);
                                }
                                return names;
                            }
                        });
        Observable<NameValue> operatorNameObservable = ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(ContactCacheType.USER, operator);

        // combineLatest emits only after both the member list and the operator name have each
        // emitted once. A later emission from either source produces a fresh pair from the latest
        // values of both.
        memberNameObservable = Observable.combineLatest(nameListObservable, operatorNameObservable,
                new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(List<NameValue> nameValues, NameValue nameValue) {
                        CharSequence names = joinNames(nameValues);
                        String operatorName = nameValue.second.toString();
                        // True only when the operator's flag and every member's flag are true.
                        // With no members, it reduces to the operator's flag.
                        boolean hasAllAccepted = nameValue.first && allAccepted(nameValues);
                        // A has_more value of 1 marks a truncated list. For example, "A,B" becomes
                        // "A,B...".
                        if (json.optInt("has_more") == 1) {
                            StringBuilder sb = new StringBuilder(names);
                            sb.append("...");
                            names = sb;
                        }
                        if (type == 1) {
                            // When the current user is the operator, the wording without the
                            // operator's name is used. Otherwise the operator's display name is
                            // inserted before the member names.
                            if (operator != null && operator.equals(IMGlobalVariable.getCurrentUri())) {
                                return Pair.create(hasAllAccepted,
                                        context.getString(R.string.im_chat_group_member_added_invite_me, names));
                            }

                            return Pair.create(hasAllAccepted,
                                    context.getString(R.string.im_chat_group_member_added_invite, operatorName, names));
                        } else {
                            return Pair.create(hasAllAccepted,
                                    context.getString(R.string.im_chat_group_member_added, names));
                        }
                    }
                });
        return memberNameObservable;
    }

    /**
     * getJSONArray throws when members is absent or not an array; the exception is printed and an
     * empty list is returned. Each element goes through String.valueOf, so a numeric id 1001
     * becomes "1001".
     */
    private ArrayList<String> parseMembers(JSONObject json) {
        ArrayList<String> members = new ArrayList<String>();
        // 解析出jsonarray
        try {
            JSONArray membersArray = json.getJSONArray("members");
            if (membersArray != null && membersArray.length() > 0) {
                for (int i = 0; i < membersArray.length(); i++) {
                    members.add(String.valueOf(membersArray.get(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Joins with a bare comma and no spaces: ["A","B","C"] gives "A,B,C", and an empty list gives
     * an empty builder.
     */
    public CharSequence joinNames(List<NameValue> nameValues) {
        int length = nameValues.size();
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(nameValues.get(i).second);
            if (i != length - 1) {
                sb.append(",");
            }
        }
        return sb;
    }

    /**
     * Stops at the first false flag. An empty list returns true.
     */
    public boolean allAccepted(List<NameValue> nameValues) {
        boolean hasAllAccepted = true;
        for (NameValue nameValue : nameValues) {
            hasAllAccepted = hasAllAccepted && nameValue.first;
            if (!hasAllAccepted) {
                break;
            }
        }
        return hasAllAccepted;
    }
}
