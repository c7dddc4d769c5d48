/*
 * Builds the chat text announcing that members were kicked from a group. It resolves display names
 * for each id in the "members" array and for the "operator" user through the contact cache. It
 * then merges both into a single format string naming the operator and the comma-joined members.
 * Each emitted pair is flagged true only when the operator's flag and every member's flag are
 * true. createContent reaches this through buildMessage with the instance's context and
 * messageJson.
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
 * 群消息类型  成员被踢
 *
 */
public class MemberKicked extends BaseGroupSysMsgPresenter {

    public MemberKicked(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> createContent(Context context, JSONObject message) {
        return buildMessage(this.context, messageJson);
    }

    private Observable<Pair<Boolean, CharSequence>> buildMessage(final Context context, final JSONObject json) {
        String gid = json.optString("gid");
        // Only the top-level gid is checked here, with no fallback to an info object. An empty
        // value returns null instead of an Observable.
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        Observable<Pair<Boolean, CharSequence>> memberNameObservable;
        // 解析出已经入群成员的id
        ArrayList<String> members = parseMembers(json);
        final String operator = json.optString("operator");
        ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.USER);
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

        // No pair is emitted until both sources have emitted at least once. After that, each new
        // emission from either one rebuilds the text from the latest pair of values.
        memberNameObservable = Observable.combineLatest(nameListObservable, operatorNameObservable,
                new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(List<NameValue> nameValues, NameValue nameValue) {
                        CharSequence names = joinNames(nameValues);
                        String operatorName = nameValue.second.toString();
                        // An empty member list leaves only the operator's flag deciding the
                        // result.
                        boolean hasAllAccepted = nameValue.first && allAccepted(nameValues);
                        // The operator's name comes first, then the members. For example, operator
                        // "Op" with members "A" and "B" fills the arguments "Op" and "A,B". Unlike
                        // member addition, no "..." suffix is added.
                        return Pair.create(hasAllAccepted,
                                context.getString(R.string.im_chat_group_member_removed_kick_role, operatorName, names));
                    }
                });
        return memberNameObservable;
    }

    /**
     * getJSONArray throws when members is absent or not an array. The exception is printed and an
     * empty list is returned. Entries are converted with String.valueOf.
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
     * Joins with a bare comma: ["A","B"] gives "A,B", and an empty list gives an empty result.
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
     * Stops at the first false flag; an empty list returns true.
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
