/*
 * Shared base for the friend-tag system message handlers: it supplies one error callback that each
 * subclass passes to its Rx subscription, so a failure in the local save step or the notify step
 * is printed and logged.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.tag;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.functions.Action1;

abstract class BaseSMPFriendTag extends BaseSysMsgProcessor {

	protected Action1<Throwable> mOnError = new Action1<Throwable>() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void call(Throwable t) {
			t.printStackTrace();
			// Logs under the MyFriendsImpl class; a null cause is written out as the text null by
			// the string concatenation.
			Logger.e(MyFriendsImpl.class, "cause:" + t.getCause() + "\n message:" + t.getMessage());
		}
	};

	BaseSMPFriendTag() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
