/*
 * Shows the visible nodes of a TreeNodeManager as indented checkable rows. getView first binds a
 * recycled or new row through fillView, then pads it by tree level. Rows without a visible icon
 * get an extra indent equal to the icon's measured width and margins, so their text lines up with
 * rows that have an icon. Each row's checkbox carries its DepartNode as its tag and shares one
 * NodeTreeClickListener, which reports selection changes to the IOrgNodeSelListener.
 */
package com.nd.android.mycontact.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IGetCurSelOrgNodeId;
import com.nd.android.mycontact.inter.IOrgNodeSelListener;
import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.DepartNode;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

public class NodeTreeAdapter extends BaseAdapter {
    /**
     * Not copied; counts and positions come from the manager's current visible nodes at each call.
     */
    private TreeNodeManager dataSource;
    /**
     * Zero until a row with an icon is laid out, then fixed for the adapter's life.
     */
    private int indent = 0;
    private View.OnClickListener clickListener;
    IOrgNodeSelListener nodeSelListener;

    public NodeTreeAdapter(TreeNodeManager treeNodeManager) {
        this.clickListener = new NodeTreeClickListener(this);
        this.dataSource = treeNodeManager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setNodeSelListener(IOrgNodeSelListener nodeSelListener) {
        this.nodeSelListener = nodeSelListener;
    }

    public int getCount() {
        return this.dataSource.getVisibleCount();
    }

    public Object getItem(int position) {
        return this.getTreeNode(position);
    }

    public DepartNode getTreeNode(int position) {
        return (DepartNode)this.dataSource.getVisibleNode(position);
    }

    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the visible node list changes above
        // that row.
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DepartNode treeNode = this.getTreeNode(position);
        // fillView runs first because it may set indent, which the padding below reads.
        View treeNodeView = this.fillView(treeNode, position, convertView, parent);
        if(treeNode.getIconRes() != -1 && treeNode.isIconVisible()) {
            // Direction 0 puts the indent on the left padding, any other value on the right. Each
            // level adds 30 pixels, so a level 2 node gets 60.
            if(CommonUtil.getLayoutDirection() == 0) {
                treeNodeView.setPadding(treeNode.getLevel() * 30, 3, 3, 3);
            } else {
                treeNodeView.setPadding(3, 3, treeNode.getLevel() * 30, 3);
            }
        } else if(CommonUtil.getLayoutDirection() == 0) {
            // Rows without an icon add the measured icon indent; with indent 60, a level 2 node is
            // padded 2 * 30 + 60 = 120.
            treeNodeView.setPadding(treeNode.getLevel() * 30 + this.indent, 3, 3, 3);
        } else {
            treeNodeView.setPadding(3, 3, treeNode.getLevel() * 30 + this.indent, 3);
        }

        return treeNodeView;
    }

    private View fillView(DepartNode treeNode, int position, View convertView, ViewGroup parent) {
        NodeTreeAdapter.TreeViewHolder holder;
        Context ctx = parent.getContext();
        if(convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.node_tree_list_item, parent, false);
            holder = new NodeTreeAdapter.TreeViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.id_treenode_icon);
            holder.label = (TextView)convertView.findViewById(R.id.id_treenode_label);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_sel);
            convertView.setTag(holder);
        } else {
            holder = (NodeTreeAdapter.TreeViewHolder)convertView.getTag();
        }

        if(treeNode.getIconRes() != -1 && treeNode.isIconVisible()) {
            holder.icon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(holder.icon, treeNode.getIconRes());
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setTag(treeNode);
        holder.checkBox.setOnClickListener(this.clickListener);
        // The checkbox is set only when the context's activity implements IGetCurSelOrgNodeId, and
        // it is checked exactly when that activity's id matches the node's id.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(ctx);
        if(activity instanceof IGetCurSelOrgNodeId) {
            if(((IGetCurSelOrgNodeId)activity).getId() == treeNode.getId()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        convertView.setBackgroundColor(ctx.getResources().getColor(R.color.tree_bg));
        holder.label.setVisibility(View.VISIBLE);
        holder.label.setText(treeNode.getName());
        // measure the icon's horizontal space once, used to indent nodes without an icon
        if(this.indent == 0 && holder.icon.getWidth() != 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.icon.getLayoutParams();
            // Before layout getWidth is 0, so rows bound earlier get no extra indent. For example,
            // a width of 48 with margins 8 and 4 gives an indent of 60.
            int w = holder.icon.getWidth() + lp.leftMargin;
            this.indent = w + lp.rightMargin;
        }

        return convertView;
    }

    private final class TreeViewHolder {
        CheckBox checkBox;
        ImageView icon;
        TextView label;

        private TreeViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
