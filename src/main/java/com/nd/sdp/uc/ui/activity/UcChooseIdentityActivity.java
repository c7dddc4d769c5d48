package com.nd.sdp.uc.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Page choose_identity: the user of several org nodes picks the one to work in, which becomes
 * the current node; then the steps after login go on.
 */
public class UcChooseIdentityActivity extends UcBaseActivity {
    private final List<OrgNode> mNodes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.uc_component_choose_identity);
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(mNodes.get(position));
            }
        });
        setContentView(listView);
        new AsyncTask<Void, Void, List<OrgNode>>() {
            @Override
            protected List<OrgNode> doInBackground(Void... params) {
                return UcComponentUtils.getNodeItems();
            }

            @Override
            protected void onPostExecute(List<OrgNode> nodes) {
                if (nodes != null) {
                    mNodes.addAll(nodes);
                    for (OrgNode node : nodes) {
                        mAdapter.add(node.getNodeName());
                    }
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    private void choose(final OrgNode node) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    UCManager.getInstance().getCurrentUser().setCurrentNode(node.getNodeId());
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (!ok) {
                    GlobalToast.showToast(UcChooseIdentityActivity.this, R.string.uc_component_organization_invalid, Toast.LENGTH_SHORT);
                    return;
                }
                UcComponentUtils.afterLogin(UcChooseIdentityActivity.this, new OnAfterLoginListener() {
                    @Override
                    public void onAfterLogin(Context context) {
                        finish();
                    }
                });
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }
}
