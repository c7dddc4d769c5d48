/*
 * Handles OA_UNCOLLECT by hiding an account already held in MyOfficialAccounts. It clears the
 * visibility flag, saves the record through PspDbUtil directly rather than the operator, and tells
 * observers the account was uncollected.
 */
package nd.sdp.android.im.sdk.psp.sysMsg.oa;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.contact.psp.util.PspDbUtil;

/**
 * 取消收藏公众号
 */
public class SMPPspUnCollect extends BaseSMPPsp {

	public static final String Command = "OA_UNCOLLECT";

	public SMPPspUnCollect() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void procSelfBusiness() {
		Long oaId = mMessageObject.optLong(VALUE_OA_ID);
        // Only accounts already held are touched. An unknown id, or a missing oa_id read as 0,
        // does nothing.
        OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE.getOfficialAccount(oaId);
        if (detail != null) {
            // The record is hidden rather than deleted. The flag changes on this object before the
            // save is attempted.
            detail.setIs_visible(0);
            try {
                // A DbException is logged. Observers are not notified if the save failed.
                PspDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).saveOrUpdate(detail);
            } catch (DbException e) {
                e.printStackTrace();
                return;
            }
            OAObserverManager.getInstance().notifyOfficialAccountUnCollect(detail);
		}
	}
}
