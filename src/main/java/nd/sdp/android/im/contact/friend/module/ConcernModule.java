package nd.sdp.android.im.contact.friend.module;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * The users the current user follows (concerns): on the friend service (FRIEND_URL/concerns),
 * with a local copy in the contact database that also keeps the shake and ring settings.
 */
public class ConcernModule {

    private DbUtils db() {
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
    }

    private static ClientResource resource(String path) {
        return new ClientResource(EnvironmentConfig.getFriendUrl() + "/concerns" + path);
    }

    /** Replaces the local concerns with the server's, keeping the local settings of each. */
    public void initConcern() throws DaoException {
        try {
            ConcernList list = resource("").get(ConcernList.class);
            List<Concern> old = getAllConcernDb();
            DbUtils db = db();
            db.deleteAll(Concern.class);
            if (list != null && list.items != null) {
                for (Concern concern : list.items) {
                    for (Concern kept : old) {
                        if (kept.getUri().equals(concern.getUri())) {
                            concern.setShake(kept.getShake());
                            concern.setRingPath(kept.getRingPath());
                        }
                    }
                    db.saveOrUpdate(concern);
                }
            }
        } catch (DbException e) {
            throw new DaoException(-1, e.getMessage());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** Concerns have no change list: a newer revision reloads them. */
    public long synConcern(long rev) throws DaoException {
        initConcern();
        return FriendDaoManager.getFriendSynRevison(null).concernRev;
    }

    public Concern addConcern(String uri) throws DaoException {
        try {
            return resource("/" + uri).put("{}", Concern.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public boolean deleteConcern(String uri) throws DaoException {
        try {
            resource("/" + uri).delete();
            return true;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** The concern of a user on the server, or null when the user is not followed. */
    public Concern getConcern(String uri) throws DaoException {
        try {
            return resource("/" + uri).get(Concern.class);
        } catch (ResourceException e) {
            if (e.getStatus() != null && e.getStatus().getCode() == 404) {
                return null;
            }
            throw new DaoException(e);
        }
    }

    public Concern getConcernDb(String uri) {
        try {
            return db().findById(Concern.class, uri);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Concern> getAllConcernDb() {
        try {
            List<Concern> list = db().findAll(Concern.class);
            return list == null ? new ArrayList<Concern>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void saveConcernDbOnNotExist(Concern concern) {
        if (concern != null && getConcernDb(concern.getUri()) == null) {
            replaceConcernDb(concern);
        }
    }

    public void replaceConcernDb(Concern concern) {
        try {
            db().saveOrUpdate(concern);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void removeConcernDb(String uri) {
        try {
            db().deleteById(Concern.class, uri);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** The concerns as the friend service lists them. */
    @com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
    public static class ConcernList {
        @com.fasterxml.jackson.annotation.JsonProperty("items")
        public List<Concern> items;
    }
}
