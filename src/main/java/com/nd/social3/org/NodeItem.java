package com.nd.social3.org;

/**
 * A node a user belongs to.
 */
public interface NodeItem {
    long getNodeId();

    String getNodeName();

    long getObjId();

    /** Whether the node is an organisation (an institution) rather than a department. */
    boolean isOrg();
}
