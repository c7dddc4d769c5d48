/*
 * Processes the invite-refused notice: procSelfBusiness does nothing, and needStore returns true.
 */
package nd.sdp.android.im.sdk.group.sysMsg.verify;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;

/**
 *  NTF_GRP_INVITE_REFUSED 通知（邀请被拒绝）
 */
public class SMPNtfGroupInviteRefused extends BaseSysMsgProcessor {

	public static final String Command = "NTF_GRP_INVITE_REFUSED";

	@Override
	public void procSelfBusiness() {

	}

	@Override
	public boolean needStore() {
		return true;
	}
}
