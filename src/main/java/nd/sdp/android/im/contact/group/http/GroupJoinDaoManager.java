package nd.sdp.android.im.contact.group.http;

public class GroupJoinDaoManager {
}
