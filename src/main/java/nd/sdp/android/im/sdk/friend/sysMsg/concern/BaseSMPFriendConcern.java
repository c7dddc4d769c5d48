/*
 * Shared base for the concern processors, giving them the message field names for the friend uri
 * and the concern payload, plus one common error handler.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.concern;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.functions.Action1;

public abstract class BaseSMPFriendConcern extends BaseSysMsgProcessor {

	protected static final String FIELD_FRIEND_URI = "uri";
	protected static final String FIELD_CONCERN = "concern";

	/**
	 * Any exception thrown inside a subscribed chain ends up here and is only logged.
	 */
	protected Action1<Throwable> mOnError = new Action1<Throwable>() {
		@Override
		public void call(Throwable throwable) {
			throwable.printStackTrace();
			Logger.e(MyFriendsImpl.class, "cause:" + throwable.getCause() 
					+ "\n message:" + throwable.getMessage());
		}
	};
}
