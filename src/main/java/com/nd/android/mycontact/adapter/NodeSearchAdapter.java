/*
 * Lists organization nodes found by a search, one checkable row each. The adapter keeps its own
 * copy of the node list. Each row view carries a SearchViewHolder as its tag and the label carries
 * the OrgNode; NodeSearchClickListener reads both back on a click to report the node and its
 * toggled selection to the IOrgNodeSelListener. A row is shown checked when its node id equals the
 * id given by the context, provided the context implements IGetCurSelOrgNodeId.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nd.android.mycontact.inter.IGetCurSelOrgNodeId;
import com.nd.android.mycontact.inter.IOrgNodeSelListener;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.OrgNode;

import java.util.LinkedList;
import java.util.List;

public class NodeSearchAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and never null; setNodes copies into it rather than keeping the
     * caller's list.
     */
    private List<OrgNode> nodes;
    private View.OnClickListener clickListener;
    /**
     * Package-private so NodeSearchClickListener can read it at click time; while it is null,
     * clicks do nothing.
     */
    IOrgNodeSelListener nodeSelListener;
    private Context context;

    public NodeSearchAdapter(Context context) {
        this.clickListener = new NodeSearchClickListener(this);
        this.context = context;
        this.nodes = new LinkedList();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setNodes(List<OrgNode> nodes) {
        // Clearing before adding means a null argument leaves the adapter empty. Neither this
        // method nor addNodes notifies the view, so callers refresh it themselves.
        this.nodes.clear();
        if(nodes != null) {
            this.nodes.addAll(nodes);
        }

    }

    public void addNodes(List<OrgNode> nodes) {
        if(nodes != null) {
            this.nodes.addAll(nodes);
        }
    }

    public void setNodeSelListener(IOrgNodeSelListener nodeSelListener) {
        this.nodeSelListener = nodeSelListener;
    }

    public int getCount() {
        return this.nodes == null?0:this.nodes.size();
    }

    public Object getItem(int position) {
        return this.getNode(position);
    }

    public OrgNode getNode(int position) {
        return this.nodes.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NodeSearchAdapter.SearchViewHolder holder;
        if(convertView == null) {
            holder = new NodeSearchAdapter.SearchViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.node_srch_list_item, null);
            holder.label = (TextView)convertView.findViewById(R.id.label);
            holder.checkBox = (AppCompatCheckBox)convertView.findViewById(R.id.cb_sel);
            // The holder is the row's tag so the click listener can reach the checkbox and label
            // from the clicked row view.
            convertView.setTag(holder);
        } else {
            holder = (NodeSearchAdapter.SearchViewHolder)convertView.getTag();
        }

        OrgNode node = this.nodes.get(position);
        if(this.context instanceof IGetCurSelOrgNodeId) {
            if(((IGetCurSelOrgNodeId)this.context).getId() == node.getNodeId()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        holder.label.setText(node.getNodeName());
        holder.label.setTag(node);
        convertView.setOnClickListener(this.clickListener);
        return convertView;
    }

    class SearchViewHolder {
        public TextView label;
        public CheckBox checkBox;

        SearchViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
