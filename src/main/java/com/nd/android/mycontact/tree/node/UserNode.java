package com.nd.android.mycontact.tree.node;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;

/**
 * A user in an org tree, under the node it belongs to.
 */
public class UserNode extends TreeNode2 {
    private User user;
    private OrgNode orgNode;

    public UserNode(long id, long pid, String name) {
        super(id, pid, name);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public OrgNode getOrgNode() {
        return orgNode;
    }

    public void setOrgNode(OrgNode orgNode) {
        this.orgNode = orgNode;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }
}
