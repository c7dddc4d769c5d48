/*
 * Reports a tree row's checkbox click to the adapter's selection listener, passing the node id,
 * name, backing OrgNode and the checkbox state.
 */
package com.nd.android.mycontact.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.nd.android.mycontact.tree.node.DepartNode;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;

class NodeTreeClickListener implements View.OnClickListener {
    final NodeTreeAdapter adapter;

    NodeTreeClickListener(NodeTreeAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onClick(View view) {
        if(view.getTag() != null && view.getTag() instanceof DepartNode) {
            DepartNode treeNode = (DepartNode)view.getTag();
            if(this.adapter.nodeSelListener != null) {
                OrgNode node = treeNode.getOrgNode() != null ? treeNode.getOrgNode() : null;
                // A CheckBox toggles itself before its click listener runs, so isChecked is the
                // new state. The node is null when the DepartNode has no OrgNode.
                this.adapter.nodeSelListener.onSelect(treeNode.getId(), treeNode.getName(), node,
                        ((AppCompatCheckBox)view).isChecked());
            }
        }

    }
}
