package nd.sdp.android.im.contact.friend;

public class FriendFactory {
}
