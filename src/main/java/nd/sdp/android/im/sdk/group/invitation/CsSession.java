package nd.sdp.android.im.sdk.group.invitation;

public class CsSession {
}
