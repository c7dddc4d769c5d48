package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

import nd.sdp.android.im.contact.friend.model.FriendSynResult;

/**
 * The changes of the user's friends since a revision (GET friend-service/friends/syn).
 */
public class GetFriendSynDao extends RestDao<FriendSynResult> {

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/friends/syn";
    }

    public FriendSynResult get(long revision, long sequencer) throws DaoException {
        return get(getResourceUri() + "?rev=" + revision + "&sequencer=" + sequencer, null, FriendSynResult.class);
    }
}
