/*
 * Adapts TreeNodeManager and TreeNode2 to the untyped NodeCheckStateDataIter interface. Each
 * interface method casts its Object argument to TreeNode2 and delegates to a typed helper, or
 * looks the node up by id through the manager. Id lookups scan the manager's full node list,
 * hidden nodes included, and return the first match or null when no node has that id.
 */
package com.nd.android.mycontact.tree;

import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.inter.NodeCheckStateDataIter;

import java.util.List;

public class TreeDataIterator implements NodeCheckStateDataIter {

    private TreeNodeManager manager;

    public TreeDataIterator(TreeNodeManager manager) {
        this.manager = manager;
    }

    public long getNodeId(TreeNode2 node){
        return node.getId();
    } 
    
    public TreeNode2 getParentNode(TreeNode2 node){
        return node.getParent();
    }
    
    /**
     * Returns null for an unknown id; otherwise it returns whatever the found node reports as its
     * parent.
     */
    public TreeNode2 getParentById(long id){
        TreeNode2 node  = manager.findNodeById(id);
        return null == node ? null : node.getParent();
    }
    
    public TreeNode2 getNodeById(long id){
        return manager.findNodeById(id);
    }
    
    public List<TreeNode2> getChildNodes(TreeNode2 node){
        return node.getChildren();
    }

    /* (non-Javadoc)
     * @see com.nd.android.mycontact.inter.NodeCheckStateDataIter#getId(java.lang.Object)
     */
    @Override
    public long getId(Object node) {
        // An argument that is not a TreeNode2 throws ClassCastException here and in the other
        // Object-typed methods.
        return getNodeId((TreeNode2)node);
    }

    /* (non-Javadoc)
     * @see com.nd.android.mycontact.inter.NodeCheckStateDataIter#getParent(java.lang.Object)
     */
    @Override
    public Object getParent(Object node) {
        return getParentNode((TreeNode2)node);
    }

    /* (non-Javadoc)
     * @see com.nd.android.mycontact.inter.NodeCheckStateDataIter#getParent(long)
     */
    @Override
    public Object getParent(long id) {
        return getParentById(id);
    }

    /* (non-Javadoc)
     * @see com.nd.android.mycontact.inter.NodeCheckStateDataIter#getSons(java.lang.Object)
     */
    @Override
    public List getSons(Object node) {
        return getChildNodes((TreeNode2)node);
    }

    @Override
    public List getSonsByPid(long pid) {
        // Uses the same lookup as getParentById: null for an unknown id, otherwise the found
        // node's children list.
        TreeNode2 node  = manager.findNodeById(pid);
        return null == node ? null : node.getChildren();
    }

    /* (non-Javadoc)
     * @see com.nd.android.mycontact.inter.NodeCheckStateDataIter#getItem(long)
     */
    @Override
    public Object getItem(long itemId) {
        // Searches all nodes, not only the visible ones.
        return getNodeById(itemId);
    }
    
    
}
