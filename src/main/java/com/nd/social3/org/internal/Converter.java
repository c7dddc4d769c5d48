package com.nd.social3.org.internal;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user center's users, organisations and nodes as the org SDK's UserInfo and NodeInfo: an
 * organisation is a node of type ORG, its nodes are DEPT nodes; a user's org info (org_exinfo)
 * gives its real name, code and node, its realm info the extra info.
 */
final class Converter {
    private Converter() {
    }

    static UserInfoInternal user2UserInfo(User user) {
        if (user == null) {
            return null;
        }
        UserInfoInternal info = new UserInfoInternal();
        info.setUid(user.getUid());
        info.setNickName(user.getNickName());
        info.setNicknamePy(user.getNickNameShort());
        info.setNickNamePinyin(user.getNickNameFull());
        info.setMobile(user.getMobile());
        info.setEmail(user.getEmail());
        Map<String, Object> orgExInfo = user.getOrgExInfo();
        if (orgExInfo != null) {
            info.setRealName(MapHelper.getStringValueByKey(orgExInfo, "real_name", ""));
            info.setRealNamePy(MapHelper.getStringValueByKey(orgExInfo, "real_name_short", ""));
            info.setRealNamePinyin(MapHelper.getStringValueByKey(orgExInfo, "real_name_full", ""));
            info.setOrgUserCode(MapHelper.getStringValueByKey(orgExInfo, "org_user_code", ""));
            long nodeId = MapHelper.getLongValueByKey(orgExInfo, "node_id", 0);
            long orgId = MapHelper.getLongValueByKey(orgExInfo, "org_id", 0);
            List<DbBeanNodeUser> items = new ArrayList<>();
            if (nodeId > 0) {
                items.add(new DbBeanNodeUser(nodeId, MapHelper.getStringValueByKey(orgExInfo, "node_name", ""), orgId, "DEPT"));
            } else if (orgId > 0) {
                items.add(new DbBeanNodeUser(orgId, MapHelper.getStringValueByKey(orgExInfo, "org_name", ""), orgId, "ORG"));
            }
            info.setNodeItems(items);
        }
        Map<String, Object> extInfo = new HashMap<>();
        if (user.getRealmExInfo() != null) {
            extInfo.putAll(user.getRealmExInfo());
        }
        info.setExtInfo(extInfo);
        return info;
    }

    static List<UserInfoInternal> users2UserInfos(List<User> users) {
        if (users == null) {
            return Collections.emptyList();
        }
        List<UserInfoInternal> infos = new ArrayList<>(users.size());
        for (User user : users) {
            UserInfoInternal info = user2UserInfo(user);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    static NodeInfoInternal organization2NodeInfo(Organization organization) {
        if (organization == null) {
            return null;
        }
        NodeInfoInternal info = new NodeInfoInternal();
        info.setNodeId(organization.getOrgId());
        info.setInstId(organization.getOrgId());
        info.setObjId(organization.getOrgId());
        info.setNodeName(organization.getOrgName());
        info.setNodeType("ORG");
        info.setTypeCode("ORG");
        if (organization.getOrgExinfo() != null) {
            info.setExtInfo(new HashMap<>(organization.getOrgExinfo()));
        }
        return info;
    }

    static NodeInfoInternal orgNode2NodeInfo(OrgNode orgNode) {
        if (orgNode == null) {
            return null;
        }
        NodeInfoInternal info = new NodeInfoInternal();
        info.setNodeId(orgNode.getNodeId());
        info.setParentId(orgNode.getParentId());
        info.setInstId(orgNode.getOrgId());
        info.setObjId(orgNode.getOrgId());
        info.setNodeName(orgNode.getNodeName());
        info.setNodeType("DEPT");
        info.setTypeCode("DEPT");
        if (orgNode.getNodeExInfo() != null) {
            info.setExtInfo(new HashMap<>(orgNode.getNodeExInfo()));
        }
        return info;
    }

    static List<NodeInfoInternal> orgNodes2NodeInfos(List<OrgNode> orgNodes) {
        if (orgNodes == null) {
            return Collections.emptyList();
        }
        List<NodeInfoInternal> infos = new ArrayList<>(orgNodes.size());
        for (OrgNode orgNode : orgNodes) {
            NodeInfoInternal info = orgNode2NodeInfo(orgNode);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }
}
