package com.nd.android.mycontact.tree.node;

import com.nd.smartcan.accountclient.core.Organization;

/**
 * An organisation in the tree of a virtual organisation.
 */
public class VOrgNode extends TreeNode2 {
    private Organization organization;

    public VOrgNode(long id, long pid, String name) {
        super(id, pid, name);
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean isOrg() {
        return true;
    }
}
