/*
 * Presents a rich-content message through the base wrapper.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.RichMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IRichMessage;

public class RichMessageImpl extends SDPMessageImpl<RichMessageBody> implements
		IRichMessage {

	public RichMessageImpl(IMMessage msg) {
		super(msg);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getDisplayContent() {
		// Display content comes from the raw message string of the IMMessage, not from the typed
		// RichMessageBody.
		return message.getRawMessage();
	}
}
