package com.nd.android.im.orgtree_adapter;

/**
 * The kinds of node of an org tree: an organisation or one of its departments.
 */
public enum NodeType {
    Org,
    Department
}
