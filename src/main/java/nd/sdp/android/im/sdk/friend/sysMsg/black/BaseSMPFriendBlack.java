/*
 * Shared base for the blacklist processors: it names the message field that holds the friend's uri
 * and supplies one error handler for their Rx chains.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.black;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.functions.Action1;

public abstract class BaseSMPFriendBlack extends BaseSysMsgProcessor {

	protected static final String FIELD_FRIEND_URI = "uri";

	/**
	 * Passed as onError to subscribe, so failures in the io-thread step are logged rather than
	 * thrown.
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
