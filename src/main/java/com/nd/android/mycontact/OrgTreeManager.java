package com.nd.android.mycontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.mycontact.activity.MyContactActivity;

/**
 * Opens my contacts, the org tree of the user's organisation.
 */
public final class OrgTreeManager {
    private static final OrgTreeManager INSTANCE = new OrgTreeManager();

    private OrgTreeManager() {
    }

    public static OrgTreeManager getInstance() {
        return INSTANCE;
    }

    /** Opens the org tree with a department opened (0 for none). */
    public void openOrgTreeWithExpandNode(Context context, long nodeId) {
        Intent intent = new Intent(context, MyContactActivity.class);
        intent.putExtra(MyContactActivity.KEY_EXPAND_NODE_ID, nodeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
