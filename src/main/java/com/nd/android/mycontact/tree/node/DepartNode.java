package com.nd.android.mycontact.tree.node;

import com.nd.smartcan.accountclient.core.OrgNode;

/**
 * A department (org node) in an org tree.
 */
public class DepartNode extends TreeNode2 {
    private OrgNode orgNode;

    public DepartNode(long id, long pid, String name) {
        super(id, pid, name);
    }

    public OrgNode getOrgNode() {
        return orgNode;
    }

    public void setOrgNode(OrgNode orgNode) {
        this.orgNode = orgNode;
    }

    @Override
    public boolean isOrg() {
        return true;
    }
}
