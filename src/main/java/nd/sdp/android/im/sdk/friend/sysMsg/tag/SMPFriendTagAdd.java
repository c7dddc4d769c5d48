/*
 * Handles the tag-add system message. procSelfBusiness parses the message's "tag" JSON into a
 * FriendGroup and hands it to addFriendGroup. That method stores the group locally on an IO thread
 * and only afterwards, on the main thread, tells listeners through MyFriendsImpl, so listeners
 * never hear of a group before it is saved. Errors from either step go to the shared mOnError.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.tag;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SMPFriendTagAdd extends BaseSMPFriendTag {
	public final static String Command = "NTF_TAG_ADD";

	public SMPFriendTagAdd() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procSelfBusiness() {

		String tagString = mMessageObject.optString("tag");
		ObjectMapper mapper = new ObjectMapper();
		FriendGroup tagGroup;
		try {
			// A missing or malformed "tag" makes readValue throw; the catch only prints the trace,
			// so nothing is saved or notified for that message.
			tagGroup = mapper.readValue(tagString, FriendGroup.class);
			addFriendGroup(tagGroup);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void addFriendGroup(FriendGroup fg) {

		Observable.just(fg)
		.map(new Func1<FriendGroup, FriendGroup>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public FriendGroup call(FriendGroup fg) {
				//先保存分组
			    MyFriendsImpl.getInstance().getFriendModule().addLocalFriendGroup(fg);
			    // Returning the same group passes it unchanged to the main-thread subscriber.
			    return fg;
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<FriendGroup>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(FriendGroup friendGroup) {
				//后通知分组已添加
				MyFriendsImpl.getInstance().notifyAddFriendGroup(friendGroup);
			}
		}, mOnError);
	}

}
