/*
 * Handles the concern-add command: parses the concern field as JSON into a Concern, saves it on an
 * io thread when it is not already stored, then notifies listeners on the main thread.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.concern;

import com.fasterxml.jackson.databind.ObjectMapper;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SMPAddFriendConcern extends BaseSMPFriendConcern {

	public static final String Command = "NTF_CONCERN_ADD";

	@Override
	public void procSelfBusiness() {
		String json = mMessageObject.optString(FIELD_CONCERN);
		if (json != null) {
			ObjectMapper mapper = new ObjectMapper();
			try {
				// Parse failures are caught and printed here, so a malformed payload skips both
				// the save and the notification.
				Concern more = mapper.readValue(json, Concern.class);
				more.setShake(1);
				saveConcern(more);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void saveConcern(final Concern concern) {
		Observable.just(concern)
		.filter(new Func1<Concern, Boolean>() {
			@Override
			public Boolean call(Concern item) {
				MyFriendsImpl.getInstance().getConcernModule().saveConcernDbOnNotExist(item);
				// The filter always passes and serves only to run the save on the io thread before
				// the main-thread notification.
				return true;
			}
		})
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Concern>() {
			@Override
			public void call(Concern item) {
				MyFriendsImpl.getInstance().notifyAddConcern(concern);
			}
		}, mOnError);
	}
}
