/*
 * Handles OA_CHANGE_MENU: for an account already known locally, it drops the stored menu and tells
 * observers the menu changed. It does not fetch a new menu.
 */
package nd.sdp.android.im.sdk.psp.sysMsg.oa;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

/**
 * 公众号菜单修改
 */
public class SMPPspChangeMenu extends BaseSMPPsp {

	public static final String Command = "OA_CHANGE_MENU";

	public SMPPspChangeMenu() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procSelfBusiness() {
		long oaId = mMessageObject.optLong(VALUE_OA_ID);
        OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
        if (detail != null) {
            // The delete comes before the notification, so a listener that reads the menu in
            // response will not find the old copy in the database.
            OfficialAccountWrapper.deleteMenuFromDb(oaId);
			OAObserverManager.getInstance().notifyOfficialAccountMenuChanged(detail);
		}
	}
}
