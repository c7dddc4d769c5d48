package nd.sdp.android.im.contact.friend;

public interface IFriendAction {
}
