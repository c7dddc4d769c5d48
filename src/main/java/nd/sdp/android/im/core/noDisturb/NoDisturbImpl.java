/*
 * Binds do-not-disturb operations to one conversation: setting and querying the flag pass the
 * inherited mConversationId to the shared NoDisturbManager.INSTANCE, and each returns the
 * manager's result directly. Adding or removing an observer goes to that manager without any
 * conversation ID, so an observer added through one conversation is registered on the shared
 * manager itself.
 */
package nd.sdp.android.im.core.noDisturb;

import android.support.annotation.Keep;

import com.nd.android.coresdk.business.AbstractConversationBusiness;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;

import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * 免打扰会话的类
 *
 */
@Keep
public class NoDisturbImpl extends AbstractConversationBusiness implements NoDisturb {

	public NoDisturbImpl(IIMConversation conv) {
		super(conv);
	}
	@Override
	public void addNoDisturbObserver(INoDisturbObserver observer) {
		NoDisturbManager.INSTANCE.addNoDisturbObserver(observer);
	}	

	@Override
	public void removeNoDisturbObserver(INoDisturbObserver observer) {
		NoDisturbManager.INSTANCE.removeNoDisturbObserver(observer);
	}
	
	@Override
	public boolean setNoDisturb(boolean bEnable) {
		return NoDisturbManager.INSTANCE.setNoDisturb(mConversationId, bEnable);
	}

	@Override
	public boolean isNoDisturb() {
		return NoDisturbManager.INSTANCE.isNoDisturb(mConversationId);
	}
}
