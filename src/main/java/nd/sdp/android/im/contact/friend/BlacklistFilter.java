/*
 * Message filter that drops one-to-one messages from senders on the current user's blacklist and
 * lets every other message pass.
 */
package nd.sdp.android.im.contact.friend;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageFilter;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 用于黑名单消息过滤
 *
 */
public class BlacklistFilter implements IMessageFilter {

	@Override
	public boolean isValid(@NonNull IMMessage imMessage) {
		// Group conversations and other non-P2P types skip the blacklist check entirely, so a
		// blacklisted user's group messages still pass this filter.
		if (imMessage.getConversationType() == EntityGroupType.P2P.getValue()) {
			String from = imMessage.getSender();
			if (MyFriendsImpl.getInstance().getBlackListModule().isInBlackList(from)) {
				Log.d("chatLog", "blacklist filtered " + from);
				return false;
			}
		}
		return true;
	}
}
