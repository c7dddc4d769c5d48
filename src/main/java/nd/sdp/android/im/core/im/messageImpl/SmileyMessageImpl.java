/*
 * Exposes a smiley body's thumbnail and original sources, their mime types, thumbnail size,
 * forwardability and summary.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.SmileyMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

public class SmileyMessageImpl extends SDPMessageImpl<SmileyMessageBody> implements
		ISmileyMessage {

	public SmileyMessageImpl(IMMessage imMessage) {
		super(imMessage);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getThumbSrc() {
		return mBody.getThumbSrc();
	}

	@Override
	public String getOriginalSrc() {
		return mBody.getOriginalSrc();
	}

	@Override
	public String getThumbMime() {
		return mBody.getThumbMime();
	}

	@Override
	public String getOriginalMime() {
		return mBody.getOriginalMime();
	}

	@Override
	public int getThumbWidth() {
		return mBody.getThumbWidth();
	}

	@Override
	public int getThumbHeight() {
		return mBody.getThumbHeight();
	}

	/**
	 * Forwardability comes from the body; it is unrelated to the header-level isForwardable used
	 * by toString.
	 */
	@Override
	public boolean isForwardable() {
		return mBody.isForwardable();
	}

	@Override
	public String getSummary() {
		return mBody.getSummary();
	}

}
