package com.nd.android.mycontact.tree.node;

/**
 * Makes the org tree node of a kind.
 */
public enum NodeFactory {
    INSTANCE;

    public TreeNode2 createNode(NodeType2 type, long id, long pid, String name) {
        switch (type) {
            case User:
                return new UserNode(id, pid, name);
            case VOrg:
                return new VOrgNode(id, pid, name);
            default:
                return new DepartNode(id, pid, name);
        }
    }
}
