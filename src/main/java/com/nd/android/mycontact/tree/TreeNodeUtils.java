/*
 * Builds and maintains the flat, depth-first node list kept by TreeNodeManager. flattenTree links
 * nodes into a tree by matching each node's pid to another node's id. It then takes the nodes
 * reporting isRoot and writes each one, followed by its descendants, through insertNode, which
 * also opens nodes down to a chosen depth. filterNodes keeps the displayable subset in the same
 * order and refreshes its icons.
 */
package com.nd.android.mycontact.tree;

import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.UserNode;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

public class TreeNodeUtils {

    public static List<TreeNode2> flattenTree(List<? extends TreeNode2> nodes, int nodeExpandLevel) {
    	List<TreeNode2> displayedNodes = new ArrayList<TreeNode2>();

        // 展开所有指定的层级
        for (TreeNode2 node : getRootNodes(buildTree(nodes))) {
        	// Roots enter at level 1, so nodeExpandLevel 2 opens the roots and their direct
        	// children.
        	appendNode(displayedNodes, node, nodeExpandLevel, 1);
        }
        return displayedNodes;
    }

    /**
     * 返回可显示的节点列表
     *
     * @param allNodes
     * @return List<TreeNode2>
     */
    public static List<TreeNode2> filterNodes(List<TreeNode2> allNodes) {
        List<TreeNode2> result = new ArrayList<TreeNode2>();
        for (TreeNode2 treeNode : allNodes) {
            // 仅返回可显示的节点
            if (treeNode.isRoot() || treeNode.isParentExpand()) {
                updateIcon(treeNode);
                result.add(treeNode);
            }
        }

        return result;
    }

    private static List<TreeNode2> buildTree(List<? extends TreeNode2> nodes) {
        // 建立父-子关系
        List<TreeNode2> cloneNodes = new ArrayList<TreeNode2>();
        for (TreeNode2 treeNode : nodes) {
            // Shallow copy: the list is new, but the nodes are the caller's, and their children
            // lists and parents are changed in place.
            cloneNodes.add(treeNode);
        }

        for (int i = 0; i < cloneNodes.size(); i++) {
            TreeNode2 sourceNode = cloneNodes.get(i);

            // 从当前位置检查所有节点，是当前节点的父或子，记录下来
            for (int j = i + 1; j < cloneNodes.size(); j++) {
                TreeNode2 targetNode = cloneNodes.get(j);

                // 是否父子
                if (targetNode.getPid() == sourceNode.getId()) {
                    sourceNode.getChildren().add(targetNode);
                    targetNode.setParent(sourceNode);
                } else if (targetNode.getId() == sourceNode.getPid()) {
                    targetNode.getChildren().add(sourceNode);
                    sourceNode.setParent(targetNode);
                }
            }
        }

        for (TreeNode2 node : cloneNodes) {
            // Icons are set only after every link exists, because the icon depends on the child
            // count.
            updateIcon(node);
        }

        return cloneNodes;
    }

    private static List<TreeNode2> getRootNodes(List<TreeNode2> allNodes) {
        List<TreeNode2> rootNodes = new ArrayList<TreeNode2>();

        for (TreeNode2 node : allNodes) {
            if (node.isRoot()) {
                rootNodes.add(node);
            }
        }

        return rootNodes;
    }

    /**
     * 把节点的子孙列表添加到列表中并展开到指定层级
     *
     * @param newNodes
     * @param node
     * @param nodeExpandLevel
     * @param level
     */
    public static void appendNode(List<TreeNode2> newNodes, TreeNode2 node, int nodeExpandLevel, int level) {
    	insertNode(newNodes, node, nodeExpandLevel, level, -1);
    }
    
    public static void insertNode(List<TreeNode2> newNodes, TreeNode2 node, int nodeExpandLevel, int level, int position) {
        // A negative position appends, which is how appendNode builds the list in order.
        if (position < 0) {
        	newNodes.add(node);
        } else {
        	newNodes.add(position, node);
        }

        // Only ever sets the flag to true, so a node that was already expanded stays expanded.
        if (nodeExpandLevel >= level) {
            node.setExpand(true);
        }

        if (!node.isLeaf()) {
            // Children follow the parent: right after its position, or at the end of the list.
            int next = position < 0 ? -1 : position + 1;
            for (int i = 0; i < node.getChildren().size(); i++) {
            	int before = newNodes.size();
            	insertNode(newNodes, node.getChildren().get(i), nodeExpandLevel, level + 1, next);
            	// Advances past the whole subtree just inserted. Example: a node inserted at 3
            	// with children c1 (which has two children) and c2: c1 goes to 4, its subtree adds
            	// 3 entries, so next becomes 7 and c2 goes to 7.
            	if (next >= 0) {
            		next += newNodes.size() - before;
            	}
            }
        }
    }
    
    /**
     * 更新节点状态图标
     *
     * @param node
     */
    private static void updateIcon(TreeNode2 node) {
        // A UserNode gets -1 as its icon. Other nodes show the expand icon only when they have
        // children and are expanded, and the normal icon otherwise.
        if (node instanceof UserNode) {
            node.setIcon(-1);
        } else if (node.getChildren().size() > 0 && node.isExpand()) {
            node.setIcon(R.drawable.tree_node_icon_expand);
        } else {
            node.setIcon(R.drawable.tree_node_icon_normal);
        }
    }
}
