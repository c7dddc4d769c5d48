package nd.sdp.android.im.core.im.imCore.messageReceiver;

public class CNFMessageReceiver {
}
