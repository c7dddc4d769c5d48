/*
 * Processes a join request: procSelfBusiness is empty, and needStore returns true.
 */
package nd.sdp.android.im.sdk.group.sysMsg.verify;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;

/**
 * NTF_GRP_REQUEST 通知（入群申请）
 */
public class SMPNtfGroupRequest extends BaseSysMsgProcessor {

	public static final String Command = "NTF_GRP_REQUEST";

	@Override
	public boolean needStore() {
		return true;
	}

	@Override
	public void procSelfBusiness() {

	}
}
