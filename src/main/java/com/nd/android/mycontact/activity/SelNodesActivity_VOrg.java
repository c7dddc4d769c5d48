/*
 * Adds a menu entry to the base picker that opens a separate organization picker, passing along
 * the forced uids, current picks, limit and limit tip. The entry is shown only when
 * OrgConfig.isSupportVOrg() is true. When that screen returns RESULT_OK under REQUEST_SUB_ORG_CODE
 * with a non-null uid list that differs from the current one, that list replaces the current picks
 * and the strip, tree and OK button are refreshed. Any other result leaves the picks as they were.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.mycontact.OrgConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 带V主组织的选人界面
 * <p>
 */
public class SelNodesActivity_VOrg extends SelNodesActivity {
    /**
     * Request code that onActivityResult matches to the sub-organization picker.
     */
    public static final int REQUEST_SUB_ORG_CODE = 10002;
    protected MenuItem mVOrgItem;

    public SelNodesActivity_VOrg() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initMenu(Menu menu) {
        // The call to super inflates the menu first, so the vorglist item exists when it is looked
        // up here.
        super.initMenu(menu);
        mVOrgItem = menu.findItem(R.id.orgtree_menu_vorglist);
        mVOrgItem.setVisible(OrgConfig.isSupportVOrg());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.orgtree_menu_vorglist) {
            SelVOrgActivity_CheckSubOrgUser.start(this,
                    mForceCheckUids, mCurrSelUids, mLimit, REQUEST_SUB_ORG_CODE, getIntent().getStringExtra(KEY_REACH_LIMIT_TIP));
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SUB_ORG_CODE:
                    ArrayList<String> uids = data.getStringArrayListExtra(KEY_SELECT_UIDS);
                    if (uids != null && !uids.equals(mCurrSelUids)) {
                        // The list reference itself is swapped; the adapter and the listener
                        // methods read the field on each call, so they all see the new list.
                        mCurrSelUids = uids;
                        mAdapter.notifyDataSetChanged();
                        mOrgTreeView.refresh();
                        mBtnFinish.setEnabled(!mCurrSelUids.isEmpty());
                    }
                    break;
            }
        }
    }

    /**
     * Packs the same extras as SelNodesActivity.start, but opens this subclass for a result.
     */
    public static void start(Activity activity, int limit,
                             ArrayList<String> froceCheckUids,
                             ArrayList<String> currCheckedUids, int requestCode, String reachLimitTip) {
        Intent intent = new Intent(activity, SelNodesActivity_VOrg.class);
        intent.putExtra(KEY_LIMIT, limit);
        if (froceCheckUids != null) {
            intent.putStringArrayListExtra(KEY_FORCE_SELECT_UIDS, froceCheckUids);
        }
        if (currCheckedUids != null) {
            intent.putStringArrayListExtra(KEY_SELECT_UIDS, currCheckedUids);
        }
        if (!TextUtils.isEmpty(reachLimitTip)) {
            intent.putExtra(KEY_REACH_LIMIT_TIP, reachLimitTip);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
