/*
 * Exposes a stream body's file name, type, md5 and session through the stream message interface.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.StreamMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IStreamMessage;

/**
 * 流消息实现类
 */
public class StreamMessageImpl extends SDPMessageImpl<StreamMessageBody> implements  IStreamMessage {
	public StreamMessageImpl(IMMessage imMessage) {
		super(imMessage);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}



	@Override
	public String getFileName() {
		return mBody.getFileName();
	}

	@Override
	public int getType() {
		return mBody.getType();
	}



	/**
	 * Returns the md5 stored in the body, with no check against file content.
	 */
	@Override
	public String getMd5() {
		return mBody.getMd5();

	}

	@Override
	public String getSession() {
		return mBody.getSession();
	}
}
