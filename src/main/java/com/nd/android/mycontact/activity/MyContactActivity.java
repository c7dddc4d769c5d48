package com.nd.android.mycontact.activity;

import android.os.Bundle;

import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.common.UserInfoIniter;
import com.nd.android.mycontact.inter.OnOrgTreeDataChangeListener;
import com.nd.android.mycontact.view.OrgTreeView_New;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

/**
 * My contacts: the org tree of the user's organisation (OrgTreeView_New), with a department
 * opened when one is given (KEY_EXPAND_NODE_ID). A click on a user hands it to the components
 * that show a person (the im_click_portrait event, as the IM's portraits do).
 */
public class MyContactActivity extends OrgTreeBaseActivity implements OnOrgTreeDataChangeListener {
    public static final String KEY_EXPAND_NODE_ID = "expandNodeId";
    private static final String EVENT_CLICK_PORTRAIT = "im_click_portrait";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoIniter.initUserInfoConfig();
        setContentView(R.layout.org_tree_activity_my_contact, null);
        OrgTreeView_New treeView = (OrgTreeView_New) findViewById(R.id.org_tree_view);
        treeView.setExpandNodeId(getIntent().getLongExtra(KEY_EXPAND_NODE_ID, 0));
        ListenersManager.getInstance().setOnOrgTreeDataChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        ListenersManager.getInstance().setOnOrgTreeDataChangeListener(null);
        super.onDestroy();
    }

    @Override
    public boolean isNumberLimit(List<Long> checkUserIds, long uid) {
        return false;
    }

    @Override
    public void onUserClickCheckChange(long uid, boolean isCheck) {
    }

    @Override
    public void onSingleClick(long uid) {
        MapScriptable data = new MapScriptable();
        data.put("uid", uid);
        AppFactory.instance().triggerEvent(this, EVENT_CLICK_PORTRAIT, data);
    }
}
