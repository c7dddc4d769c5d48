/*
 * Processor for the friend-request command. It does no work of its own when processed and asks the
 * base processor to store the message.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 请求加为好友
 */
public class SMPFriendRequested extends BaseSMPFriend {

	public final static String Command = "NTF_FRD_REQUEST";

	public SMPFriendRequested() {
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
