/*
 * Builds control messages from a ControlType, optionally with a string map of parameters, and
 * wraps the built message in ControlMessageImpl. The type reaches the core builder as the string
 * from getString().
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 控制消息创建器
 *
 */
public class ControlMessageCreator extends AbstractMessageCreator{
    public ControlMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通过类型创建
     */
    public IMessageCreator fromType(ControlType controlType){
        mMessageBuilder = MessageBuilder.control().fromType(controlType.getString());
        return this;
    }

    /**
     * 携带参数创建
     */
    public IMessageCreator fromTypeWithParam(ControlType controlType, Map<String, String> params){
        // Same as fromType but adds the parameters with withParam; a null controlType fails with
        // NullPointerException in both methods.
        mMessageBuilder = MessageBuilder.control().fromType(controlType.getString()).withParam(params);
        return this;
    }

    @Override
    public ISDPMessage create() {
        IMMessage imMessage = createIMMessage();
        // The diamond lets the compiler infer ControlMessageImpl's type argument.
        return new ControlMessageImpl<>(imMessage);
    }
}
