/*
 * Handles the concern-delete command: removes the concern for the uri in the message from the
 * database on an io thread, then notifies listeners on the main thread.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.concern;

import android.text.TextUtils;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SMPDeleteFriendConcern extends BaseSMPFriendConcern {

	public static final String Command = "NTF_CONCERN_DELETE";

	@Override
	public void procSelfBusiness() {
		String uri = mMessageObject.optString(FIELD_FRIEND_URI);
		// An empty or null uri is ignored, so no delete or notification happens.
		if(!TextUtils.isEmpty(uri)){
			deleteConcern(uri);
		}
	}

	private void deleteConcern(final String uri) {
		Observable.just(uri)
		.filter(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String item) {
				MyFriendsImpl.getInstance().getConcernModule().removeConcernDb(uri);
				// Always true: the filter just runs the delete on the io thread, and only an
				// exception stops the notification.
				return true;
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<String>() {
			@Override
			public void call(String item) {
				MyFriendsImpl.getInstance().notifyDeleteConcern(uri);
			}
		}, mOnError);
	}
}
