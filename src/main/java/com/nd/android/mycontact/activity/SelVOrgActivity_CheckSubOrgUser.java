package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.Organization;

import java.util.ArrayList;

/**
 * Picking users of another organisation of the virtual organisation: the organisation chosen here
 * opens its user picking tree (SelNodesActivity_SubOrg) with the users ticked so far, and the
 * ticks made there go back to the calling picker.
 */
public class SelVOrgActivity_CheckSubOrgUser extends SelVOrgActivity {
    private static final int REQUEST_SUB_ORG_USERS = 10003;

    @Override
    protected void onSelectOrg(Organization org) {
        Intent intent = new Intent(getIntent());
        intent.setClass(this, SelNodesActivity_SubOrg.class);
        intent.putExtra(SelNodesActivity_SubOrg.KEY_ORG_ID, org.getOrgId());
        intent.putExtra(SelNodesActivity_SubOrg.KEY_ORG_NAME, org.getOrgName());
        startActivityForResult(intent, REQUEST_SUB_ORG_USERS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SUB_ORG_USERS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public static void start(Activity activity, ArrayList<String> forceCheckUids, ArrayList<String> currCheckedUids,
                             int limit, int requestCode, String reachLimitTip) {
        Intent intent = createIntent(activity, SelVOrgActivity_CheckSubOrgUser.class, 0, null);
        intent.putExtra(SelNodesActivity.KEY_LIMIT, limit);
        if (forceCheckUids != null) {
            intent.putStringArrayListExtra(SelNodesActivity.KEY_FORCE_SELECT_UIDS, forceCheckUids);
        }
        if (currCheckedUids != null) {
            intent.putStringArrayListExtra(SelNodesActivity.KEY_SELECT_UIDS, currCheckedUids);
        }
        if (!TextUtils.isEmpty(reachLimitTip)) {
            intent.putExtra(SelNodesActivity.KEY_REACH_LIMIT_TIP, reachLimitTip);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
