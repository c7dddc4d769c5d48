/*
 * Handles row taps in SelUsersOrgTreeView's organization tree while the view is selectable. A tap
 * toggles expansion at that position via TreeNodeManager and refreshes the adapter. Then, if the
 * position is still inside the adapter, it acts on the node: a user node is handed to the hosting
 * activity when that activity implements IOnSelectUserListener, an organization node is toggled in
 * the tree view, and any other selectable node is scrolled to.
 */
package com.nd.android.mycontact.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.UserNode;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

class SelUsersOrgTreeItemClickListener implements AdapterView.OnItemClickListener {
    final SelUsersOrgTreeView treeView;
    final TreeNodeManager treeNodeManager;

    SelUsersOrgTreeItemClickListener(SelUsersOrgTreeView selUsersOrgTreeView, TreeNodeManager treeNodeManager) {
        this.treeView = selUsersOrgTreeView;
        this.treeNodeManager = treeNodeManager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.treeView.selectable) {
            this.treeNodeManager.toggleExpand(position);
            this.treeView.adapter.notifyDataSetChanged();
            // The lookup comes after the toggle and refresh, so the position is checked against
            // the adapter's current count before getNode is called.
            if (position < this.treeView.adapter.getCount()) {
                TreeNode2 node = this.treeView.adapter.getNode(position);
                if (node instanceof UserNode) {
                    // The view's context may be a theme wrapper, so StyleUtils unwraps it to the
                    // Activity. If that activity does not implement IOnSelectUserListener, a tap
                    // on a user node has no effect.
                    Activity contextThemeWrapperToActivity = StyleUtils.contextThemeWrapperToActivity(this.treeView.getContext());
                    if (contextThemeWrapperToActivity instanceof IOnSelectUserListener) {
                        ((IOnSelectUserListener) contextThemeWrapperToActivity).onClickUser(((UserNode) node).getUser());
                    }
                } else if (node.isOrg()) {
                    this.treeView.toggleOrgNode(node, position);
                } else if (node.isSelectable()) {
                    this.treeView.listView.setSelection(position);
                }
            }
        }
    }
}
