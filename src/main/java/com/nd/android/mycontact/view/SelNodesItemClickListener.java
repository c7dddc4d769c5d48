/*
 * Forwards a click on a SelNodesItemView to the IOnSelectUserListener, along with the bound tree
 * node and a flag asking for the reverse of the item's checked state.
 */
package com.nd.android.mycontact.view;

import android.view.View;

import com.nd.android.mycontact.bean.CheckState;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.sdp.imapp.fix.Hack;

class SelNodesItemClickListener implements View.OnClickListener {
    final SelNodesItemView itemView;
    final IOnSelectUserListener listener;
    final TreeNode2 node;

    SelNodesItemClickListener(SelNodesItemView selNodesItemView, IOnSelectUserListener iOnSelectUserListener, TreeNode2 treeNode2) {
        this.itemView = selNodesItemView;
        this.listener = iOnSelectUserListener;
        this.node = treeNode2;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View view) {
        // Only CheckState.check gives false, so a checked node is reported for deselection and a
        // node in any other state for selection.
        this.listener.onClickNode(this.node, this.itemView.info.getState() != CheckState.check);
    }
}
