/*
 * Handles clicks on search result rows. It reads the row's holder and the OrgNode on its label,
 * then reports the node with the selection it should move to.
 */
package com.nd.android.mycontact.adapter;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;

class NodeSearchClickListener implements View.OnClickListener {
    final NodeSearchAdapter adapter;

    NodeSearchClickListener(NodeSearchAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void onClick(View view) {
        if(view.getTag() != null && view.getTag() instanceof NodeSearchAdapter.SearchViewHolder) {
            NodeSearchAdapter.SearchViewHolder holder = (NodeSearchAdapter.SearchViewHolder)view.getTag();
            if(holder.label.getTag() != null && holder.label.getTag() instanceof OrgNode) {
                OrgNode node = (OrgNode)holder.label.getTag();
                if(this.adapter.nodeSelListener != null) {
                    // The row click does not toggle the checkbox, so the negated current state is
                    // sent: an unchecked row reports true and a checked one false.
                    this.adapter.nodeSelListener.onSelect(node.getNodeId(), node.getNodeName(), node, !holder.checkBox.isChecked());
                }
            }
        }

    }
}
