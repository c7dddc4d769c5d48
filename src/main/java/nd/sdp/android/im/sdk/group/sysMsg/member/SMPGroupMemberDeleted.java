/*
 * Handles GRP_MB_DELETED, in which members are removed from a group. needStore uses the same
 * operator and owner_uri rule as the added-member message. procSelfBusiness extracts the uids with
 * SysMsgJsonHelper and passes them to onRemoveGroupMember. That method deletes each member row
 * synchronously, then delivers the uri list to every registered IGroupMemberChangedObserver on the
 * main thread.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.sysMsg.SysMsgJsonHelper;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SMPGroupMemberDeleted extends BaseSysMsgProcessor {
    public static final String Command = "GRP_MB_DELETED";

    @Override
    public boolean needStore() {
        // The message is not stored only when the operator, or info.owner_uri if the operator is
        // empty, equals the literal below.
        String operator = mMessageObject.optString("operator");
        // 如果是系统生成的系统消息，则需要判断消息体中的群主信息。
        if (TextUtils.isEmpty(operator)
                && mMessageObject.has("info")) {
            JSONObject info = mMessageObject.optJSONObject("info");
            operator = info.optString("owner_uri");
        }
        return ((TextUtils.isEmpty(operator)) || (!operator.equals("281474976720001")));
    }

    @Override
    public void procSelfBusiness() {
        String gid = mMessageObject.optString("gid");
        if (gid != null) {
            List<String> uris = SysMsgJsonHelper.getUidsFromJson(mMessageObject);
            // StringUtils.getLong converts the string gid to the numeric id the database uses.
            onRemoveGroupMember(StringUtils.getLong(gid), uris);
        }
    }

    public void onRemoveGroupMember(final long groupId, List<String> uris) {
        // The operator is resolved for the current user on each call.
        GroupOperator mGroupOp = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                IMSDKGlobalVariable.getCurrentUri());
        final List<String> removedUris = new ArrayList<String>();
        // A DbException is printed and its uri is still added, so listeners receive every
        // requested uri whether or not its row was deleted.
        for (String uri : uris) {
            try {
                mGroupOp.dbDeleteGroupMember(groupId, uri);
            } catch (DbException e) {
                e.printStackTrace();
            }
            removedUris.add(uri);
        }
        // The list is emitted on an io thread and observed on the main thread, so observer
        // callbacks never run on the caller's thread.
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                subscriber.onNext(removedUris);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> uris) {
                        // The listener list is read at delivery time, so observers registered
                        // after the delete still receive this event.
                        List<IGroupMemberChangedObserver> listeners = MyGroups.getInstance()
                                .groupMemberChangedListeners;
                        for (IGroupMemberChangedObserver observer : listeners) {
                            observer.onRemoveGroupMember(groupId, uris);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
