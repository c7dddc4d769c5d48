/*
 * Exposes the text of a plain text message and its burn-after-reading flag.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class TextMessageImpl extends SDPMessageImpl<TextMessageBody> implements
		ITextMessage {

	public TextMessageImpl(IMMessage imMessage) {
		super(imMessage);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getText() {
		// The text is the body's content string, taken unchanged.
		return mBody.getContent();
	}


	@Override
	public boolean isBurn() {
		return message.isBurn();
	}
}
