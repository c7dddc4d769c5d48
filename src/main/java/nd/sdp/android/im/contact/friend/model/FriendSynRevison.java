package nd.sdp.android.im.contact.friend.model;

public class FriendSynRevison {
}
