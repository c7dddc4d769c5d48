package nd.sdp.android.im.contact.group.dao;

public class BaseGroupDao<T> {
}
