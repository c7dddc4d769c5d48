/*
 * Handles GRP_MB_EXIT, where the message's operator is the member who left. procSelfBusiness
 * parses the gid and calls onGroupMemberQuit. That method deletes the member row on an io thread
 * and, only on success, tells each registered IGroupMemberChangedObserver on the main thread. A
 * failed delete is logged and no listener is called.
 */
package nd.sdp.android.im.sdk.group.sysMsg.member;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SMPGroupMemberExit extends BaseSysMsgProcessor{
    public static final String Command = "GRP_MB_EXIT";

    @Override
    public void procSelfBusiness() {
        final String gidString = mMessageObject.optString("gid");
        if (gidString != null) {
            String operator = mMessageObject.optString("operator");
            // The operator uri doubles as the uri of the member whose row is removed.
            onGroupMemberQuit(StringUtils.getLong(gidString), operator);
        }
    }

    public void onGroupMemberQuit(final long groupId, final String operator) {
        /*
            在io线程删除数据库中的成员，成功后在主线程通知监听者
         */
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The operator is obtained inside the subscription, so the lookup and the delete
                // run on the io thread.
                GroupOperator mGroupOp = GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(),
                        IMSDKGlobalVariable.getCurrentUri());
                try {
                    mGroupOp.dbDeleteGroupMember(groupId, operator);
                    // A null value is emitted just to trigger the success callback, since the
                    // stream carries no data.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e){
                    e.printStackTrace();
                    // onError routes to the logging handler below, which skips listener
                    // notification.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
            subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    List<IGroupMemberChangedObserver> listeners = MyGroups
                            .getInstance().groupMemberChangedListeners;
                    for (IGroupMemberChangedObserver listener : listeners) {
                        listener.onGroupMemberQuit(groupId, operator);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    Logger.e(getClass().toString(), "msg:" + throwable.getMessage()+"cause:"+throwable.getCause());
                }
            });
    }

}
