/*
 * Handles a group-info-changed system message. It fetches the group named in the message's info
 * object from the network, saves the group and its detail locally, then hands it to the main
 * thread, where every registered group-change observer is told of the new info. The fetch and save
 * run on the calling thread before the Observable is built; the Observable only carries the result
 * across threads.
 */
package nd.sdp.android.im.sdk.group.sysMsg.info;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 群信息变更通知
 *
 */
public class SMPGroupInfoChanged extends BaseSysMsgProcessor {
	public final static String Command = "GRP_INFO_CHANGED";

	public SMPGroupInfoChanged() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void procSelfBusiness() {
		JSONObject info = mMessageObject.optJSONObject("info");
		long gid = info.optLong("gid");
		refreshGroup(gid, info.toString());
	}
	
	private void refreshGroup(long groupId, String info) {
		final GroupOperator groupOperator = GroupFactory.getGroupOperator(
				IMSDKGlobalVariable.getContext(),
				IMSDKGlobalVariable.getCurrentUri());

		// This is a blocking network fetch on the caller's thread; a null result skips the save
		// but is still emitted below.
		final Group group = groupOperator.getGroupFromNet(groupId);
		if (group !=null){
			try {
				// The group is saved before its detail is loaded, and a failure in either step is
				// printed and swallowed.
				groupOperator.dbSaveGroup(group);
				group.setGroupDetail(groupOperator.getGroupDetail(groupId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// subscribeOn(io) runs the emit on an IO thread and observeOn(mainThread) delivers it on
		// the main thread, so observers are called on the UI thread.
		Observable.create(new Observable.OnSubscribe<Group>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Group> subscriber) {
				try {
					subscriber.onNext(group);
					subscriber.onCompleted();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
				.subscribe(new Action1<Group>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void call(Group group) {
						for (IGroupChangedObserver listener : MyGroups.getInstance().groupChangedListeners) {
							listener.onGroupInfoChange(group, group.getGroupDetail());
						}
					}
				}, new Action1<Throwable>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();
						Logger.e(getClass().toString(), "msg:" + throwable.getMessage() + "cause:" + throwable.getCause());
					}
				});
	}
}
