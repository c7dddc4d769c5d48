/*
 * Reuses the whole selection flow of SelNodesActivity but loads the sub-organization layout and
 * expects its tree view to be a SelUsersOrgTreeView_SubOrg, so any other view class with that id
 * makes initOrgView throw a ClassCastException.
 */
package com.nd.android.mycontact.activity;

import com.nd.android.mycontact.view.SelUsersOrgTreeView_SubOrg;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class SelNodesActivity_SubOrg extends SelNodesActivity {
    public static final String KEY_ORG_ID = "orgId";//组织ID
    public static final String KEY_ORG_NAME = "orgName";//组织名称

    public SelNodesActivity_SubOrg() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initContentLayout() {
        this.setContentView(R.layout.org_tree_activity_sel_nodes_suborg);
    }

    @Override
    protected void initOrgView() {
        mOrgTreeView = (SelUsersOrgTreeView_SubOrg) findViewById(R.id.middle_view);
    }
}
