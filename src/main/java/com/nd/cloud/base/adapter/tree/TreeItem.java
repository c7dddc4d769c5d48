/*
 * Node of a tree that is shown flattened. Each node keeps its children in a TreeList created on
 * first use, and a hide flag that marks it collapsed. Through count and get, TreeList flattens a
 * subtree: the node itself is index 0 and its visible descendants follow. The JSON annotations
 * keep the display state and level out of fastjson serialization.
 */
package com.nd.cloud.base.adapter.tree;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public abstract class TreeItem {

    @JSONField(serialize = false, deserialize = false)
    public boolean hide = true;

    private transient TreeList list;

    @JSONField(serialize = false, deserialize = false)
    private int level;

    public TreeItem(int l) {
        level = l;
    }

    public TreeItem() {
        this(0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(serialize = false, deserialize = false)
    public int level() {
        return level;
    }

    @JSONField(serialize = false, deserialize = false)
    public void level(int l) {
        this.level = l;
    }

    public abstract int getType();

    public void addChild(TreeItem child) {
        if (null != child) {
            installList();
            list.add(child);
        }
    }

    public void addChild(int index, TreeItem child) {
        if (null != child) {
            installList();
            list.add(index, child);
        }
    }

    public void addChildren(List<? extends TreeItem> children) {
        if (null != children) {
            installList();
            list.addAll(children);
        }
    }

    public List<? extends TreeItem> getChildren() {
        return list;
    }

    public boolean removeChild(TreeItem child) {
        // Creates an empty list if needed, so removing from a childless node returns false.
        installList();
        return list.remove(child);
    }

    public void clear() {
        if (null != list) {
            installList();
            list.clear();
        }
    }

    int count() {
        // Rows below this node: zero when collapsed or childless, otherwise the children plus
        // their own visible descendants.
        return !hide && null != list ? list.count() : 0;
    }

    public int size() {
        // Counts direct children only, ignoring hide, unlike count.
        return null == list ? 0 : list.size();
    }

    /**
     * Index 0 is this node; index n asks the child list for row n - 1. E.g. an expanded node with
     * children A (collapsed) and B gives get(1) = A and get(2) = B.
     */
    TreeItem get(int index) {
        TreeItem ret = this;
        if (0 != index) {
            installList();
            ret = list.get(index - 1);
        }
        return ret;
    }

    void installList() {
        if (null == list) {
            list = new TreeList();
        }
    }

    @JSONField(serialize = false, deserialize = false)
    public boolean hide() {
        return hide;
    }

    @JSONField(serialize = false, deserialize = false)
    public void hide(boolean h) {
        hide = h;
    }

    public void toggleHide() {
        hide = !hide;
    }

}
