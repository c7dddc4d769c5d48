/*
 * Handles the blacklist-add command by recording the uri from the message in the blacklist module
 * off the main thread, then notifying listeners on the main thread.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.black;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SMPFriendBlackAdd extends BaseSMPFriendBlack {
	public static final String Command = "NTF_BLK_ADD"; 
	
	@Override
	public void procSelfBusiness() {
		addToBlacklist(mMessageObject.optString(FIELD_FRIEND_URI));
	}

	private void addToBlacklist(final String friendId) {
		Observable.just(friendId)
		.filter(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String uri) {
				// The module's boolean result gates the chain: when it returns false, no item
				// passes and notifyAddBlackList is not called.
				return MyFriendsImpl.getInstance().getBlackListModule().onAddBlacklist(uri);
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<String>() {
			@Override
			public void call(String friendUri) {
				MyFriendsImpl.getInstance().notifyAddBlackList(friendUri);
			}
		}, mOnError);
	}
}
