/*
 * Wraps an image message, exposing its ImageBody as an original-picture file object along with the
 * burn flag and the body's default remaining time.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;

public class PictureMessageImpl extends SDPMessageImpl<ImageBody> implements
		IPictureMessage{

	/**
	 * Field initialisers run after the super constructor has assigned mBody, so the file object
	 * wraps the parsed image body rather than null.
	 */
	private PictureFileImpl oriPicture = new PictureFileImpl(mBody);

	public PictureMessageImpl(IMMessage message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	
	//返回原图文件对象
	@Override
	public PictureFileImpl getOriPicture(){
		return oriPicture;
	}


	@Override
	public boolean isBurn() {
		return message.isBurn();
	}


	@Override
	public int getDefaultRemainTime() {
		// Reads the value from the image body, whereas the inherited getDefaultRemainTime asks the
		// IMMessage.
		return mBody.getDefaultRemainTime();
	}

}
