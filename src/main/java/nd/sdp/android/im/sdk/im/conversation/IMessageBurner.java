package nd.sdp.android.im.sdk.im.conversation;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * Times messages that burn after reading.
 */
public interface IMessageBurner {
    Observable<Integer> getRemainTimeObservable(String msgId);
    boolean stopTiming(String msgId);
    void startTiming(String msgId);
    boolean isBurning(String msgId);
    int getRemainTime(String msgId);
    ISDPMessage getMessage(String msgId);
}
