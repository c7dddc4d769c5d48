/*
 * Wraps a telephone message body with only the base wrapper's behaviour.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.cnfMessageBody.TelMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 电话消息实现类
 */
public class TelMessageImpl extends SDPMessageImpl<TelMessageBody> {
	public TelMessageImpl(IMMessage imMessage) {
		super(imMessage);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
