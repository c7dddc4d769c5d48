/*
 * Runs the base selection flow with the merged-organization layout and a
 * SelUsersOrgTreeView_VOrgMerge tree. It differs only in how the parent node of a clicked user is
 * found. When org.node_id is zero, the user's org.org_id is used as the node id, so users attached
 * directly to an organization still refresh that organization's cached state.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.mycontact.tree.node.TreeNode2;
import com.nd.android.mycontact.view.SelUsersOrgTreeView_VOrgMerge;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;

public class SelNodesActivity_VOrgMerge extends SelNodesActivity {
    public SelNodesActivity_VOrgMerge() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initContentLayout() {
        this.setContentView(R.layout.org_tree_activity_sel_nodes_vorg_merge);
    }

    @Override
    protected void initOrgView() {
        mOrgTreeView = (SelUsersOrgTreeView_VOrgMerge) findViewById(R.id.middle_view);
    }

    @Override
    protected void updateFatherNodeState(User user) {
        if (user.getAdditionalProperties().get("org.node_id") == null) {
            return;
        }
        String nodeIdStr = String.valueOf(user.getAdditionalProperties().get("org.node_id"));
        if (TextUtils.isEmpty(nodeIdStr)) {
            return;
        }
        // A non-numeric id, here or in org.org_id below, makes Long.parseLong throw.
        long nodeId = Long.parseLong(nodeIdStr);
        // fall back to the organization id when the user has no node id
        if (nodeId == 0l) {
            // Users without an "org.org_id" value are skipped.
            if (user.getAdditionalProperties().get("org.org_id") == null) {
                return;
            }
            nodeId = Long.parseLong(String.valueOf(user.getAdditionalProperties().get("org.org_id")));
            if (nodeId == 0l) {
                return;
            }
        }
        // Only a node the tree already holds is recomputed; otherwise the cached state stays until
        // getNodeState computes it or a later update replaces it.
        TreeNode2 treeNode2 = mOrgTreeView.findNodeById(nodeId);
        if (treeNode2 != null) {
            mNodeStateMap.put(nodeId, checkNodeState(treeNode2));
        }
    }

    /**
     * Packs the same extras as the base start and opens this subclass for a result, leaving out
     * null lists and an empty tip.
     */
    public static void start(Activity activity, int limit,
                             ArrayList<String> froceCheckUids,
                             ArrayList<String> currCheckedUids, int requestCode, String reachLimitTip) {
        Intent intent = new Intent(activity, SelNodesActivity_VOrgMerge.class);
        intent.putExtra(KEY_LIMIT, limit);
        if (froceCheckUids != null) {
            intent.putExtra(KEY_FORCE_SELECT_UIDS, froceCheckUids);
        }
        if (currCheckedUids != null) {
            intent.putExtra(KEY_SELECT_UIDS, currCheckedUids);
        }
        if (!TextUtils.isEmpty(reachLimitTip)) {
            intent.putExtra(KEY_REACH_LIMIT_TIP, reachLimitTip);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
