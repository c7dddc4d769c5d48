package nd.sdp.android.im.contact.friend.db;

public class FriendDbOperator {
}
