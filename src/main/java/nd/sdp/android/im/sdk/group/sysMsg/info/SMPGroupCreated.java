/*
 * Handles a group-created system message: it decides from the operator whether to store the
 * message and, when the info object holds a positive group id, adds that group locally.
 */
package nd.sdp.android.im.sdk.group.sysMsg.info;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.sysMsg.base.BaseSMPGroupAdd;

/**
 * 用户建群通知
 *
 */
public class SMPGroupCreated extends BaseSMPGroupAdd{
	public final static String Command = "GRP_CREATED";

	public SMPGroupCreated() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public boolean needStore() {
		String operator = mMessageObject.optString("operator");

		//operator为空时，从info.owner_uri获取operator
		if(TextUtils.isEmpty(operator)&&mMessageObject.has("info")){
			operator = mMessageObject.optJSONObject("info").optString("owner_uri");
		}
		//operator为281474976720001时不存储
		if (TextUtils.isEmpty(operator) || !operator.equals("281474976720001")) {
			return true;
		}
		return false;
	}
	
	@Override
	public void procSelfBusiness() {
		long gid = mMessageObject.optJSONObject("info").optLong("gid");
		// optLong yields 0 when gid is missing, so the greater-than-zero check skips messages
		// without a usable id.
		if(gid>0){
			onAddGroup(gid);
		}
	}

}
