/*
 * Marks a stored official account as cancelled when an OA_CANCEL system message arrives, then
 * tells observers.
 */
package nd.sdp.android.im.sdk.psp.sysMsg.oa;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

/**
 * 公众号注销
 */
public class SMPPspCancel extends BaseSMPPsp {

	public static final String Command = "OA_CANCEL";

	public SMPPspCancel() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procSelfBusiness() {
		long oaId = mMessageObject.optLong(VALUE_OA_ID);
		// optLong gives 0 when oa_id is missing or not numeric, so such messages do nothing, and
		// neither do negative ids.
		if (oaId > 0) {
			OfficialAccountDetail detail = getOAOperator().dbGetOfficialAccountInfo(oaId);
			if (detail != null) {
				detail.setStatus("CANCELLED");
				// Observers are notified only if the save reports success. A missing local record
				// also means no notification.
				boolean flag = getOAOperator().dbSaveOrUpdateOfficialAccountInfo(detail);
				if (flag) {
					OAObserverManager.getInstance().notifyOfficialAccountCanceled(oaId);
				}
			}
		}
	}
}
