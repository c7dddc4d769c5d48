/*
 * Shared base for the official-account processors: it defines the JSON keys they read and gives
 * each one access to the official-account operator for the current user.
 */
package nd.sdp.android.im.sdk.psp.sysMsg.oa;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;

public abstract class BaseSMPPsp extends BaseSysMsgProcessor {
	protected static final String VALUE_CMD = "cmd";
	protected static final String VALUE_OA_ID = "oa_id";

	public BaseSMPPsp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * Builds the operator from the global context and the current user URI on every call, so
     * nothing is held in this class between messages.
     */
    protected OfficialAccountOperator getOAOperator() {
        return OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
    }
}
