package com.nd.android.mycontact.inter;

import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.smartcan.accountclient.core.User;

/**
 * The page that picks users in an org tree: what a click on a user or node does, which users
 * are (or must stay) ticked, and how each node shows its users' ticks.
 */
public interface IOnSelectUserListener {

    /** How a node shows the ticks of its users. */
    enum NodeState {
        /** no tick box */
        gone,
        /** the box may not be changed */
        disable,
        /** all users ticked */
        check,
        /** some users ticked */
        soncheck,
        /** no user ticked */
        uncheck
    }

    void onClickUser(User user);

    void onClickNode(TreeNode2 node, boolean isChecked);

    boolean isUserCheck(String uid);

    boolean isForceUserCheck(String uid);

    NodeState getNodeState(TreeNode2 node);
}
