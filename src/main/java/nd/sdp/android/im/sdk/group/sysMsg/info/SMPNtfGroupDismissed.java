/*
 * Handles a group-dismissed notification: needStore always returns true, the base member-exit
 * processing is reused, and each call to onRemoveGroup here also broadcasts an app event carrying
 * the removed group id.
 */
package nd.sdp.android.im.sdk.group.sysMsg.info;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.group.sysMsg.base.BaseSMPGroupMemerExit;

/**
 * 解散群通知处理
 */
public class SMPNtfGroupDismissed extends BaseSMPGroupMemerExit {
	public final static String Command = "NTF_GRP_DISMISSED";

	public static final String Event_Dismissed = "im_event_group_dismissed";

	public SMPNtfGroupDismissed() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean needStore() {

		return true;
	}

	@Override
	public void procSelfBusiness() {
		super.procSelfBusiness();
	}

	@Override
	protected void onRemoveGroup(long gid) {
		super.onRemoveGroup(gid);
		triggerDismissedEvent(gid);
	}

	/**
	 * 触发解散群事件通知
	 * @param gid 被解散的群id
	 */

	private void triggerDismissedEvent(long gid) {
		MapScriptable scriptable = new MapScriptable();
		// The id is sent as a decimal string under the key gid of the im_event_group_dismissed
		// event; for example, 1001 becomes "1001".
		scriptable.put("gid", gid + "");
		AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), Event_Dismissed, scriptable);
	}
}
