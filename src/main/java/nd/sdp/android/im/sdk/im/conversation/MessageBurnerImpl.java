/*
 * Adapts the core BurnMessage object to the SDK IMessageBurner interface. Every timing call passes
 * the message id unchanged to the wrapped instance; only getMessage converts the result, turning
 * the core message into an ISDPMessage through MessageTransfer.
 */
package nd.sdp.android.im.sdk.im.conversation;

import com.nd.android.coresdk.business.burnMessage.BurnMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public class MessageBurnerImpl implements IMessageBurner{

    /**
     * Set once by the constructor. If it is null, every method throws NullPointerException.
     */
    private BurnMessage burnMessage;

    public MessageBurnerImpl(BurnMessage burnMessage) {
        this.burnMessage = burnMessage;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Integer> getRemainTimeObservable(String msgId) {
        return burnMessage.getRemainTimeObservable(msgId);
    }

    @Override
    public boolean stopTiming(String msgId) {
        return burnMessage.stopTiming(msgId);
    }

    @Override
    public void startTiming(String msgId) {
        burnMessage.startTiming(msgId);
    }

    @Override
    public boolean isBurning(String msgId) {
        return burnMessage.isBurning(msgId);
    }

    @Override
    public int getRemainTime(String msgId) {
        return burnMessage.getRemainTime(msgId);
    }

    @Override
    public ISDPMessage getMessage(String msgId) {
        // Only this method converts its result; the others return the core values as they are.
        return MessageTransfer.translate(burnMessage.getMessage(msgId));

    }
}
