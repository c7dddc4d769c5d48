package com.nd.social3.org.internal;

import android.content.Context;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.cache.NodeCache;
import com.nd.social3.org.internal.cache.UserCache;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.uid.BizUidManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The org SDK over the organisation service (an app migrated to SDP): lookups go to the service
 * through HttpDao and are kept in the memory caches. UCSDKCompat and VirtualOrgSDKCompat answer
 * from the user center instead (apps not migrated).
 */
public class DefaultOrgManager implements IOrgManager {

    DefaultOrgManager() {
    }

    /** The manager for the app: the organisation service once migrated, else the user center's. */
    public static IOrgManager newOrgManager(boolean migrated, boolean vOrg) {
        if (migrated) {
            return new DefaultOrgManager();
        }
        return vOrg ? new VirtualOrgSDKCompat() : new UCSDKCompat();
    }

    private static HttpDao http() {
        return OrgDagger.instance.getOrgCmp().getHttpDao();
    }

    private static Context context() {
        return AppContextUtils.getContext();
    }

    @Override
    public UserInfo getUserInfo(long uid) throws OrgException, DaoException {
        return getUserInfo(0, uid);
    }

    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        UserInfo info = http().getUserInfo(optionalNodeId, uid);
        remember(info);
        return info;
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        return UserCache.getInstance(context()).getUserInfo(uid);
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid, boolean isAutoReadFromNet) throws OrgException, DaoException {
        UserInfo info = getUserInfoFromMemory(uid);
        if (info == null && isAutoReadFromNet) {
            info = getUserInfo(uid);
        }
        return info;
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        UserInfo info = http().getUserInfo(0, uid, true);
        remember(info);
        return info;
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        if (uids == null || uids.isEmpty()) {
            return Collections.emptyList();
        }
        List<UserInfo> infos = http().getUserInfos(uids);
        for (UserInfo info : infos) {
            remember(info);
        }
        return infos;
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return http().getUserInfos(nodeId, offset, limit);
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        return http().getUserInfoCount(nodeId);
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        return http().getUserAmount(nodeId);
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return http().getChildNodesUserAmount(nodeId, offset, limit);
    }

    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String keyword, boolean isContainSubNode, int offset, int limit)
            throws OrgException, DaoException {
        return http().searchChildUserInfo(nodeId, keyword, isContainSubNode, offset, limit);
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        NodeInfo node = NodeCache.getInstance(context()).getNodeInfo(nodeId);
        if (node == null) {
            node = http().getNode(nodeId);
            if (node != null) {
                NodeCache.getInstance(context()).update(node);
            }
        }
        return node;
    }

    @Override
    public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        List<NodeInfo> nodes = new ArrayList<>();
        if (nodeIds != null) {
            for (Long nodeId : nodeIds) {
                NodeInfo node = getNode(nodeId);
                if (node != null) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
        List<NodeInfo> nodes = http().getChildNodes(nodeId, offset, limit);
        NodeCache.getInstance(context()).update(nodes);
        return nodes;
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        return http().getChildNodeCount(nodeId);
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        return http().getNodeAmount(nodeId);
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String keyword, boolean isContainSubNode, int offset, int limit)
            throws OrgException, DaoException {
        return http().searchChildNodeTreesByName(nodeId, keyword, isContainSubNode, offset, limit);
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        return http().getParentNodes(nodeId);
    }

    @Override
    public List<NodePath> getParentNodePaths(long uid) throws OrgException, DaoException {
        return http().getParentNodePaths(uid);
    }

    @Override
    public List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException {
        List<List<NodeInfo>> paths = new ArrayList<>();
        for (NodePath path : http().getParentNodePathsByUid(uid)) {
            paths.add(path.getPath());
        }
        return paths;
    }

    @Override
    public List<List<NodeInfo>> getIntersections(long inst1Uid, long inst2Uid, String uid) throws OrgException, DaoException {
        return http().getIntersections(inst1Uid, inst2Uid, uid);
    }

    @Override
    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException {
        return http().getAccountUser(authId, offset, limit);
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        return http().getNodeExtraInfo(nodeId);
    }

    /** The organisation node of the user the app works as. */
    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        long nodeId = OrgDagger.instance.getOrgCmp().getCurrentNodeId();
        return nodeId == 0 ? null : getNode(nodeId);
    }

    /** The organisation nodes of the user: the organisations it belongs to. */
    @Override
    public List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException {
        List<NodeInfo> nodes = new ArrayList<>();
        UserInfo user = getUserInfo(uid);
        if (user != null && user.getNodeItems() != null) {
            for (NodeItem item : user.getNodeItems()) {
                if (item.isOrg()) {
                    NodeInfo node = getNode(item.getNodeId());
                    if (node != null) {
                        nodes.add(node);
                    }
                }
            }
        }
        return nodes;
    }

    @Override
    public void setBizSelected(String bizName, long uid, long nodeId) {
        BizUidManager.Companion.instance(context()).setBizSelected(bizName, uid, nodeId);
        Util.sendUpdateCurrentUidIntent(context());
    }

    @Override
    public UserInfo updateCurrentNickName(String nickname) throws OrgException, DaoException {
        return remember(http().updateUserNickName(currentUid(), nickname));
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> userExtInfo) throws OrgException, DaoException {
        return remember(http().updateUserExtInfo(currentUid(), userExtInfo));
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        return remember(http().updateUserSignature(currentUid(), signature));
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        return http().getAuthInfo();
    }

    private static long currentUid() {
        return OrgDagger.instance.getOrgCmp().getCurrentUid();
    }

    private static UserInfo remember(UserInfo info) {
        if (info != null) {
            UserCache.getInstance(context()).update(info);
        }
        return info;
    }
}
