package nd.sdp.android.im.sdk.im.message;

/**
 * A text message.
 */
public interface ITextMessage extends ISDPMessage {
    String getText();
}
