/*
 * Handles OA_UNSUBSCRIBE: procImCoreBusiness removes the message's conversation, and
 * procSelfBusiness deletes the account from the database and notifies observers with its last
 * known detail.
 */
package nd.sdp.android.im.sdk.psp.sysMsg.oa;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

/**
 * 取消关注公众号
 */
public class SMPPspUnSubscribe extends BaseSMPPsp {

	public static final String Command = "OA_UNSUBSCRIBE";

	public SMPPspUnSubscribe() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procImCoreBusiness() {
		// The conversation id comes from the message itself, not from the JSON body. Without one,
		// nothing is removed.
		String convId = mMessage.getConversationId();
		if (convId != null) {
			Instance.get(ConversationManager.class).removeConversation(convId);
		}
	}

	@Override
	public void procSelfBusiness() {
		Long oaId = mMessageObject.optLong(VALUE_OA_ID);
        // The detail is read before the delete so the notification can still carry it. The delete
        // runs even when no detail is held, and observers are then not told.
        OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
		getOAOperator().dbDeleteOfficialAccountInfo(oaId);
		if (detail != null) {
			OAObserverManager.getInstance().notifyOfficialAccountUnSubed(detail);
		}
	}
}
