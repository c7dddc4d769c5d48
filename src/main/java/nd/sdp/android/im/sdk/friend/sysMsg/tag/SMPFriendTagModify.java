/*
 * Handles the tag-edit system message. It parses the "tag" JSON into a FriendGroup, updates the
 * local copy on an IO thread, and then reports the group as renamed on the main thread. The flow
 * matches the add handler, except that it calls editLocalFriendGroup and notifyRenameFriendGroup.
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

public class SMPFriendTagModify extends BaseSMPFriendTag {
	public final static String Command = "NTF_TAG_EDIT";

	public SMPFriendTagModify() {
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
			// Parse errors end here: the exception is printed, and no local edit or notification
			// happens.
			tagGroup = mapper.readValue(tagString, FriendGroup.class);
			editFriendGroup(tagGroup);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void editFriendGroup(FriendGroup fg) {

		Observable.just(fg)
		.map(new Func1<FriendGroup, FriendGroup>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public FriendGroup call(FriendGroup fg) {
				//先修改本地分组
				 MyFriendsImpl.getInstance().getFriendModule().editLocalFriendGroup(fg);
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

			// Runs only after editLocalFriendGroup returns without throwing; if that call fails,
			// this step is skipped and the error goes to mOnError.
			@Override
			public void call(FriendGroup fg) {
				//后通知分组已修改
				MyFriendsImpl.getInstance().notifyRenameFriendGroup(fg);
			}
		}, mOnError);
	}
}
