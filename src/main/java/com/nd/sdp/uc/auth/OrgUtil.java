/*
 * Works out which organization node paths the current user and their associated users may log in
 * through. The public getUserNodePath() collects the user ids, fetches each id's parent node
 * paths, and then filters them by the inst_id and node_id environment values, where 0 means no
 * filter. It then removes duplicates by user id plus last ORG node. The other helpers map paths to
 * user ids, find a path's last ORG node, and record the chosen user and department.
 */
package com.nd.sdp.uc.auth;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.uc.authentication.UCAuthenticationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrgUtil {

    private static final String TAG = "OrgUtil";

    public OrgUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 把NodePaths进行组织过滤、去重
     * @param instId 组织ID
     * @param nodeId 部门ID
     */
    private static List<NodePath> getUserNodePath(List<NodePath> nodePaths, long instId, long nodeId) throws OrgException, DaoException {
        // The list starts empty, so null or empty input reaches the not-allowed log and returns an
        // empty list rather than null.
        List<NodePath> result = new ArrayList<NodePath>();
        if (nodePaths == null || nodePaths.isEmpty()) {
            Logger.e(TAG, "从组织获取的用户节点路径为空");
        } else {
            //循环取出nodePath，判断寄生人在选择的环境是否有权限登录
            for (NodePath nodePath : nodePaths) {
                if (isInNodePath(nodePath, instId, nodeId)) {
                    result.add(nodePath);
                }
            }
            //去除重复账号
            result = distinctNodePaths(result);
        }
        if (result.isEmpty()) {
            Logger.e(TAG, "该用户不允许登录组织");
        }
        return result;
    }

    /**
     * NodePath列表去重，重复的条件是：相同的用户ID且路径中最后一个组织节点ID相同。重复时保留最先出现的那一个
     */
    private static List<NodePath> distinctNodePaths(List<NodePath> nodePaths) {
        List<NodePath> unique = new ArrayList<NodePath>();
        if (nodePaths == null || nodePaths.isEmpty()) {
            return unique;
        }
        Set<String> duplicate = new java.util.HashSet<String>();
        for (NodePath path : nodePaths) {
            // For example, uid 5 whose last ORG node is 12 gives the key "5-12"; paths of uid 5
            // with no ORG node all share "5-0" and collapse to one.
            String string = path.getUid() + "-" + getLastOrgNodeId(path);
            if (!duplicate.contains(string)) {
                duplicate.add(string);
                unique.add(path);
            }
        }
        return unique;
    }

    /**
     * 判断路径中是否存在同时匹配组织ID和部门ID的节点
     * @param instId 组织ID，为0时不按组织过滤
     * @param nodeId 部门ID，为0时不按部门过滤
     */
    private static boolean isInNodePath(NodePath nodePath, long instId, long nodeId) {
        if (nodePath != null && nodePath.getPath() != null && !nodePath.getPath().isEmpty()) {
            for (NodeInfo node : nodePath.getPath()) {
                // Both IDs must match on the same node. With instId 3 and nodeId 0, any node of
                // inst 3 matches; with both 0, any non-empty path matches.
                if ((instId == 0 || instId == node.getInstId()) && (nodeId == 0 || nodeId == node.getNodeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long getEnvInstId() {
        String inst_id = "0";
        // When the environment has no inst_id, the default "0" is kept, which turns off
        // organization filtering.
        inst_id = AppFactory.instance().getEnvironment("inst_id", inst_id);
        return StringUtils.toLong(inst_id);
    }

    private static long getEnvNodeId() {
        String node_id = "0";
        node_id = AppFactory.instance().getEnvironment("node_id", node_id);
        return StringUtils.toLong(node_id);
    }

    public static List<NodePath> getUserNodePath() throws OrgException, DaoException {
        List<NodePath> nodePaths = new ArrayList<NodePath>();
        //查出所有寄生用户
        Set<Long> authIds = getAuthIds();
        //查寄生用户所在节点
        if (authIds != null && !authIds.isEmpty()) {
            // authIds is a HashSet, so each id is queried once, but paths are appended in the
            // set's unspecified order, which decides which duplicate survives later.
            for (Long authId : authIds) {
                List<NodePath> paths = Org.getIOrgManager().getParentNodePaths(authId);
                if (paths != null && !paths.isEmpty()) {
                    nodePaths.addAll(paths);
                }
            }
        }
        // The environment filters are read again on every call, not cached.
        nodePaths = getUserNodePath(nodePaths, getEnvInstId(), getEnvNodeId());
        return nodePaths;
    }

    /**
     * 记录上一次使用的组织用户ID和部门ID
     * @param orgUserId
     * @param nodeId
     * @throws OrgException
     */
    public static void setOrgUserId(long orgUserId, long nodeId) throws OrgException {
        Org.getIOrgManager().setBizSelected("com.nd.sdp.uc_component", orgUserId, nodeId);
    }

    /**
     * 获取关联用户
     * @param userNodePath
     */
    public static List<Long> getAssociateUsers(List<NodePath> userNodePath) {
        List<Long> userList = new ArrayList<Long>();
        if (userNodePath == null || userNodePath.isEmpty()) {
            return userList;
        }
        for (NodePath node : userNodePath) {
            // One entry per path, so a user with several paths appears several times.
            userList.add(node.getUid());
        }
        return userList;
    }

    /**
     * 获取路径中最后一个组织节点的ID，不存在时返回0
     */
    public static long getLastOrgNodeId(NodePath path) {
        long lastNodeId = 0;
        if (path != null && path.getPath() != null && !path.getPath().isEmpty()) {
            // Scanning from the end makes the ORG node nearest the end win. For [ORG 1, ORG 7,
            // DEPT 9] the result is 7.
            for (int i = path.getPath().size() - 1; i >= 0; i--) {
                NodeInfo node = path.getPath().get(i);
                if ("ORG".equals(node.getNodeType())) {
                    lastNodeId = node.getNodeId();
                    break;
                }
            }
        }
        return lastNodeId;
    }

    private static Set<Long> getAuthIds() {
        Set<Long> ids = new HashSet<Long>();
        //获取当前登录用户
        if(UCAuthenticationManager.getInstance().getCurrentUser() != null) {
        	// With no current user the set stays empty, and getUserNodePath() then returns an
        	// empty list. Associated ids equal to the user's own id are merged by the set.
        	ids.add(UCAuthenticationManager.getInstance().getCurrentUser().getUserId());
        	if (UCAuthenticationManager.getInstance().getCurrentUser().getAssociateUsers() != null && !UCAuthenticationManager.getInstance().getCurrentUser().getAssociateUsers().isEmpty()) {
        		//获取关联用户
        		ids.addAll(UCAuthenticationManager.getInstance().getCurrentUser().getAssociateUsers());
        	}
        }
        return ids;
    }
}
