/*
 * Processor for the friend-declined command. It does no work of its own when processed and asks
 * the base processor to store the message.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 拒绝好友请求
 */
public class SMPFriendRefused extends BaseSMPFriend {

	public final static String Command = "NTF_FRD_DECLINE";

	public SMPFriendRefused() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procSelfBusiness() {}

	@Override
	public boolean needStore() {
		return true;
	}
}
