package nd.sdp.android.im.contact.friend.module;

public class ConcernModule {
}
