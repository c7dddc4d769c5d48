/*
 * Handles OA_CHANGE_INFO by refetching the account from the network and then notifying observers
 * with the copy held by MyOfficialAccounts.
 */
package nd.sdp.android.im.sdk.psp.sysMsg.oa;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

/**
 * 公众号信息修改
 */
public class SMPPspChangeInfo extends BaseSMPPsp {

	public static final String Command = "OA_CHANGE_INFO";

	public SMPPspChangeInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procSelfBusiness() {
		// A missing oa_id becomes 0 here and is passed on unchecked, unlike in SMPPspCancel.
		Long oaId = mMessageObject.optLong(VALUE_OA_ID);
        try {
            OfficialAccountWrapper.updatePspInfoFromNet(oaId);
        } catch (ResourceException e) {
            // A network failure is only printed. The method carries on and notifies with whatever
            // detail is already held, or skips the notification if there is none.
            e.printStackTrace();
        }
        OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
		if (detail != null) {
			OAObserverManager.getInstance().notifyOfficialAccountChanged(detail);
		}
	}
}
