/*
 * On a request-accepted notice, reads gid from the message as a long and passes it to onAddGroup,
 * inherited from BaseSMPGroupAdd.
 */
package nd.sdp.android.im.sdk.group.sysMsg.verify;

import nd.sdp.android.im.sdk.group.sysMsg.base.BaseSMPGroupAdd;

/**
 * NTF_GRP_REQUEST_ACCEPTED 通知（申请被同意）
 */
public class SMPNtfGroupRequestAccepted extends BaseSMPGroupAdd {

	public static final String Command = "NTF_GRP_REQUEST_ACCEPTED";


	@Override
	public void procSelfBusiness() {

		long groupId = mMessageObject.optLong("gid");
		this.onAddGroup(groupId);
	}
}
