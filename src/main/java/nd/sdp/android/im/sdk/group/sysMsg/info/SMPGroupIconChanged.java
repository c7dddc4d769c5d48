/*
 * Handles a group-icon-changed system message by reading the group id as a string from the
 * top-level message and clearing that group's cached icon through GroupFactory.
 */
package nd.sdp.android.im.sdk.group.sysMsg.info;

import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.group.GroupFactory;

/**
 * 群头像变更通知
 *
 */
public class SMPGroupIconChanged extends BaseSysMsgProcessor {
	public final static String Command = "GRP_ICON_CHANGED";

	public SMPGroupIconChanged() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void procSelfBusiness() {
		String gid = mMessageObject.optString("gid");
		// optString returns an empty string when gid is absent, so nothing is cleared in that
		// case.
		if(!TextUtils.isEmpty(gid)){
			onGroupIconChange(gid);
		}
	}
	
	public void onGroupIconChange(String gid){
		GroupFactory.removeGroupIconCache(gid);
	}
}
