/*
 * Carries messages whose type has no dedicated wrapper, offering only the base wrapper's
 * behaviour.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.body.impl.UnknownMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 未知的消息，用于不支持的消息类型
 */
public class UnknownMessageImpl extends SDPMessageImpl<UnknownMessageBody> {
    public UnknownMessageImpl(IMMessage imMessage) {
        super(imMessage);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
