package com.nd.android.mycontact.tree.node;

/**
 * The kinds of org tree node.
 */
public enum NodeType2 {
    Depart,
    User,
    VOrg
}
