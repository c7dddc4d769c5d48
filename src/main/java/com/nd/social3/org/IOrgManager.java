package com.nd.social3.org;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * The organisation lookups of the org SDK (get one with {@link Org#getIOrgManager()}): users,
 * nodes and the paths between them, in the organisation of the logged-in user.
 */
public interface IOrgManager {
    UserInfo getUserInfo(long uid) throws OrgException, DaoException;

    UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException;

    UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException;

    UserInfo getUserInfoFromMemory(long uid, boolean isAutoReadFromNet) throws OrgException, DaoException;

    UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException;

    List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException;

    List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException;

    long getUserInfoCount(long nodeId) throws OrgException, DaoException;

    long getUserAmount(long nodeId) throws OrgException, DaoException;

    Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException;

    List<UserInfo> searchChildUserInfo(long nodeId, String keyword, boolean isContainSubNode, int offset, int limit)
            throws OrgException, DaoException;

    NodeInfo getNode(long nodeId) throws OrgException, DaoException;

    List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException;

    List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException;

    long getChildNodeCount(long nodeId) throws OrgException, DaoException;

    long getNodeAmount(long nodeId) throws OrgException, DaoException;

    List<NodeInfo> searchChildNodeTrees(long nodeId, String keyword, boolean isContainSubNode, int offset, int limit)
            throws OrgException, DaoException;

    List<Long> getParentNodes(long nodeId) throws OrgException, DaoException;

    List<NodePath> getParentNodePaths(long uid) throws OrgException, DaoException;

    List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException;

    List<List<NodeInfo>> getIntersections(long inst1Uid, long inst2Uid, String uid) throws OrgException, DaoException;

    List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException;

    Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException;

    NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException;

    List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException;

    /** Makes {@code uid} (at {@code nodeId}, 0 for any) the organisation user that {@code bizName} works as. */
    void setBizSelected(String bizName, long uid, long nodeId) throws OrgException;

    UserInfo updateCurrentNickName(String nickname) throws OrgException, DaoException;

    UserInfo updateCurrentUserExtInfo(Map<String, Object> userExtInfo) throws OrgException, DaoException;

    UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException;

    ValidInfo validUser() throws OrgException, DaoException;
}
