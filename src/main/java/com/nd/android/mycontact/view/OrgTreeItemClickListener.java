/*
 * Handles taps on rows of the organization tree list inside OrgTreeView_New, and does nothing
 * unless the view's selectable flag is set. Each tap first toggles expansion at the tapped
 * position through the shared TreeNodeManager and refreshes the adapter, then reads the node at
 * that position. In multi-select mode a user row flips that user's membership in the
 * ListenersManager singleton's selection. Otherwise an organization row logs an analytics event
 * and is toggled in the tree view, a user row logs an event and reports a single click, and any
 * other selectable row is scrolled to.
 */
package com.nd.android.mycontact.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.common.event.EventAspect;
import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.UserNode;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;

class OrgTreeItemClickListener implements AdapterView.OnItemClickListener {
    final OrgTreeView_New orgTreeView;
    final TreeNodeManager treeNodeManager;

    OrgTreeItemClickListener(OrgTreeView_New org_tree_view_new, TreeNodeManager treeNodeManager) {
        this.orgTreeView = org_tree_view_new;
        this.treeNodeManager = treeNodeManager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.orgTreeView.selectable) {
            // Expansion is toggled and the adapter refreshed before getNode, so the node is read
            // from the list as it stands after the toggle.
            this.treeNodeManager.toggleExpand(position);
            this.orgTreeView.adapter.notifyDataSetChanged();
            TreeNode2 node = this.orgTreeView.adapter.getNode(position);
            // The else branch runs only for a UserNode in multi-select mode; single-select mode,
            // and non-user nodes in either mode, come here.
            if (!this.orgTreeView.multiSelect || !(node instanceof UserNode)) {
                if (node.isOrg() && !(node instanceof UserNode)) {
                    // Depth is zero-based and shifted by one for the event label, so a node at
                    // depth 0 is reported as "1级组织" and one at depth 2 as "3级组织".
                    EventAspect.triggerEvent(this.orgTreeView.getContext(), "IM_org_search", String.format("%d级组织", Integer.valueOf(node.getDepth() + 1)));
                    this.orgTreeView.toggleOrgNode(node, position);
                } else if (node instanceof UserNode) {
                    EventAspect.triggerEvent(this.orgTreeView.getContext(), "IM_org_search", "个人");
                    User user = ((UserNode) node).getUser();
                    // A UserNode with no User attached can't be opened, so a toast naming the node
                    // is shown instead.
                    if (user != null) {
                        ListenersManager.getInstance().onSingleClick(this.orgTreeView.getContext(), user.getUid());
                    } else {
                        Context context = this.orgTreeView.getContext();
                        CommonUtil.showToast(context, context.getString(R.string.tree_unavailable_node, node.getName()));
                    }
                } else if (node.isSelectable()) {
                    this.orgTreeView.listView.setSelection(position);
                }
            } else {
                User u = ((UserNode) node).getUser();
                if (u == null) {
                    Context context = this.orgTreeView.getContext();
                    CommonUtil.showToast(context, context.getString(R.string.tree_unavailable_node, node.getName()));
                    return;
                }
                // The add flag is the inverse of current membership, so repeated taps on the same
                // user alternate between adding and removing.
                boolean add = !ListenersManager.getInstance().isExistUser(u.getUid());
                ListenersManager.getInstance().removeOrAdd(u.getUid(), add, true);
            }
        }
    }
}
