/*
 * Fallback wrapper used by MessageTransfer for any body class without its own mapping. It exposes
 * the raw body so callers can inspect it themselves.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ICustomMessage;

public class CustomMessageImpl extends SDPMessageImpl<IMessageBody> implements ICustomMessage {

	public CustomMessageImpl(IMMessage message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public IMessageBody getBody() {
		return mBody;
	}
}
