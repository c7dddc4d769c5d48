package nd.sdp.android.im.contact.friend.module;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.friend.FriendConfig;
import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.FriendRequestSynResult;
import nd.sdp.android.im.contact.friend.model.FriendSynResult;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.contact.friend.model.ResultGetOrgPolicy;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

/**
 * The friends, friend groups (tags) and friend requests of the user: kept in the contact
 * database, loaded and synchronized from the friend service (FRIEND_URL), and changed there
 * first, then locally, with the friend manager told of each change.
 */
public class FriendModule {
    private static final int PAGE = 100;
    private static final int ACTION_DELETE = 3;

    private DbUtils db() {
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
    }

    private static ClientResource resource(String path) {
        return new ClientResource(EnvironmentConfig.getFriendUrl() + path);
    }

    // ---- friends ----

    /** Replaces the local friends with the whole list of the server. */
    public void initFriends() throws DaoException {
        try {
            List<Friend> all = new ArrayList<>();
            for (int offset = 0; ; offset += PAGE) {
                ResultGetFriends page = FriendDaoManager.getFriends(offset, PAGE, -1);
                List<Friend> list = page == null ? null : page.getList();
                if (list == null || list.isEmpty()) {
                    break;
                }
                all.addAll(list);
                if (list.size() < PAGE) {
                    break;
                }
            }
            DbUtils db = db();
            db.deleteAll(Friend.class);
            db.saveOrUpdateAll(all);
        } catch (DbException e) {
            throw new DaoException(-1, e.getMessage());
        }
    }

    /** Applies the changes since a revision; answers the revision reached. */
    public long synFriends(long rev) throws DaoException {
        try {
            FriendSynResult result = FriendDaoManager.getFriendSyn(rev, 0);
            if (result == null || result.getItems() == null) {
                return rev;
            }
            for (FriendSynResult.FriendSynItem item : result.getItems()) {
                if (item.action == ACTION_DELETE) {
                    removeLocalFriend(item.info.getUserId());
                } else {
                    db().saveOrUpdate(item.info);
                }
                rev = Math.max(rev, item.rev);
            }
            return rev;
        } catch (DbException e) {
            throw new DaoException(-1, e.getMessage());
        }
    }

    public Friend getFriendById(String uri) {
        try {
            return db().findById(Friend.class, uri);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Friend getFriendByConvId(String convId) {
        try {
            return db().findFirst(Selector.from(Friend.class).where(WhereBuilder.b("_conv_id", "=", convId)));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isMyFriend(String uri) {
        return getFriendById(uri) != null;
    }

    /** Sends a friend request; true when the server took it. */
    public boolean addFriend(FriendRequest request, String[] extend) throws DaoException {
        return FriendDaoManager.addFriendRequest(request, extend) != null;
    }

    /** Fetches a new friend from the server, stores it and tells the manager. */
    public Friend onAddFriend(String uri) throws DaoException {
        Friend friend = FriendDaoManager.getFriend(uri);
        if (friend != null) {
            addLocalFriend(friend);
        }
        return friend;
    }

    public void addLocalFriend(Friend friend) {
        try {
            db().saveOrUpdate(friend);
        } catch (DbException e) {
            e.printStackTrace();
        }
        MyFriendsImpl.getInstance().onAddFriend(friend);
    }

    /** Ends a friendship on the server, then locally. */
    public boolean removeFriend(String uri) throws DaoException {
        FriendDaoManager.deleteFriend(uri);
        removeLocalFriend(uri);
        return true;
    }

    public void removeLocalFriend(String uri) {
        try {
            db().deleteById(Friend.class, uri);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void onEditFriend(Friend friend) {
        try {
            db().saveOrUpdate(friend);
        } catch (DbException e) {
            e.printStackTrace();
        }
        MyFriendsImpl.getInstance().onEditFriend(friend);
    }

    /** Changes a friend's remark name on the server and stores the answer. */
    public Friend updateRemarkName(String uri, String remarkName) throws DaoException {
        Friend friend = FriendDaoManager.changeFriendNote(uri, remarkName);
        if (friend != null) {
            onEditFriend(friend);
        }
        return friend;
    }

    // ---- friend groups ----

    public void initFriendGroup() throws DaoException {
        try {
            FriendGroupList groups = resource("/tags").get(FriendGroupList.class);
            DbUtils db = db();
            db.deleteAll(FriendGroup.class);
            if (groups != null && groups.items != null) {
                db.saveOrUpdateAll(groups.items);
            }
        } catch (DbException e) {
            throw new DaoException(-1, e.getMessage());
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** Friend groups have no change list: a newer revision reloads them all. */
    public long synFriendGroup(long rev) throws DaoException {
        initFriendGroup();
        return FriendDaoManager.getFriendSynRevison(null).tagRev;
    }

    public List<FriendGroup> getFriendGroupList() throws DbException {
        List<FriendGroup> list = db().findAll(FriendGroup.class);
        return list == null ? new ArrayList<FriendGroup>() : list;
    }

    public FriendGroup createFriendGroup(String name) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("title", name);
        try {
            FriendGroup group = resource("/tags").post(body, FriendGroup.class);
            addLocalFriendGroup(group);
            return group;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public FriendGroup editFriendGroup(long id, String name) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("title", name);
        try {
            FriendGroup group = resource("/tags/" + id).patch(body, FriendGroup.class);
            editLocalFriendGroup(group);
            return group;
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public void deleteFriendGroup(long id) throws DaoException {
        try {
            resource("/tags/" + id).delete();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
        removeLocalFriendGroup(id);
    }

    public void addLocalFriendGroup(FriendGroup group) {
        saveFriendGroup(group);
    }

    public void editLocalFriendGroup(FriendGroup group) {
        saveFriendGroup(group);
        MyFriendsImpl.getInstance().onEditFriendGroup(group);
    }

    private void saveFriendGroup(FriendGroup group) {
        if (group == null) {
            return;
        }
        try {
            db().saveOrUpdate(group);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void removeLocalFriendGroup(Long id) {
        try {
            db().deleteById(FriendGroup.class, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // ---- friend requests ----

    public void initFriendsRequest() throws DaoException {
        try {
            FriendRequestSynResult result = FriendDaoManager.getFriendRequestSyn(0, 0);
            DbUtils db = db();
            db.deleteAll(FriendRequest.class);
            if (result != null && result.getItems() != null) {
                for (FriendRequestSynResult.FriendRequestSynItem item : result.getItems()) {
                    if (item.action != ACTION_DELETE) {
                        db.saveOrUpdate(item.info);
                    }
                }
            }
        } catch (DbException e) {
            throw new DaoException(-1, e.getMessage());
        }
    }

    public long synFriendRequest(long rev) throws DaoException {
        FriendRequestSynResult result = FriendDaoManager.getFriendRequestSyn(rev, 0);
        if (result == null || result.getItems() == null) {
            return rev;
        }
        for (FriendRequestSynResult.FriendRequestSynItem item : result.getItems()) {
            if (item.action == ACTION_DELETE) {
                removeLocalFriendRequest(item.info.uri);
            } else {
                addFriendRequest(item.info);
            }
            rev = Math.max(rev, item.rev);
        }
        return rev;
    }

    /** A request received: stored, and the manager told. */
    public void addFriendRequest(FriendRequest request) {
        try {
            db().saveOrUpdate(request);
        } catch (DbException e) {
            e.printStackTrace();
        }
        MyFriendsImpl.getInstance().onReceiveFriendRequest(request);
    }

    public FriendRequest getFriendRequest(String uri) {
        try {
            return db().findFirst(Selector.from(FriendRequest.class).where(WhereBuilder.b("_uri", "=", uri)));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public FriendRequest updateFriendRequest(FriendRequest request) {
        try {
            db().saveOrUpdate(request);
        } catch (DbException e) {
            e.printStackTrace();
        }
        MyFriendsImpl.getInstance().onFriendRequestStateChanged(request);
        return request;
    }

    /** Deletes a request on the server, then locally. */
    public void removeFriendRequest(String uri) throws DaoException {
        FriendDaoManager.removeFriendRequest(uri);
        removeLocalFriendRequest(uri);
    }

    public Boolean removeLocalFriendRequest(String uri) {
        try {
            db().delete(FriendRequest.class, WhereBuilder.b("_uri", "=", uri));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        MyFriendsImpl.getInstance().onFriendRequestRemove(uri);
        return true;
    }

    public void onDeleteFriendRequest(String uri) {
        removeLocalFriendRequest(uri);
    }

    public List<FriendRequest> getAllFriendRequestLocal() {
        try {
            List<FriendRequest> list = db().findAll(FriendRequest.class);
            return list == null ? new ArrayList<FriendRequest>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** A page of the requests on the server; flag selects received ("in") or sent ("out"). */
    public List<FriendRequest> getFriendRequestListByPage(String flag, int offset, int num) {
        try {
            FriendRequestList list = resource("/requests?flag=" + flag + "&$offset=" + offset + "&$limit=" + num)
                    .get(FriendRequestList.class);
            return list == null || list.items == null ? new ArrayList<FriendRequest>() : list.items;
        } catch (ResourceException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    // ---- policy ----

    /** Reads the organization's friend policy and keeps it with the org id. */
    public void initFriendPolicy(MyFriends.IFriendPolicyOrgIdProvider provider) throws Exception {
        long orgId = provider.getOrgId();
        ResultGetOrgPolicy policy = FriendDaoManager.getPoclicy(String.valueOf(orgId));
        FriendConfig config = new FriendConfig();
        config.saveOrgId(orgId);
        if (policy != null) {
            config.saveAddFriendPolicy(policy.getPolicy());
        }
    }

    public int getAddFriendPolicy() {
        return new FriendConfig().getAddFriendPolicy();
    }

    public long getOrgId() {
        return new FriendConfig().getOrgId();
    }

    /** The friend groups as the friend service lists them. */
    @com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
    public static class FriendGroupList {
        @com.fasterxml.jackson.annotation.JsonProperty("items")
        public List<FriendGroup> items;
    }

    /** A page of friend requests as the friend service lists them. */
    @com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
    public static class FriendRequestList {
        @com.fasterxml.jackson.annotation.JsonProperty("items")
        public List<FriendRequest> items;
    }
}
