/*
 * Holds a tree of TreeNode2 as a flat depth-first list, allNodes, plus the subset currently shown,
 * visibleNodes, whose indexes are the display positions. setData must run first because it builds
 * both lists and every later call reads allNodes. The expand and toggle calls change a node's flag
 * and rebuild visibleNodes from allNodes. addChild links a node into the tree and inserts it into
 * allNodes after its parent's subtree. The mutating methods lock on the allNodes list.
 */
package com.nd.android.mycontact.tree;

import com.nd.android.mycontact.tree.node.TreeNode2;

import java.util.ArrayList;
import java.util.List;

public class TreeNodeManager {

    protected List<TreeNode2> visibleNodes;
    protected List<TreeNode2> allNodes;

    /**
     * @param nodes
     * @param nodeExpandLevel
     */
    public void setData(List<? extends TreeNode2> nodes, int nodeExpandLevel) {
        // nodeExpandLevel is the depth up to which nodes start expanded, counting roots as 1: a
        // value of 1 expands only roots and 0 expands none.
        allNodes = TreeNodeUtils.flattenTree(nodes, nodeExpandLevel);
        this.visibleNodes = TreeNodeUtils.filterNodes(allNodes);
    }

    /**
     * 添加孩子节点
     *
     * @param parent
     * @param child
     */
    public void addChild(TreeNode2 parent, TreeNode2 child) {
        synchronized (allNodes) {
            try {
                // A missing children list is replaced and set back on the parent before the
                // position update. That update reads parent.getChildren().size(), which therefore
                // already counts this child.
                List<TreeNode2> children = parent.getChildren();
                if(children == null) {
                    children = new ArrayList<TreeNode2>();
                }
                children.add(child);
                parent.setChildren(children);
                child.setParent(parent);

                // visibleNodes is not rebuilt here, so the child shows up in getVisibleNode only
                // after the next toggleExpand or expandNode. Any exception is printed and not
                // rethrown.
                this.updateChildPosition(parent, child);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateChildPosition(TreeNode2 parent, TreeNode2 child) {
        // 在List中找到子节点挂载的位置
        int childPosition = 0;

        // Linear search for the parent by id; the first node with a matching id is used.
        for (childPosition=0; childPosition<allNodes.size(); childPosition++) {
            TreeNode2 tempNode = allNodes.get(childPosition);
            if (tempNode.getId() == parent.getId()) {
                break;
            } 
        }

        // 未找到父节点时从头开始计算
        if (childPosition >= allNodes.size()) {
            childPosition = 0;
        }

        // The child goes right after the parent's whole subtree, grandchildren included. When the
        // parent is not found the index is the parent's child count, starting from 0.
        int insertPosition = childPosition + parent.getChildren().size();
        if (childPosition < allNodes.size() && allNodes.get(childPosition).getId() == parent.getId()) {
            insertPosition = childPosition + 1;
            // Skips every following node deeper than the parent. Example: allNodes [A level 1, B
            // level 2, C level 3, D level 1] with parent A: the scan passes B and C, stops at D,
            // and the child is inserted at index 3.
            while (insertPosition < allNodes.size()
                    && allNodes.get(insertPosition).getLevel() > parent.getLevel()) {
                insertPosition++;
            }
        }
        // The child's own descendants are inserted right after it. Expand flags stay untouched as
        // long as parent.getLevel() + 1 is above 0.
        TreeNodeUtils.insertNode(allNodes, child, 0, parent.getLevel() + 1, insertPosition);
    }

    /**
     * 展开或收缩指定的树节点
     *
     * @param postion
     * @return boolean
     */
    public boolean toggleExpand(int postion) {
        synchronized (allNodes) {
            // An out-of-range position throws from the list get. A leaf returns false and changes
            // nothing.
            TreeNode2 aNode = this.visibleNodes.get(postion);
            
            if (null == aNode || aNode.isLeaf()) {
                return false;
            }

            aNode.setExpand(!aNode.isExpand());

            // Refiltering is needed because flipping one flag hides or shows that node's whole
            // subtree in the flat list.
            this.visibleNodes = TreeNodeUtils.filterNodes(this.allNodes);

            return true;
        }
    }

    /**
     * 展开指定的树节点
     *
     * @param targetNode
     * @return int
     */
    public int expandNode(TreeNode2 targetNode) {
        synchronized (allNodes) {
            if (null == targetNode || targetNode.isLeaf()) {
                return -1;
            }

            if (null != targetNode) {
                targetNode.setExpand(true);
                this.visibleNodes = TreeNodeUtils.filterNodes(this.allNodes);
                // Returns the node's visible index, or -1 when the node itself is still hidden,
                // for example under a collapsed ancestor.
                return this.visibleNodes.indexOf(targetNode);
            }

            return -1;
        }

    }

    /**
     * 返回匹配指定ID的第一个树节点内容，如没找到则返回NULL
     *
     * @param id
     * @return TreeNode2
     */
    public TreeNode2 findNodeById(long id) {
        TreeNode2 foundNode = null;

        // Takes no lock and throws if setData has not yet filled allNodes.
        for (TreeNode2 node : allNodes) {
            if (id == node.getId()) {
                foundNode = node;
                break;
            }
        }

        return foundNode;
    }

    /**
     * 返回可显示的节点数
     *
     * @return int
     */
    public int getVisibleCount() {
        return this.visibleNodes.size();
    }

    /**
     * 返回指定可见位置的节点内容
     *
     * @return TreeNode2
     */
    public TreeNode2 getVisibleNode(int postion) {
        // position indexes visibleNodes, the same indexing that toggleExpand uses.
        return this.visibleNodes.get(postion);
    }
}
