/*
 * Handles the blacklist-delete command: the uri from the message is removed through the blacklist
 * module on an io thread, and listeners are told on the main thread.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.black;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SMPFriendBlackDelete extends BaseSMPFriendBlack {
	public static final String Command = "NTF_BLK_DELETE"; 
	
	@Override
	public void procSelfBusiness() {
		removeFromBlacklist(mMessageObject.optString(FIELD_FRIEND_URI));
	}
	
	private void removeFromBlacklist(final String friendId) {
		Observable.just(friendId)
		.filter(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String uri) {
				// Only a true result lets the uri through to notifyRemoveBlackList; false ends the
				// chain with nothing emitted and no error.
				return MyFriendsImpl.getInstance().getBlackListModule().onRemoveBlacklist(uri);
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<String>() {
			@Override
			public void call(String friendUri) {
				MyFriendsImpl.getInstance().notifyRemoveBlackList(friendUri);
			}
		}, mOnError);
	}
}
