package com.nd.smartcan.accountclient.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 组织节点拓展信息实体类
 *
 */

public final class OrgNodeExtend {
    private long nodeId;
    private String path;
    private long orgId;
    
    /**
     * Leaves both ids at 0 and the path null.
     */
    public OrgNodeExtend() {
        
    }
    /**
     * 构造函数
     * 
     * @param nodeId 节点id
     * @param orgId 组织id
     * @param path 节点路径
     */
    public OrgNodeExtend(final long nodeId, final long orgId, final String path) {
        // Note the argument order is nodeId, orgId, path, while the fields are assigned as nodeId,
        // path, orgId.
        this.nodeId = nodeId;
        this.path = path;
        this.orgId = orgId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 获取节点id
     * @return nodeId 节点id
     */
    public long getNodeId() {
        return nodeId;
    }
    /**
     * 获取组织id
     * @return orgId 组织id
     */
    public long getOrgId() {
        return orgId;
    }
    /**
     * 
     * @return path 节点路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 设置节点id
     * @param nodeId 节点id
     */
    public void setNodeId(final long nodeId) {
        this.nodeId = nodeId;
    }
    
    /**
     * 设置组织id
     * @param orgId 组织id
     */
    public void setOrgId(final long orgId) {
        this.orgId = orgId;
    }
    /**
     * 
     * @param path 节点路径
     */
    public void setPath(final String path) {
        this.path = path;
    }

}
