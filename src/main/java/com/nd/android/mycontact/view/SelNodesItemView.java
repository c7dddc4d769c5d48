package com.nd.android.mycontact.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.mycontact.bean.CheckState;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.UserNode;
import com.nd.app.factory.tbdx.R;

/**
 * A row of an org tree: the node indented by its level, its expand icon and name, and, where users
 * are picked, its tick box (a user ticked or not; a node ticked when all its users are, which a
 * click on its box changes).
 */
public class SelNodesItemView extends LinearLayout {

    /** The tick the row shows. */
    public static class Info {
        CheckState state = CheckState.uncheck;

        public CheckState getState() {
            return state;
        }
    }

    final Info info = new Info();
    private final ImageView icon;
    private final TextView name;
    private final CheckBox checkBox;

    public SelNodesItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.org_tree_item_node, this, true);
        icon = (ImageView) findViewById(R.id.iv_node_icon);
        name = (TextView) findViewById(R.id.tv_node_name);
        checkBox = (CheckBox) findViewById(R.id.cb_node);
    }

    /** Shows a node; without a listener (a tree that only shows) the row has no tick box. */
    public void bind(TreeNode2 node, IOnSelectUserListener listener) {
        int indent = node.getLevel() * CommonUtil.dip2px(getContext(), 16);
        if (CommonUtil.getLayoutDirection() == CommonUtil.LTR) {
            setPadding(indent, 0, 0, 0);
        } else {
            setPadding(0, 0, indent, 0);
        }
        if (node.isIconVisible()) {
            icon.setVisibility(View.VISIBLE);
            CommonUtil.setImageViewDrawable(icon, node.getIconRes());
        } else {
            icon.setVisibility(View.GONE);
        }
        name.setText(node instanceof UserNode ? CommonUtil.getUsrName(((UserNode) node).getUser()) : node.getName());
        checkBox.setOnClickListener(null);
        if (listener == null) {
            checkBox.setVisibility(View.GONE);
            return;
        }
        checkBox.setVisibility(View.VISIBLE);
        if (node instanceof UserNode) {
            String uid = String.valueOf(((UserNode) node).getUser().getUid());
            boolean forced = listener.isForceUserCheck(uid);
            info.state = forced || listener.isUserCheck(uid) ? CheckState.check : CheckState.uncheck;
            checkBox.setEnabled(!forced);
            // a click on the row ticks the user
            checkBox.setClickable(false);
        } else {
            IOnSelectUserListener.NodeState state = listener.getNodeState(node);
            checkBox.setVisibility(state == IOnSelectUserListener.NodeState.gone ? View.GONE : View.VISIBLE);
            checkBox.setEnabled(state != IOnSelectUserListener.NodeState.disable);
            info.state = state == IOnSelectUserListener.NodeState.check ? CheckState.check
                    : state == IOnSelectUserListener.NodeState.soncheck ? CheckState.soncheck : CheckState.uncheck;
            checkBox.setClickable(true);
            checkBox.setOnClickListener(new SelNodesItemClickListener(this, listener, node));
        }
        checkBox.setChecked(info.state == CheckState.check);
    }
}
