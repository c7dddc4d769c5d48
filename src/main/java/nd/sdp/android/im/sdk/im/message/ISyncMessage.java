package nd.sdp.android.im.sdk.im.message;

/**
 * A message that synchronizes data between a user's clients; it declares nothing beyond a message.
 */
public interface ISyncMessage extends ISDPMessage {
}
