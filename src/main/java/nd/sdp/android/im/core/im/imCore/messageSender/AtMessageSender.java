package nd.sdp.android.im.core.im.imCore.messageSender;

public class AtMessageSender {
}
