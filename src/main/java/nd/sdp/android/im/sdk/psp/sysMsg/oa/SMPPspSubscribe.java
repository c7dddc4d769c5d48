/*
 * Handles OA_SUBSCRIBE through two hooks. procImCoreBusiness opens a P2P conversation using
 * conv_id and uri from the message's psp object. procSelfBusiness refreshes the account from the
 * network, then passes the held detail to subscription observers. The code is the same as
 * SMPPspCollect.
 */
package nd.sdp.android.im.sdk.psp.sysMsg.oa;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import org.json.JSONObject;

/**
 * 公众号关注
 */
public class SMPPspSubscribe extends BaseSMPPsp {

	public static final String Command = "OA_SUBSCRIBE";

	public SMPPspSubscribe() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procImCoreBusiness() {
		openConversation(mMessageObject);
	}

	private static void openConversation(JSONObject message) {
		// With no psp object, nothing is created. Missing conv_id or uri values become empty
		// strings through optString and are still used.
		JSONObject pspObject = message.optJSONObject("psp");
		if (pspObject != null) {
			String conv_id = pspObject.optString("conv_id");
			String uri = pspObject.optString("uri");
			// For {"psp":{"conv_id":"c1","uri":"u1"}} this creates conversation c1 with uri u1,
			// always as P2P.
			Instance.get(ConversationManager.class).createConversation(conv_id, uri, EntityGroupType.P2P.getValue());
		}
	}

	@Override
	public void procSelfBusiness() {
		Long oaId = mMessageObject.optLong(VALUE_OA_ID);
        try {
            OfficialAccountWrapper.updatePspInfoFromNet(oaId);
        } catch (ResourceException e) {
            // A refresh failure is only printed, so the notification below may carry data that is
            // out of date, or be skipped if nothing is held.
            e.printStackTrace();
        }
        // The lookup runs after the refresh so that observers get the newest data the refresh
        // produced.
        OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
		if (detail != null) {
			OAObserverManager.getInstance().notifyOfficialAccountSubed(detail);
		}
	}
}
