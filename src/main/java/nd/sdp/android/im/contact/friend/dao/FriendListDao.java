package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

import nd.sdp.android.im.contact.friend.model.ResultGetFriends;

/**
 * The user's friends (GET friend-service/friends): a page of a friend group, or one friend.
 */
public class FriendListDao extends RestDao<ResultGetFriends> {

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/friends";
    }

    /** A page of the friends of a friend group; a negative group means all friends. */
    public ResultGetFriends get(int offset, int limit, long tagId) throws DaoException {
        String url = getResourceUri() + "?$offset=" + offset + "&$limit=" + limit + (tagId < 0 ? "" : "&tag_id=" + tagId);
        return get(url, null, ResultGetFriends.class);
    }

    /** The friend of a uri, as a list of at most one. */
    public ResultGetFriends get(String uri) throws DaoException {
        return get(getResourceUri() + "?uri=" + uri, null, ResultGetFriends.class);
    }
}
