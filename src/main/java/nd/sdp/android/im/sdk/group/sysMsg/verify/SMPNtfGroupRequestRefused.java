/*
 * Processes the request-refused notice: procSelfBusiness does nothing, and needStore returns true.
 */
package nd.sdp.android.im.sdk.group.sysMsg.verify;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;

/**
 *  NTF_GRP_REQUEST_REFUSED 通知（申请被拒绝）
 */
public class SMPNtfGroupRequestRefused extends BaseSysMsgProcessor {

	public static final String Command = "NTF_GRP_REQUEST_REFUSED";

	@Override
	public void procSelfBusiness() {

	}

	@Override
	public boolean needStore() {
		return true;
	}
}
