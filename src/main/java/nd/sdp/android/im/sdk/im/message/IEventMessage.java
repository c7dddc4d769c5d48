package nd.sdp.android.im.sdk.im.message;

/**
 * An event message of an official account (a menu click).
 */
public interface IEventMessage extends ISDPMessage {
    String getName();
    String getEventKey();
}
