package nd.sdp.android.im.contact.group.dao;

import com.nd.smartcan.frame.dao.RestDao;

import nd.sdp.android.im.contact.group.GroupFactory;

/**
 * A DAO of the group service (GROUP_URL).
 */
public abstract class BaseGroupDao<T> extends RestDao<T> {
    @Override
    protected String getResourceUri() {
        return GroupFactory.getBaseUrl();
    }
}
