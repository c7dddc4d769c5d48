package com.nd.social3.org.internal.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.social3.org.NodeItem;

/**
 * A node a user belongs to (an item of node_items); in the org database, a row of the user's
 * memberships.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "node_user")
public class DbBeanNodeUser implements NodeItem {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(columnName = "user_id", index = true)
    private long uid;
    @DatabaseField(columnName = "node_id", index = true)
    @JsonProperty("node_id")
    private long nodeId;
    @DatabaseField(columnName = "node_name")
    @JsonProperty("node_name")
    private String nodeName;
    @DatabaseField(columnName = "obj_id")
    @JsonProperty("obj_id")
    private long objId;
    @DatabaseField(columnName = "node_type")
    @JsonProperty("node_type")
    private String nodeType;
    @DatabaseField(columnName = "seq")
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

    /** Makes this item a row of the user's memberships. */
    public void setUid(long uid) {
        this.uid = uid;
        this.id = 0;
    }

    public long getUid() {
        return uid;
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
