/*
 * Processes the invite-received notice, with an empty procSelfBusiness and no other overrides.
 */
package nd.sdp.android.im.sdk.group.sysMsg.verify;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;

/**
 * NTF_GRP_INVITE 通知（收到入群邀请）
 */
public class SMPNtfGroupInvited extends BaseSysMsgProcessor {

	public static final String Command = "NTF_GRP_INVITE";

	@Override
	public void procSelfBusiness() {

	}
}
