/*
 * Gives a dispatch message body a typed wrapper. It adds no accessors of its own, so callers get
 * only the behaviour of the SDPMessageImpl base class.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.DispatchMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 消息转发类 <br>
 */
public class DispatchMessageImpl extends SDPMessageImpl<DispatchMessageBody> {

	public DispatchMessageImpl(IMMessage message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
