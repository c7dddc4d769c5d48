package com.nd.android.mycontact.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.nd.android.mycontact.activity.SelNodesActivity_SubOrg;
import com.nd.android.mycontact.presenter.OrgTreePresenter2;
import com.nd.android.mycontact.view2.NodeSelectContract;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * The user picking tree of one organisation of the virtual organisation, the one its page is
 * given (SelNodesActivity_SubOrg.KEY_ORG_ID, KEY_ORG_NAME).
 */
public class SelUsersOrgTreeView_SubOrg extends SelUsersOrgTreeView {

    public SelUsersOrgTreeView_SubOrg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NodeSelectContract createPresenter(long expandNodeId) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        long orgId = activity.getIntent().getLongExtra(SelNodesActivity_SubOrg.KEY_ORG_ID, -1);
        String orgName = activity.getIntent().getStringExtra(SelNodesActivity_SubOrg.KEY_ORG_NAME);
        return new OrgTreePresenter2(this, orgId, orgName, expandNodeId);
    }
}
