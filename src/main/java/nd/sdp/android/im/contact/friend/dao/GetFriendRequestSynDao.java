package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

import nd.sdp.android.im.contact.friend.model.FriendRequestSynResult;

/**
 * The changes of the user's friend requests since a revision (GET friend-service/requests/syn).
 */
public class GetFriendRequestSynDao extends RestDao<FriendRequestSynResult> {

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/requests/syn";
    }

    public FriendRequestSynResult get(long revision, long sequencer) throws DaoException {
        return get(getResourceUri() + "?rev=" + revision + "&sequencer=" + sequencer, null, FriendRequestSynResult.class);
    }
}
