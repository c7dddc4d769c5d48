package nd.sdp.android.im.contact.friend.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

import nd.sdp.android.im.sdk.EnvironmentConfig;

import nd.sdp.android.im.contact.friend.model.FriendSynRevison;

/**
 * The revisions of the user's friend data on the server (GET friend-service/revisions).
 */
public class GetFriendSynRevisionDao extends RestDao<FriendSynRevison> {

    @Override
    protected String getResourceUri() {
        return EnvironmentConfig.getFriendUrl() + "/revisions";
    }

    public FriendSynRevison get(String sequencer) throws DaoException {
        String url = getResourceUri() + (sequencer == null ? "" : "?sequencer=" + sequencer);
        return get(url, null, FriendSynRevison.class);
    }
}
