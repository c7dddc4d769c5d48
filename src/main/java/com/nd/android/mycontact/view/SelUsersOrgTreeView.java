package com.nd.android.mycontact.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.mycontact.activity.SelNodesActivity;
import com.nd.android.mycontact.inter.IOnSelectUserListener;
import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.tree.node.UserNode;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The org tree where users are picked (SelNodesActivity, the page's own search in its bar): a
 * click on a user ticks it, a department's box ticks all its users (loaded first when it was not
 * opened yet).
 */
public class SelUsersOrgTreeView extends OrgTreeView_New {
    private TreeNode2 pendingNode;
    private boolean pendingCheck;

    public SelUsersOrgTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchBar.setVisibility(View.GONE);
    }

    private Activity getActivity() {
        return StyleUtils.contextThemeWrapperToActivity(getContext());
    }

    @Override
    protected IOnSelectUserListener getSelectListener() {
        Activity activity = getActivity();
        return activity instanceof IOnSelectUserListener ? (IOnSelectUserListener) activity : null;
    }

    @Override
    protected AdapterView.OnItemClickListener createTreeClickListener(TreeNodeManager manager) {
        return new SelUsersOrgTreeItemClickListener(this, manager);
    }

    @Override
    protected AdapterView.OnItemClickListener createUserClickListener() {
        return new SelUsersOrgTreeSimpleItemClickListener(this);
    }

    /** Shows the ticks again. */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        userAdapter.notifyDataSetChanged();
    }

    public TreeNode2 findNodeById(long id) {
        return manager == null ? null : manager.findNodeById(id);
    }

    /** Ticks (or unticks) the users of a department. */
    public void setNodeChecked(TreeNode2 node, boolean isChecked) {
        if (node.isLoaded() || presenter == null) {
            checkUsers(node, isChecked);
        } else {
            pendingNode = node;
            pendingCheck = isChecked;
            presenter.expandNode(node, -1);
        }
    }

    private void checkUsers(TreeNode2 node, boolean isChecked) {
        List<User> users = new ArrayList<>();
        for (TreeNode2 child : node.getChildren()) {
            if (child instanceof UserNode) {
                users.add(((UserNode) child).getUser());
            }
        }
        Activity activity = getActivity();
        if (activity instanceof SelNodesActivity) {
            ((SelNodesActivity) activity).onGetUserSuccess(node, users, isChecked);
        }
    }

    @Override
    public void onExpandOrgNode(boolean expand, TreeNodeManager manager, TreeNode2 node) {
        super.onExpandOrgNode(expand, manager, node);
        if (node == pendingNode) {
            pendingNode = null;
            checkUsers(node, pendingCheck);
        }
    }
}
