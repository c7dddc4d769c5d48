package nd.sdp.android.im.sdk.im.message.messageHeader;

public class MessageHeader_EndTime {
}
