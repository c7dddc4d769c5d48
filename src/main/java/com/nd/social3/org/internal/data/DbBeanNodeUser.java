package com.nd.social3.org.internal.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.NodeItem;

/**
 * A node a user belongs to (an item of node_items).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbBeanNodeUser implements NodeItem {
    @JsonProperty("node_id")
    private long nodeId;
    @JsonProperty("node_name")
    private String nodeName;
    @JsonProperty("obj_id")
    private long objId;
    @JsonProperty("node_type")
    private String nodeType;
    @JsonProperty("seq")
    private long seq;

    public DbBeanNodeUser() {
    }

    public DbBeanNodeUser(long nodeId, String nodeName, long objId, String nodeType) {
        this.nodeId = nodeId;
        this.nodeName = nodeName;
        this.objId = objId;
        this.nodeType = nodeType;
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    @Override
    public String getNodeName() {
        return nodeName;
    }

    @Override
    public long getObjId() {
        return objId;
    }

    /** The user's place among the users of the node. */
    public long getSeq() {
        return seq;
    }

    @Override
    public boolean isOrg() {
        return "ORG".equals(nodeType);
    }

    @Override
    public String toString() {
        return "{node_id=" + nodeId + ", node_name=" + nodeName + "}";
    }
}
