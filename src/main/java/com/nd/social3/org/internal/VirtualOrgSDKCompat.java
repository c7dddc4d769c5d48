/*
 * Adapts the organization manager API to a virtual organization, where an id may name either a
 * whole organization or a node inside one. Most queries first call isOrg to pick a branch.
 * Organizations are read through the organization cache DAO. Other nodes are read through the node
 * DAO, keyed by the owning organization id that getOrgId resolves through the OEM DAO. Both
 * resolutions are memoized in per-instance maps, each behind its own lock. User lookups read the
 * shared user memory cache and write fetched users back into it.
 */
package com.nd.social3.org.internal;

import android.support.annotation.NonNull;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.smartcan.vorg.dao.OrganizationCacheDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.http_dao.uc.GetParentNodesDao;
import com.nd.social3.org.internal.http_dao.vorg.GetParentNodesInVirtualOrgDao;
import com.nd.social3.org.internal.http_dao.vorg.UcOEMDao;
import com.nd.social3.org.internal.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Non-organization ids cost an extra getOrgId resolution on their first use, then reuse the cached
 * organization id.
 */
final class VirtualOrgSDKCompat extends DefaultOrgManager {

    /**
     * Maps a node id to the organization id that owns it, as resolved by getOrgId. Nothing in this
     * class removes entries, so the map lives as long as the instance.
     */
    private final Map<Long, Long> mNodeId2OrgId = new HashMap<>();
    /**
     * Caches isOrg answers per id. Only answers reached without a DaoException are stored here.
     */
    private final Map<Long, Boolean> mId2isOrg = new HashMap<>();

    /**
     * Each cache has its own lock, so an isOrg lookup never waits on a getOrgId lookup, nor the
     * other way round.
     */
    private final Object mNodeId2OrgIdLock = new Object();
    private final Object mId2isOrgLock = new Object();

    private final UcOEMDao mUcOEMDao;

    VirtualOrgSDKCompat() {
        super();

        // Created once and shared by every getOrgId call, which uses it only while holding
        // mNodeId2OrgIdLock.
        mUcOEMDao = new UcOEMDao();
        // Never runs; keeps a reference to the hotfix class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        // For an organization the count comes from the cached Organization. For a node, the node
        // DAO needs both the owning organization id and the node id.
        if (isOrg(nodeId)) {
            Organization org = newOrganizationCacheDao().get(nodeId);
            return org.getUserAmount();
        } else {
            return newOrgNodeDao().getUserAmount(getOrgId(nodeId), nodeId);
        }
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return null;
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        // Converts the offset into a zero-based page index by integer division. For example,
        // offset 40 and limit 20 give page 2, while offset 30 and limit 20 give page 1, so an
        // offset that is not a multiple of limit starts at the beginning of its page. A limit of 0
        // throws ArithmeticException.
        int page = offset / limit;
        List<UserInfo> list;

        if (isOrg(nodeId)) {
            Organization organization = newOrganizationCacheDao().get(nodeId);
            List<User> users = organization.getUsers(limit, page);
            // Both branches copy the converted users into a new ArrayList, so the caller gets a
            // list separate from the converter's result.
            list = new ArrayList<>(Converter.users2UserInfos(users));
        } else {
            OrgNode orgNode = newOrgNodeDao().get(getOrgId(nodeId), nodeId);
            List<User> users = orgNode.getUsers(limit, page);
            list = new ArrayList<>(Converter.users2UserInfos(users));
        }
        return list;
    }

    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws OrgException, DaoException {
        // Uses the same offset-to-page rule as getUserInfos, so offset 25 with limit 10 searches
        // page 2. The needChildren flag is not used by either branch.
        int page = offset / limit;
        List<UserInfo> list;

        if (isOrg(nodeId)) {
            Organization organization = newOrganizationCacheDao().get(nodeId);
            List<User> users = organization.searchUsers(key, limit, page);
            list = new ArrayList<>(Converter.users2UserInfos(users));
        } else {
            OrgNode orgNode = newOrgNodeDao().get(getOrgId(nodeId), nodeId);
            List<User> users = orgNode.searchUsers(key, limit, page);
            list = new ArrayList<>(Converter.users2UserInfos(users));
        }

        return list;
    }

    @Override
    public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        return null;
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
        // Page index again is offset divided by limit, so offset 0 with any positive limit reads
        // the first page of sub-nodes.
        int page = offset / limit;
        List<NodeInfo> list;

        if (isOrg(nodeId)) {
            Organization organization = newOrganizationCacheDao().get(nodeId);
            List<OrgNode> orgNodes = organization.getSubOrgNodes(limit, page);
            list = new ArrayList<>(Converter.orgNodes2NodeInfos(orgNodes));
        } else {
            OrgNode orgNode = newOrgNodeDao().get(getOrgId(nodeId), nodeId);
            List<OrgNode> orgNodes = orgNode.getSubOrgNodes(limit, page);
            list = new ArrayList<>(Converter.orgNodes2NodeInfos(orgNodes));
        }
        return list;
    }

    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        // Checks the memory cache first. Only on a miss does it hit the user DAO, and the fetched
        // user is then stored so later calls for this uid are served from memory.
        User user = UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(uid);
        if (null == user) {
            user = newUserDao().get(uid, null);
            UCUserCacheManager.getInstance().updateUserInfo(user);
        }
        UserInfo userInfo = Converter.user2UserInfo(user);
        // Both this method and the list variant pass every result through Util.compatSignature
        // before returning it.
        Util.compatSignature(userInfo);
        return userInfo;
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        // The virtual organization id is read on every call, because both branches look up
        // ancestors inside it.
        long vOrgId = VORGManager.getInstance().getVOrganizationId();

        List<Long> ids;
        // An organization's ancestors exist only within the virtual organization, so a single
        // query is enough.
        if (isOrg(nodeId)) {

            GetParentNodesInVirtualOrgDao dao = new GetParentNodesInVirtualOrgDao();
            GetParentNodesDao.ParentNodes parentNodes = dao.get(vOrgId, nodeId, false);

            ids = parentNodes.getParentNodes();
        } else {

            GetParentNodesDao dao = new GetParentNodesDao();

            // A node needs two lookups: its ancestors inside its own organization, then that
            // organization's ancestors inside the virtual organization.
            final long orgId = getOrgId(nodeId);
            GetParentNodesDao.ParentNodes parent_node = dao.get(orgId, nodeId, false);

            GetParentNodesInVirtualOrgDao vDao = new GetParentNodesInVirtualOrgDao();
            GetParentNodesDao.ParentNodes parent_org = vDao.get(vOrgId, orgId, false);

            ids = new ArrayList<>(parent_node.getParentNodes());
            // Inserting at index 0 puts the virtual-organization ancestors first. For example,
            // organization ancestors [A, B] and in-organization ancestors [C, D] combine into [A,
            // B, C, D].
            ids.addAll(0, parent_org.getParentNodes());
        }

        return ids;
    }

    @Override
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        return null;
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        return null;
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        return null;
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        NodeInfo nodeInfo = getNode(nodeId);
        // The cast relies on both converters used by getNode returning NodeInfoInternal. Any other
        // NodeInfo type would throw ClassCastException here.
        NodeInfoInternal nodeInfoInternal = (NodeInfoInternal) nodeInfo;
        return nodeInfoInternal.getExtInfo();
    }

    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        return null;
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        if (isOrg(nodeId)) {
            Organization organization = newOrganizationCacheDao().get(nodeId);
            return organization.getSubNodeAmount();
        } else {
            // Non-organization ids need the owning organization id before the node can be fetched,
            // so the first call for a node also runs getOrgId.
            OrgNode orgNode = newOrgNodeDao().get(getOrgId(nodeId), nodeId);
            return orgNode.getSubNodeAmount();
        }
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        if (isOrg(nodeId)) {
            Organization organization = newOrganizationCacheDao().get(nodeId);
            return organization.getUserAmount();
        } else {
            OrgNode orgNode = newOrgNodeDao().get(getOrgId(nodeId), nodeId);
            return orgNode.getUserAmount();
        }
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        // Unboxes each Long into a primitive array for the DAO. A null element in uids throws
        // NullPointerException at this step.
        long[] uids_long = new long[uids.size()];
        for (int i = 0; i < uids_long.length; ++i) {
            uids_long[i] = uids.get(i);
        }
        List<User> users = newUserDao().getUserInfo(uids_long, null);
        // The null check only guards the cache refresh loop. A null users list still reaches the
        // converter on the next line.
        if (users != null) {
            for (User user : users) {
                UCUserCacheManager.getInstance().updateUserInfo(user);
            }
        }
        List<UserInfo> userInfos = new ArrayList<>(Converter.users2UserInfos(users));
        Util.compatSignature(userInfos);
        return userInfos;
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        if (isOrg(nodeId)) {
            Organization organization = newOrganizationCacheDao().get(nodeId);
            return organization.getUserAmount();
        } else {
            OrgNode orgNode = newOrgNodeDao().get(getOrgId(nodeId), nodeId);
            return orgNode.getUserAmount();
        }
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        if (isOrg(nodeId)) {
            Organization organization = newOrganizationCacheDao().get(nodeId);
            return Converter.organization2NodeInfo(organization);
        } else {
            OrgNode orgNode = newOrgNodeDao().get(getOrgId(nodeId), nodeId);
            return Converter.orgNode2NodeInfo(orgNode);
        }
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean children, int offset, int limit) throws OrgException, DaoException {
        int page = offset / limit;
        List<NodeInfo> list;

        if (isOrg(nodeId)) {
            Organization organization = newOrganizationCacheDao().get(nodeId);
            List<OrgNode> orgNodes = organization.searchOrgNodes(key, limit, page);
            list = new ArrayList<>(Converter.orgNodes2NodeInfos(orgNodes));
        } else {
            OrgNode orgNode = newOrgNodeDao().get(getOrgId(nodeId), nodeId);
            List<OrgNode> orgNodes = orgNode.searchOrgNodes(key, limit, page);
            list = new ArrayList<>(Converter.orgNodes2NodeInfos(orgNodes));
        }
        return list;
    }

    @Override
    public List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException {
        return null;
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        return null;
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        // Reads only the memory cache. Unlike getUserInfo, a cache miss is not followed by a DAO
        // fetch, and whatever the cache returns, including null, goes straight to the converter.
        User user = UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(uid);
        UserInfo userInfo = Converter.user2UserInfo(user);
        Util.compatSignature(userInfo);
        return userInfo;
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        return null;
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid, boolean refreshCache) throws OrgException, DaoException {
        return null;
    }

    private UserDao newUserDao() {
        // Every call asks the factory for a DAO; none is kept in a field.
        return UCDaoFactory.getInstance().newUserDao(false);
    }

    private OrgNodeDao newOrgNodeDao() {
        return UCDaoFactory.getInstance().newOrgNodeDao(false);
    }

    @NonNull
    private OrganizationCacheDao newOrganizationCacheDao() {
        // A new OrganizationCacheDao is made on each call, so no DAO state carries over between
        // lookups.
        return new OrganizationCacheDao();
    }

    /**
     * Answers come from a per-instance cache, so an id is looked up in the organization cache DAO
     * at most once. A DaoException is printed and counted as "not an organization" for that call
     * only; that result is not cached, so the next call looks the id up again.
     */
    private boolean isOrg(long id) throws OrgException {
        synchronized (mId2isOrgLock) {
            if (mId2isOrg.containsKey(id)) {
                return mId2isOrg.get(id);
            }
            boolean isOrg = false;
            try {
                Organization organization = newOrganizationCacheDao().get(id);
                if (organization != null) {
                    isOrg = true;
                }
            } catch (DaoException e) {
                e.printStackTrace();
                return false;
            }
            mId2isOrg.put(id, isOrg);
            return isOrg;
        }
    }

    private long getOrgId(long nodeId) throws OrgException, DaoException {
        // The whole check-then-resolve sequence runs under the lock. As a result, two threads
        // asking for the same uncached node trigger only one OEM lookup.
        synchronized (mNodeId2OrgIdLock) {
            if (mNodeId2OrgId.containsKey(nodeId)) {
                return mNodeId2OrgId.get(nodeId);
            }
            // A DaoException or OrgException from the OEM lookup propagates before anything is
            // cached, so a failed resolution is retried on the next call.
            UcOEMDao.OemNode oemNode = mUcOEMDao.get(nodeId);
            long orgId = oemNode.getOrgId();
            mNodeId2OrgId.put(nodeId, orgId);
            return orgId;
        }
    }
}
