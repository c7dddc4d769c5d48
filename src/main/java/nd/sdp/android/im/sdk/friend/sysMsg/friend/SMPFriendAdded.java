/*
 * Processor for the frd_added command. It does no work of its own when processed and asks the base
 * processor to store the message.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 加为好友
 */
public class SMPFriendAdded extends BaseSMPFriend {

	public final static String Command = "frd_added";

	public SMPFriendAdded() {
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
