/*
 * Adapts the account SDK (UCManager, UCDaoFactory DAOs and UCUserCacheManager) to the
 * DefaultOrgManager operations. Most node-based queries first call isOrgNode to decide whether an
 * id is an organization or an ordinary node, then use either the organization DAO or the node DAO
 * under the configured UC org id from OrgDagger. User queries pass ROOT_NODE_ID in place of the
 * org's own id and turn an offset into a page index by integer division. Users and nodes are
 * mapped by Converter, and user results also pass through Util.compatSignature before being
 * returned. The isOrgNode answers for virtual-org mode are cached per id in a map that only
 * isOrgNode touches, and only while holding its lock.
 */
package com.nd.social3.org.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.dao.OrganizationDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.uc.GetNodeCountDao;
import com.nd.social3.org.internal.http_dao.uc.GetNodeUserCountDao;
import com.nd.social3.org.internal.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressWarnings("deprecation")
final class UCSDKCompat extends DefaultOrgManager {
    /**
     * Passed to the user DAOs and the user-count DAO instead of the id when the requested node is
     * the org itself; getUserInfo(uid) also passes it as the node argument, which that overload
     * does not read.
     */
    private static final int ROOT_NODE_ID = 0;
    /**
     * Realm argument given to UserDao.getUserInfo when fetching a batch of users.
     */
    private static final String mDefaultRealm = "";

    /**
     * Guards every read and write of mId2isOrg; both happen only inside isOrgNode.
     */
    private final Object mId2isOrgLock = new Object();
    /**
     * Caches, per node id, whether an Organization was found for it in virtual-org mode; failed
     * lookups are not stored.
     */
    private final Map<Long, Boolean> mId2isOrg = new HashMap<Long, Boolean>();

    UCSDKCompat() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The node id is not used; the user comes from UCManager.getUserById(uid, null, false), is
     * converted, and then passed through Util.compatSignature.
     */
    @Override
    public UserInfo getUserInfo(final long optionalNodeId, final long uid) throws OrgException,
            DaoException {
        final User user = UCManager.getInstance().getUserById(uid, null, false);
        final UserInfo newUser = Converter.user2UserInfo(user);
        Util.compatSignature(newUser);
        return newUser;
    }

    @Override
    public UserInfo getUserInfo(final long uid) throws OrgException,
            DaoException {
        return getUserInfo(ROOT_NODE_ID, uid);
    }

    @Override
    public List<UserInfo> getUserInfos(final long nodeId, final int offset, final int size) throws OrgException, DaoException {
        final long org = getUCOrgId();
        // Integer division turns the offset into a page index: offset 45 with size 20 gives page
        // 2, so the first 5 items of that page come before the offset. A size of 0 throws
        // ArithmeticException.
        final int pageNum = offset / size;
        final List<User> users;
        // For the org itself the DAO is queried with ROOT_NODE_ID; any other node is queried by
        // its own id under the configured org.
        if (true == isOrgNode(nodeId)) {
            users = newUserDao().list(org, ROOT_NODE_ID, size, pageNum);
        } else {
            users = newUserDao().list(org, nodeId, size, pageNum);
        }

        // The converted users are copied into a new ArrayList before compatSignature runs over
        // them.
        final List<UserInfo> newUsers = new ArrayList<UserInfo>(Converter.users2UserInfos(users));
        Util.compatSignature(newUsers);
        return newUsers;
    }

    @Override
    public List<UserInfo> getUserInfos(final List<Long> uids) throws OrgException,
            DaoException {
        // The ids are copied into a primitive array for the DAO; a null element in uids throws
        // NullPointerException on unboxing.
        final int size = uids.size();
        final long[] uidArray = new long[size];

        for (int i = 0; i < size; ++i) {
            uidArray[i] = uids.get(i);
        }

        final UserDao userDao = newUserDao();
        final List<User> users = userDao.getUserInfo(uidArray, mDefaultRealm);
        // Each fetched user is written into UCUserCacheManager, the same cache that
        // getUserInfoFromMemory reads from.
        if (users != null) {
            for (User user : users) {
                UCUserCacheManager.getInstance().updateUserInfo(user);
            }
        }
        final List<UserInfo> newUsers = new ArrayList<UserInfo>(Converter.users2UserInfos(users));
        Util.compatSignature(newUsers);
        return newUsers;
    }

    @Override
    public long getUserInfoCount(final long nodeId) throws OrgException,
            DaoException {
        final long org = getUCOrgId();

        final GetNodeUserCountDao getNodeUserCountDao = new GetNodeUserCountDao();
        final int userCount;
        if (true == isOrgNode(nodeId)) {
            // The DAO's count is cast to int and then widened back to long on return, so a count
            // beyond the int range wraps.
            userCount = (int) getNodeUserCountDao.get(org, ROOT_NODE_ID, true).getUserCount();
        } else {
            userCount = (int) getNodeUserCountDao.get(org, nodeId, true).getUserCount();
        }
        return userCount;
    }

    @Override
    public long getUserAmount(final long nodeId) throws OrgException,
            DaoException {
        final long org = getUCOrgId();

        final long userAmount;
        if (true == isOrgNode(nodeId)) {
            // The Organization is loaded by nodeId itself rather than by the configured org id;
            // ordinary nodes are counted under the configured org.
            final Organization organization = newOrgDao().get(nodeId);
            userAmount = organization.getUserAmount();
        } else {
            userAmount = newNodeDao().getUserAmount(org, nodeId);
        }

        return userAmount;
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(final long nodeId, final int offset, final int size) throws OrgException,
            DaoException {
        // The map is filled from the same page of children that getChildNodes returns, with one
        // getUserAmount lookup per child, and each amount is cast to int. When there are no
        // children the map is empty, never null.
        final Map<Long, Integer> ids = new HashMap<Long, Integer>();
        final List<NodeInfo> children = getChildNodes(nodeId, offset, size);
        if (null != children && !children.isEmpty()) {
            for (NodeInfo nodeInfo : children) {
                final long id = nodeInfo.getNodeId();
                final long child = getUserAmount(id);
                final Integer amount = Integer.valueOf((int) child);
                ids.put(Long.valueOf(id), amount);
            }
        }
        return ids;
    }

    @Override
    public List<UserInfo> searchChildUserInfo(final long nodeId,
                                              final String keyword,
                                              final boolean isContainSubNode,
                                              final int offset,
                                              final int limit) throws OrgException,
            DaoException {
        final long org = getUCOrgId();
        // Same offset-to-page rule as getUserInfos: offset 30 with limit 10 searches page 3.
        final int pageNum = offset / limit;

        final List<User> users;
        if (true == isOrgNode(nodeId)) {
            users = newUserDao().search(keyword, org, ROOT_NODE_ID, limit, pageNum);
        } else {
            users = newUserDao().search(keyword, org, nodeId, limit, pageNum);
        }
        final List<UserInfo> newUsers = new ArrayList<UserInfo>(Converter.users2UserInfos(users));
        Util.compatSignature(newUsers);
        return newUsers;
    }

    @Override
    public NodeInfo getNode(final long nodeId) throws OrgException,
            DaoException {
        final long org = getUCOrgId();
        final NodeInfoInternal info;
        // Org ids go through the organization DAO and the organization converter; any other id is
        // fetched as an OrgNode under the configured org.
        if (true == isOrgNode(nodeId)) {
            final Organization organization = newOrgDao().get(nodeId);
            info = Converter.organization2NodeInfo(organization);
        } else {
            final OrgNode orgNode = newNodeDao().get(org, nodeId);
            info = Converter.orgNode2NodeInfo(orgNode);
        }
        return info;
    }

    @Override
    public List<NodeInfo> getChildNodes(final long nodeId, final int offset,
                                        final int limit) throws OrgException,
            DaoException {
        // The page of children is read from the loaded Organization or OrgNode, with offset /
        // limit as the page index.
        final long org = getUCOrgId();
        final int pageNum = offset / limit;

        final List<OrgNode> children;
        if (true == isOrgNode(nodeId)) {
            final Organization organization = newOrgDao().get(nodeId);
            children = organization.getSubOrgNodes(limit, pageNum);
        } else {
            final OrgNode orgNode = newNodeDao().get(org, nodeId);
            children = orgNode.getSubOrgNodes(limit, pageNum);
        }
        return new ArrayList<NodeInfo>(Converter.orgNodes2NodeInfos(children));
    }

    @Override
    public long getChildNodeCount(final long nodeId) throws OrgException,
            DaoException {
        long count = 0;
        final long org = getUCOrgId();
        final GetNodeCountDao dao = new GetNodeCountDao();
        if (isOrgNode(nodeId)) {
            // This looks up by nodeId instead of the configured org id. In a virtual org, these can
            // be different orgs.
            Organization node = newOrgDao().get(nodeId);
            // getSubOrgNodes is called with -1 as the size and page 0, and the count is the size
            // of the returned list; a null list leaves the count at 0.
            List<OrgNode> children = node.getSubOrgNodes(-1, 0);
            if (children != null){
                count = children.size();
            }
        } else {
            final OrgNode npde = newNodeDao().get(org, nodeId);
            final List<OrgNode> children = npde.getSubOrgNodes(-1, 0);
            if (children != null){
                count = children.size();
            }
        }
        return count;
    }

    @Override
    public long getNodeAmount(final long nodeId) throws OrgException,
            DaoException {
        final long org = getUCOrgId();

        final long amount;
        if (isOrgNode(nodeId)) {
            final OrganizationDao orgDao = newOrgDao();
            // The sub-node amount is cast to int before being stored as long, so values outside
            // the int range wrap.
            amount = (int) orgDao.getSubNodeAmount(nodeId);
        } else {
            final OrgNodeDao nodeDao = newNodeDao();
            amount = (int) nodeDao.getSubNodeAmount(org, nodeId);
        }

        return amount;
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(final long nodeId,
                                               final String keyword,
                                               final boolean isContainSubNode,
                                               final int offset,
                                               final int limit) throws OrgException,
            DaoException {
        final long org = getUCOrgId();
        // Both branches use the same page index: offset 0 with limit 20 searches page 0, and
        // offset 40 searches page 2.
        final int pageNum = offset / limit;

        final List<OrgNode> orgNodes;
        if (true == isOrgNode(nodeId)) {
            final Organization organization = newOrgDao().get(nodeId);
            orgNodes = organization.searchOrgNodes(keyword, limit, pageNum);
        } else {
            final OrgNode orgNode = newNodeDao().get(org, nodeId);
            orgNodes = orgNode.searchOrgNodes(keyword, limit, offset / limit);
        }
        final List<NodeInfoInternal> nodeInfos = Converter.orgNodes2NodeInfos(orgNodes);
        return new ArrayList<NodeInfo>(nodeInfos);
    }

    @Override
    public List<Long> getParentNodes(final long nodeId) throws OrgException,
            DaoException {
        final long org = getUCOrgId();
        final List<Long> allParentNodes;
        // An org gets the immutable Collections.emptyList(), so callers must not add to the
        // returned list.
        if (isOrgNode(nodeId)) {
            allParentNodes = Collections.emptyList();
        } else {
            final OrgNode orgNode;
            // Any failure while loading the node or its parents, including runtime exceptions, is
            // printed and rethrown wrapped in OrgException.
            try {
                orgNode = newNodeDao().get(org, nodeId);
                allParentNodes = orgNode.getAllParentNodes();
            } catch (Exception e) {
                e.printStackTrace();
                throw new OrgException(e);
            }

        }
        return allParentNodes;
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(final long nodeId) throws OrgException, DaoException {
        final NodeInfo nodeInfo = getNode(nodeId);
        // Returns null rather than an empty map when getNode yields null.
        return nodeInfo != null ? nodeInfo.getExtInfo() : null;
    }

    @Override
    public UserInfo updateCurrentNickName(final String nickname) throws OrgException, DaoException {
        final CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        try {
            // Without a current user an OrgException is thrown before any update. After a
            // successful update the returned user is read back from currentUser.getUser().
            if (currentUser == null) {
                throw new OrgException("not found user");
            }
            currentUser.updateUserNickName(nickname);
        } catch (AccountException e) {
            throw new OrgException(e);
        }
        final UserInfo newUser = Converter.user2UserInfo(currentUser.getUser());
        Util.compatSignature(newUser);
        return newUser;
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(final Map<String, Object> userExtInfo) throws OrgException, DaoException {
        final CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        try {
            if (currentUser == null) {
                throw new OrgException("not found user");
            }
            // The object-valued map is converted by Util.transferExtInfo to string values and
            // written under the extension key "uc.sdp.nd".
            final Map<String, String> sdpUcExtension = Util.transferExtInfo(userExtInfo);
            currentUser.updateUserExInfo("uc.sdp.nd", sdpUcExtension);
        } catch (AccountException e) {
            throw new OrgException(e);
        }
        final UserInfo newUser = Converter.user2UserInfo(currentUser.getUser());
        Util.compatSignature(newUser);
        return newUser;
    }

    @Override
    public UserInfo updateCurrentSignature(final String signature) throws OrgException, DaoException {
        final Map<String, Object> extInfo = new HashMap<String, Object>();
        // The signature is stored as the ext-info entry "signature", so it takes the same update
        // path and returns the same refreshed user as updateCurrentUserExtInfo.
        extInfo.put("signature", signature);
        return updateCurrentUserExtInfo(extInfo);
    }

    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        final long uid = UCManager.getInstance().getCurrentUserId();
        final User user = UCManager.getInstance().getUserById(uid,null, false);
        final Organization orgNode = user.getOrganization();
        // getNode treats the user's org id as an org only if isOrgNode agrees: it equals the
        // configured org id, or in virtual-org mode an Organization is found for it. Otherwise the
        // id is looked up as an ordinary node.
        return this.getNode(orgNode.getOrgId());
    }

    @Override
    public List<NodeInfo> getAllOrgTypeNodes(final long uid) throws OrgException, DaoException {
        // The list holds at most one node, the user's organization, and is empty when the
        // converter returns null.
        final List<NodeInfo> nodes = new ArrayList<NodeInfo>();

        final User user = UCManager.getInstance().getUserById(uid,null, false);
        final Organization orgNode = user.getOrganization();
        final NodeInfo node = Converter.organization2NodeInfo(orgNode);
        if (node != null){
            nodes.add(node);
        }
        return nodes;
    }

    @Override
    public UserInfo getUserInfoFromNet(final long uid) throws OrgException,
            DaoException {
        // Unlike getUserInfo, this reads through a new UserDao with the last argument set to true.
        final User user = newUserDao().get(uid, "", true);
        final UserInfo newUser = Converter.user2UserInfo(user);
        Util.compatSignature(newUser);
        return newUser;
    }

    @Override
    public UserInfo getUserInfoFromMemory(final long uid) throws OrgException,
            DaoException {
        // Reads only from UCUserCacheManager's memory cache; no DAO is queried.
        final User user = UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(uid);
        final UserInfo newUser = Converter.user2UserInfo(user);
        Util.compatSignature(newUser);
        return newUser;
    }

    @Override
    public UserInfo getUserInfoFromMemory(final long uid, final boolean isAutoReadFromNet) throws OrgException,
            DaoException {
        UserInfo userInfo = getUserInfoFromMemory(uid);

        // On a cache miss with isAutoReadFromNet set, getUserInfo(uid) is started on the io
        // scheduler, and this call still returns null at once. Both the loaded value and any error
        // reach handlers on the main thread whose bodies are empty.
        if (userInfo == null && isAutoReadFromNet) {
            // Load the user in the background; the result is not used here
            Observable.create(new Observable.OnSubscribe<UserInfo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(final Subscriber subscriber) {
                    // Both checked exceptions are passed to the subscriber's onError rather than
                    // thrown out of call().
                    try {
                        UserInfo userInfo1 = getUserInfo(uid);
                        subscriber.onNext(userInfo1);
                    } catch (OrgException e) {
                        subscriber.onError(e);
                    } catch (DaoException e) {
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInfo>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(UserInfo userInfo) {

                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
        return  userInfo;
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        // Always returns null.
        return null;
    }

    @Override
    public List<NodeInfo> getNodes(final List<Long> nodeIds) throws OrgException, DaoException {
        List<NodeInfo> nodeInfoList = null;


        // Null or empty input gives null, not an empty list. Each id costs one getNode call, and
        // ids whose node is null are skipped, so the result can be shorter than nodeIds.
        if (nodeIds != null && (!nodeIds.isEmpty())) {

            nodeInfoList = new ArrayList<NodeInfo>(nodeIds.size());

            for (Long nodeId : nodeIds) {
                final NodeInfo nodeInfo = getNode(nodeId);
                if (nodeInfo != null) {
                    nodeInfoList.add(nodeInfo);
                }
            }
        }
        return nodeInfoList;
    }

    /**
     * Builds at most one group of nodes for the user, or returns null when the user is null or has
     * no node items. The outer list can end up empty when a non-org node has no parents, because
     * getNodes then returns null and no group is added.
     */
    @Override
    public List<List<NodeInfo>> getUserParentNodes(final long uid) throws OrgException, DaoException {
        List<List<NodeInfo>> nodeInfos = null;
        final UserInfo user = getUserInfo(uid);
        if (user != null){
            final List<NodeItem> nodeItemList = (List<NodeItem>) user.getNodeItems();
            if (nodeItemList != null && !nodeItemList.isEmpty()) {
                nodeInfos = new ArrayList<List<NodeInfo>>();
                //目前UC只取一个nodeItem
                NodeItem nodeItem = nodeItemList.get(0);
                long nodeId = nodeItem.getNodeId();
                NodeInfo nodeInfo = getNode(nodeId);
                // An org item yields a single group holding just that node.
                if (nodeItem.isOrg()) {
                    List<NodeInfo> nodeInfoGroup = new ArrayList<NodeInfo>(1);
                    nodeInfoGroup.add(nodeInfo);
                    nodeInfos.add(nodeInfoGroup);
                } else {
                    // For a node 7 whose parents are [1, 3], the group becomes [node 1, node 3,
                    // node 7]: the parents in the order getParentNodes returns them, followed by
                    // the node itself.
                    final List<Long> parentNodeIds = getParentNodes(nodeId);
                    final List<NodeInfo> nodeInfoGroup = getNodes(parentNodeIds);
                    // The group comes from getNodes, which is a fresh mutable ArrayList, so
                    // appending the node here is allowed.
                    if (nodeInfoGroup != null && !nodeInfoGroup.isEmpty()) {
                        nodeInfoGroup.add(nodeInfo);
                        nodeInfos.add(nodeInfoGroup);
                    }
                }
            }
        }
        return nodeInfos;
    }

    /**
     * Each call gets a new DAO from UCDaoFactory with the flag false; no DAO instance is kept
     * between calls.
     */
    private OrganizationDao newOrgDao() {
        return UCDaoFactory.getInstance().newOrganizationDao(false);
    }

    private OrgNodeDao newNodeDao() {
        return UCDaoFactory.getInstance().newOrgNodeDao(false);
    }

    private UserDao newUserDao() {
        return UCDaoFactory.getInstance().newUserDao(false);
    }

    /**
     * Read from the OrgDagger component on every call, so no copy of the org id is kept in this
     * class.
     */
    private long getUCOrgId() {
        final OrgCmp cmp = OrgDagger.instance.getOrgCmp();
        return cmp.getUCOrgId();
    }

    /**
     * Decides whether an id should be handled as an organization rather than an ordinary node.
     */
    private boolean isOrgNode(final long nodeId) {
        final boolean result;
        final OrgCmp cmp = OrgDagger.instance.getOrgCmp();
        final long orgId = cmp.getUCOrgId();
        // Outside virtual-org mode, only the configured org id counts as an org, and no lookup or
        // caching happens.
        if (false == cmp.isVOrg()) {
            result = orgId == nodeId;
        } else {
            if (orgId == nodeId) {
                result = true;
            } else {
                // The organization DAO lookup runs while the lock is held, so other threads
                // calling isOrgNode wait until it finishes.
                synchronized (mId2isOrgLock) {
                    if (mId2isOrg.containsKey(nodeId)) {
                        // Returns the cached answer, so each id costs at most one successful DAO
                        // lookup.
                        result = mId2isOrg.get(nodeId);
                    } else {
                        boolean isOrg = false;
                        final OrganizationDao dao = newOrgDao();
                        // A DaoException is treated as "not an org" for this call only and is
                        // not cached, so a later call looks the id up again.
                        try {
                            Organization node = dao.get(nodeId);
                            if (node != null) {
                                isOrg = true;
                            }
                            // Stored only after the DAO call returns, whether or not an
                            // Organization was found.
                            mId2isOrg.put(nodeId, isOrg);
                        } catch (DaoException e) {
                            //ignore
                        }
                        result = isOrg;
                    }
                }
            }
        }
        return result;
    }

}
