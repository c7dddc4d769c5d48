/*
 * Abstract base for friend system message processors. It holds the JSON field names that
 * subclasses read from their message object, and one error handler that the subclasses' background
 * store-then-notify chains share.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.functions.Action1;

/**
 * 消息基类
 * 关于好友处理相关的消息会继承该类
 */

public abstract class BaseSMPFriend extends BaseSysMsgProcessor {
	/**
	 * Keys read from the incoming message object: uri names a removed friend, friend holds a
	 * serialized Friend, and friend_receiver and friend_sender hold the two sides of an approval.
	 */
	protected static final String FIELD_FRIEND_URI = "uri";
	protected static final String FIELD_FRIEND = "friend";
	protected static final String FIELD_FRIEND_RECIEVER = "friend_receiver";
	protected static final String FIELD_FRIEND_SENDER = "friend_sender";
	protected static final String FIELD_FRIEND_MESSAGE = "message";

	/**
	 * Shared onError target. It prints the stack trace and logs the cause and message under the
	 * MyFriendsImpl tag. The failed item is dropped and nothing retries it.
	 */
	protected Action1<Throwable> mOnError = new Action1<Throwable>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
            Logger.e(MyFriendsImpl.class, "cause:" + throwable.getCause() + "\n message:" + throwable.getMessage());
        }
    };

	public BaseSMPFriend() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
