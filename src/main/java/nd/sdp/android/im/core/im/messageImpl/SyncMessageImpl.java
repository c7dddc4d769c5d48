/*
 * Wraps a sync message body with the base behaviour and declares the event name associated with
 * received custom messages.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.SyncMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISyncMessage;

/**
 * 同步消息
 */
public class SyncMessageImpl extends SDPMessageImpl<SyncMessageBody> implements ISyncMessage{
	/**
	 * Declared here for other code to refer to; nothing in this class reads it.
	 */
	public static final String EVENT_NAME = "receive_customIMMessage";
	public SyncMessageImpl(IMMessage imMessage) {
		super(imMessage);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
