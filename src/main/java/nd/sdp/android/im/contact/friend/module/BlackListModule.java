package nd.sdp.android.im.contact.friend.module;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.model.BlackList;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;

/**
 * The users the current user blocks: kept in the contact database and on the friend service
 * (FRIEND_URL/blacklist). Messages from a blocked user are filtered out.
 */
public class BlackListModule {

    private DbUtils db() {
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
    }

    private static ClientResource resource(String path) {
        return new ClientResource(EnvironmentConfig.getFriendUrl() + "/blacklist" + path);
    }

    /** Replaces the local black list with the server's. */
    public void initBlackList() throws DaoException {
        try {
            UriList list = resource("").get(UriList.class);
            DbUtils db = db();
            db.deleteAll(BlackList.class);
            if (list != null && list.items != null) {
                for (String uri : list.items) {
                    db.saveOrUpdate(entry(uri));
                }
            }
        } catch (DbException e) {
            throw new DaoException(-1, e.getMessage());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** The black list has no change list: a newer revision reloads it. */
    public long synBlackList(long rev) throws DaoException {
        initBlackList();
        return FriendDaoManager.getFriendSynRevison(null).blackListRev;
    }

    public boolean addBlackList(String uri) throws DaoException {
        try {
            resource("/" + uri).put("{}");
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        return onAddBlacklist(uri);
    }

    public boolean removeBlackList(String uri) throws DaoException {
        try {
            resource("/" + uri).delete();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        return onRemoveBlacklist(uri);
    }

    public Boolean onAddBlacklist(String uri) {
        try {
            db().saveOrUpdate(entry(uri));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public Boolean onRemoveBlacklist(String uri) {
        try {
            db().deleteById(BlackList.class, uri);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isInBlackList(String uri) {
        try {
            return db().findById(BlackList.class, uri) != null;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<String> getBlackListByPage(int offset, int pageSize) {
        List<String> uris = new ArrayList<>();
        try {
            List<BlackList> list = db().findAll(Selector.from(BlackList.class).offset(offset).limit(pageSize));
            if (list != null) {
                for (BlackList item : list) {
                    uris.add(item.getfId());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return uris;
    }

    private static BlackList entry(String uri) {
        BlackList item = new BlackList();
        item.setfId(uri);
        return item;
    }

    /** A list of user uris as the friend service sends it. */
    @com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
    public static class UriList {
        @com.fasterxml.jackson.annotation.JsonProperty("items")
        public List<String> items;
    }
}
