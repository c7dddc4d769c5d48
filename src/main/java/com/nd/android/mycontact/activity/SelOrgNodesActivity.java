package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.nd.android.mycontact.adapter.NodeTreeAdapter;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.core.OrgNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Choosing several departments of the user's organisation (at most the limit given, 0 for no
 * limit): each tick adds one, OK sends them back to the calling page (nodeId and nodeName as
 * arrays, orgId).
 */
public class SelOrgNodesActivity extends SelOrgNodeActivity {
    public static final String KEY_SEL_NODE_IDS = "selNodeIds";
    public static final String KEY_LIMIT = "limitSize";

    private final Map<Long, String> selected = new LinkedHashMap<>();
    private Button finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Long> ids = (ArrayList<Long>) getIntent().getSerializableExtra(KEY_SEL_NODE_IDS);
        if (ids != null) {
            for (Long id : ids) {
                selected.put(id, String.valueOf(id));
            }
        }
        finishButton = (Button) findViewById(R.id.btn_finish_select);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        updateButton();
    }

    @Override
    public void onSelect(long nodeId, String nodeName, OrgNode node, boolean isChecked) {
        int limit = getIntent().getIntExtra(KEY_LIMIT, 0);
        if (!isChecked) {
            selected.remove(nodeId);
        } else if (limit > 0 && selected.size() >= limit) {
            CommonUtil.showToast(this, getString(R.string.tree_select_user_limit, limit));
            adapter.notifyDataSetChanged();
        } else {
            selected.put(nodeId, nodeName);
        }
        updateButton();
    }

    private void updateButton() {
        finishButton.setEnabled(!selected.isEmpty());
        finishButton.setText(getString(android.R.string.ok) + (selected.isEmpty() ? "" : "(" + selected.size() + ")"));
    }

    private void returnSelected() {
        long[] ids = new long[selected.size()];
        String[] names = new String[selected.size()];
        int i = 0;
        for (Map.Entry<Long, String> entry : selected.entrySet()) {
            ids[i] = entry.getKey();
            names[i++] = entry.getValue();
        }
        Intent data = new Intent();
        data.putExtra(RESULT_NODE_ID, ids);
        data.putExtra(RESULT_NODE_NAME, names);
        try {
            data.putExtra(RESULT_ORG_ID, getOrganization().getOrgId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** The node list, shared with the single choice, ticks the one node getId() names: here every chosen node. */
    @Override
    protected NodeTreeAdapter newAdapter() {
        return new NodeTreeAdapter(manager) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((CheckBox) row.findViewById(R.id.cb_sel)).setChecked(selected.containsKey(getTreeNode(position).getId()));
                return row;
            }
        };
    }

    public static void start(Activity activity, int requestCode, ArrayList<Long> selNodeIds, String title,
                             String aliasNameProvider, int limit) {
        Intent intent = new Intent(activity, SelOrgNodesActivity.class);
        intent.putExtra(KEY_SEL_NODE_IDS, selNodeIds);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ALIAS_NAME_PROVIDER, aliasNameProvider);
        intent.putExtra(KEY_LIMIT, limit);
        activity.startActivityForResult(intent, requestCode);
    }
}
