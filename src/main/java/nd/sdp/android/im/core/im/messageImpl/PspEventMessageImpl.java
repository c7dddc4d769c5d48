/*
 * Exposes the name and event key carried in the body of a PSP event message.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.PspEventMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IEventMessage;

public class PspEventMessageImpl extends SDPMessageImpl<PspEventMessageBody> implements
		IEventMessage{

	public PspEventMessageImpl(IMMessage imMessage) {
		super(imMessage);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getName() {
		// Both getters read straight from the body and never cache, so they reflect any later
		// changes to the body.
		return mBody.getName();
	}

	@Override
	public String getEventKey() {
		return mBody.getEventKey();
	}
}
