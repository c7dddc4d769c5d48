/*
 * Handles the GRP_MB_ADDED system message, in which members are invited into a discussion group.
 * needStore decides from the operator whether the message is kept. procSelfBusiness reads the
 * group id and the member uris, and calls onAddGroup when the current user is among them.
 * onAddGroupMember then refreshes the in-memory GroupMember objects. Finally,
 * notifyListenersMemberAdded hands them to the observers in MyGroups' groupMemberChangedListeners
 * on the Android main thread.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.sysMsg.base.BaseSMPGroupAdd;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户被邀请加入讨论组（通知群成员）
 */
public class SMPGroupMemberAdded extends BaseSMPGroupAdd {
    public static final String Command = "GRP_MB_ADDED";

    @Override
    public boolean needStore() {
        // An empty operator falls back to info.owner_uri. The result is false only when the
        // resolved value equals the literal in the return. For example, an empty operator with no
        // info key stores the message.
        String operator = mMessageObject.optString("operator");
        // 如果是系统生成的系统消息，则需要判断消息体中的群主信息。
        if (TextUtils.isEmpty(operator)
                && mMessageObject.has("info")) {
            JSONObject info = mMessageObject.optJSONObject("info");
            operator = info.optString("owner_uri");
        }
        return ((TextUtils.isEmpty(operator)) || (!operator
                .equals("281474976720001")));
    }

    @Override
    public void procSelfBusiness() {
        // optLong yields 0 when gid is absent or not numeric.
        long gidLong = mMessageObject.optLong("gid");
        JSONArray jArry = mMessageObject.optJSONArray("members");
        List<String> uris = new ArrayList<String>();
        // Empty entries are skipped. onAddGroup runs once per matching entry, so a duplicated
        // current uri calls it twice.
        for (int i = 0; i < jArry.length(); i++) {
            if (!TextUtils.isEmpty(jArry.optString(i))) {
                uris.add(jArry.optString(i));
                if (jArry.optString(i).equals(IMSDKGlobalVariable.getCurrentUri())) {
                    onAddGroup(gidLong);
                }
            }
        }
        // The list includes the current user's uri too, so the new member list is refreshed even
        // when the user was just added.
        onAddGroupMember(gidLong, uris);
    }

    /**
     * 刷新新增的群成员并通知监听者
     *
     * @param groupId 组ID
     * @param uris    添加的成员
     */
    public void onAddGroupMember(final long groupId, List<String> uris) {
        // When the group check returns false, no members are refreshed and no listener is told.
        if (ContactGroupOperator.checkGroupExistAndUpdate(groupId)) {
            /*
                不用刷新整个包含group的LocalGroups 只需要刷新到内存GroupMember即可
             */
            final List<GroupMember> members = new ArrayList<GroupMember>();
            for (String uri : uris) {
                // Members are built on the calling thread before any Rx work starts.
                members.add(GroupMember.reflashGroupMember(groupId, uri));
            }
            // With no scheduler set, this chain runs synchronously on the calling thread. The
            // filter drops an empty list, so an empty uris list notifies nobody.
            Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
                @Override
                public void call(Subscriber<? super List<GroupMember>> subscriber) {
                    subscriber.onNext(members);
                    subscriber.onCompleted();
                }
            }).filter(new Func1<List<GroupMember>, Boolean>() {
                @Override
                public Boolean call(List<GroupMember> groupMembers) {
                    if (groupMembers != null && groupMembers.size() > 0) {
                        return true;
                    }
                    return false;
                }
            }).subscribe(new Action1<List<GroupMember>>() {
                @Override
                public void call(List<GroupMember> members) {
                    notifyListenersMemberAdded(groupId, members);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Errors raised while notifying are printed and logged rather than rethrown to
                    // the message processor.
                    throwable.printStackTrace();
                    Logger.e(getClass().toString(), "msg:" + throwable.getMessage() + "cause:" + throwable.getCause());
                }
            });

        }
    }

    private void notifyListenersMemberAdded(final long groupId, final List<GroupMember> members) {
        // Each registered observer is emitted on an io thread but called on the main thread. An
        // observer that throws ends the stream, so later observers are skipped.
        Observable.from(MyGroups.getInstance().groupMemberChangedListeners)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IGroupMemberChangedObserver>() {
                    @Override
                    public void call(IGroupMemberChangedObserver iGroupMemberChangedObserver) {
                        iGroupMemberChangedObserver.onAddGroupMember(groupId, members);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }


}
