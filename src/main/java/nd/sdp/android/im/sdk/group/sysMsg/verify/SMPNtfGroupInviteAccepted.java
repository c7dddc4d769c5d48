/*
 * Handles the notice that a group invitation was accepted. It reads the member uri and group id
 * from the message and stops if the group check fails. It then calls getGroupMemberDetail, whose
 * result is not used, and reads the member back with reflashGroupMember. A member that is found is
 * handed to onInviteGroupMemberAccept, which sends it to every listener in MyGroups' list on the
 * Android main thread.
 */
package nd.sdp.android.im.sdk.group.sysMsg.verify;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * NTF_GRP_INVITE_ACCEPTED 通知（邀请被同意）
 */
public class SMPNtfGroupInviteAccepted extends BaseSysMsgProcessor {

	public static final String Command = "NTF_GRP_INVITE_ACCEPTED";

	@Override
	public void procSelfBusiness() {
		String uri = mMessageObject.optString("uri");
		String gid = mMessageObject.optString("gid");

		if (gid != null) {
			long groupId = StringUtils.getLong(gid);
			if (!ContactGroupOperator.checkGroupExistAndUpdate(groupId)) {
				// 群组不存在，不再处理
				return;
			}
			// Runs before reflashGroupMember, and only that later call decides whether the
			// broadcast happens.
			GroupFactory
					.getGroupOperator(IMSDKGlobalVariable.getContext(),
									  IMSDKGlobalVariable.getCurrentUri())
					.getGroupMemberDetail(groupId, uri);

			GroupMember groupMember = GroupMember
					.reflashGroupMember(groupId, uri);

			// If no member comes back, processing ends quietly and no listener hears about it.
			if (groupMember != null) {
				onInviteGroupMemberAccept(groupId, groupMember);
			}

		}


	}

	// 在主线程通知群成员变化监听者：邀请已被接受
	public void onInviteGroupMemberAccept(final long groupId, final GroupMember groupMember) {
		// Emits the single captured member once and then completes, so each call makes at most one
		// broadcast.
		Observable.create(new Observable.OnSubscribe<GroupMember>() {
			@Override
			public void call(Subscriber<? super GroupMember> subscriber) {
				subscriber.onNext(groupMember);
				subscriber.onCompleted();
			}
		}).filter(new Func1<GroupMember, Boolean>() {
			@Override
			public Boolean call(GroupMember groupMember1) {
				// Drops a null member, so listeners never receive null.
				return groupMember1 != null;
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<GroupMember>() {
			@Override
			public void call(GroupMember groupMember1) {
				//广播
				for (IGroupMemberChangedObserver observer : MyGroups.getInstance().groupMemberChangedListeners) {
					// Work is subscribed on the io scheduler, but observeOn moves this loop onto
					// the main thread.
					observer.onInviteGroupMemberAccept(groupId, groupMember1);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Errors that reach this handler are printed and logged, not rethrown.
				throwable.printStackTrace();
				Logger.e(getClass().toString(),"msg:" + throwable.getMessage() + "cause:" + throwable.getCause());
			}
		});
	}
}
