package com.nd.android.im.orgtree_adapter;

/**
 * A node a user belongs to: its id, name and the id of the organisation behind it.
 */
public interface INodeItem {
    long getNodeId();

    String getNodeName();

    long getObjId();
}
