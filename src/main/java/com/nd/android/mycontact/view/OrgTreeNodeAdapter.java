package com.nd.android.mycontact.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.TreeNode2;

/**
 * The visible nodes of an org tree (departments and users), a row each.
 */
public class OrgTreeNodeAdapter extends BaseAdapter {
    private final TreeNodeManager manager;
    private final IOnSelectUserListener selectListener;

    /** @param selectListener the page that picks users, or null for a tree that only shows */
    public OrgTreeNodeAdapter(TreeNodeManager manager, IOnSelectUserListener selectListener) {
        this.manager = manager;
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        return manager.getVisibleCount();
    }

    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    public TreeNode2 getNode(int position) {
        return manager.getVisibleNode(position);
    }

    @Override
    public long getItemId(int position) {
        return getNode(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelNodesItemView view = convertView instanceof SelNodesItemView ? (SelNodesItemView) convertView
                : new SelNodesItemView(parent.getContext());
        view.bind(getNode(position), selectListener);
        return view;
    }
}
