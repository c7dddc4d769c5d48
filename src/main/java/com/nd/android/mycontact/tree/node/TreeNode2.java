package com.nd.android.mycontact.tree.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an org tree: its id and parent id, its children, whether it is expanded, the icon it
 * shows and its depth (level, the roots are at 0).
 */
public abstract class TreeNode2 {
    private final long id;
    private final long pid;
    private final String name;
    private TreeNode2 parent;
    private List<TreeNode2> children = new ArrayList<>();
    private boolean expand;
    private int iconRes = -1;

    protected TreeNode2(long id, long pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public long getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public TreeNode2 getParent() {
        return parent;
    }

    public void setParent(TreeNode2 parent) {
        this.parent = parent;
    }

    public List<TreeNode2> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode2> children) {
        this.children = children == null ? new ArrayList<TreeNode2>() : children;
    }

    public boolean isExpand() {
        return expand;
    }

    /** Collapsing a node collapses its children too. */
    public void setExpand(boolean expand) {
        this.expand = expand;
        if (!expand) {
            for (TreeNode2 child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        return parent != null && parent.isExpand();
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** Whether the node's children were loaded (a leaf that is not loaded may still have some). */
    public boolean isLoaded() {
        return !children.isEmpty();
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public int getDepth() {
        return getLevel();
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isIconVisible() {
        return iconRes != -1;
    }

    /** Whether the node is an organisation or a department (not a user): a click on it expands it. */
    public boolean isOrg() {
        return false;
    }

    /** Whether the node may be ticked. */
    public boolean isSelectable() {
        return true;
    }
}
