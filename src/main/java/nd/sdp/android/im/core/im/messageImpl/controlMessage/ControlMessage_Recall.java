/*
 * Binds an IMMessage to the recall control body type, adding only a constructor that hands the
 * message to ControlMessageImpl.
 */
package nd.sdp.android.im.core.im.messageImpl.controlMessage;

import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Recall;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;

/**
 * 消息撤回
 */
public class ControlMessage_Recall extends ControlMessageImpl<ControlBody_Recall> {

    /**
     * 构造函数
     *
     * @param message IMMessage
     */
    public ControlMessage_Recall(IMMessage message) {
        super(message);
    }
}
