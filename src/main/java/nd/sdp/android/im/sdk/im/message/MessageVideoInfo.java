package nd.sdp.android.im.sdk.im.message;

public class MessageVideoInfo {
}
