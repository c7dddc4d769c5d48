package nd.sdp.android.im.contact.friend.dao;

public class EditFriendDao {
}
