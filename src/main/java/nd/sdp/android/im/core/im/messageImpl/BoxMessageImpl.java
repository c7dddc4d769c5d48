/*
 * Turns a box message body's style string into one of three bubble display modes for IBoxMessage.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IBoxMessage;

public class BoxMessageImpl extends SDPMessageImpl<BoxMessageBody> implements IBoxMessage {

	public BoxMessageImpl(IMMessage message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public BoxDisplay getDisplayStyle() {
		String style = mBody.getStyle();
		// Checks run in order, and the first matching substring wins. For example,
		// "display:table-block;width:1" skips the first check and gives DISPLAY_NO_BUBBLE. A style
		// that matches neither check gives MATCH_PARENT.
		if (style.contains("display:table-cell")) {
			return BoxDisplay.DISPLAY_IN_BUBBLE;
		} else if (style.contains("display:table-block")) {
			return BoxDisplay.DISPLAY_NO_BUBBLE;
		} else {
			return BoxDisplay.MATCH_PARENT;
		}
	}
}
