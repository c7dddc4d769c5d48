/*
 * Holds a node's id string, level, name and a count passed to the constructor. The fields are set
 * once there and read only through getters.
 */
package com.nd.android.mycontact.bean;

public class OrgNodeInfo {


    private String nodeId;

    private int level;

    private String nodeName;

    private int childCount;

    public OrgNodeInfo(String nodeId, int level, String nodeName,int childCount) {
        super();
        this.nodeId = nodeId;
        this.level = level;
        this.nodeName = nodeName;
        this.childCount = childCount;
    }

    public String getNodeId() {
        return nodeId;
    }

    public int getLevel() {
        return level;
    }

    public String getNodeName() {
        return nodeName;
    }

    public int getChildCount() {
        return 0;
    }

    public int getSortIndex() {
        return childCount;
    }

}
