package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.mycontact.adapter.NodeTreeAdapter;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IGetCurSelOrgNodeId;
import com.nd.android.mycontact.inter.IOrgNodeSelListener;
import com.nd.android.mycontact.presenter.OrgTreePresenter;
import com.nd.android.mycontact.tree.TreeNodeManager;
import com.nd.android.mycontact.tree.node.DepartNode;
import com.nd.android.mycontact.view2.OrgTreeContract;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing one department of the user's organisation: the departments level by level (a click
 * opens one), a tick chooses one, which goes back to the calling page (nodeId, nodeName, orgId).
 */
public class SelOrgNodeActivity extends OrgTreeBaseActivity implements OrgTreeContract.OrgTreeView,
        IGetCurSelOrgNodeId, IOrgNodeSelListener {
    public static final String KEY_SEL_NODE_ID = "selNodeId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ALIAS_NAME_PROVIDER = "aliasNameProvider";
    public static final String RESULT_NODE_ID = "nodeId";
    public static final String RESULT_NODE_NAME = "nodeName";
    public static final String RESULT_ORG_ID = "orgId";

    protected final TreeNodeManager manager = new TreeNodeManager();
    protected NodeTreeAdapter adapter;
    protected ListView listView;
    private View progress;
    protected OrgTreeContract presenter;
    private Organization organization;
    private long selNodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_tree_activity_sel_org_node, getIntent().getStringExtra(KEY_TITLE));
        selNodeId = getIntent().getLongExtra(KEY_SEL_NODE_ID, 0);
        listView = (ListView) findViewById(R.id.lv_nodes);
        progress = findViewById(R.id.pb_nodes);
        findViewById(R.id.btn_finish_select).setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DepartNode node = adapter.getTreeNode(position);
                if (!toggleLoaded(manager, adapter, position, node)) {
                    presenter.expandNode(position, node);
                }
            }
        });
        presenter = new OrgTreePresenter(this);
        presenter.loadTree();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public long getId() {
        return selNodeId;
    }

    /** The department ticked goes back to the calling page. */
    @Override
    public void onSelect(long nodeId, String nodeName, OrgNode node, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        selNodeId = nodeId;
        Intent data = new Intent();
        data.putExtra(RESULT_NODE_ID, nodeId);
        data.putExtra(RESULT_NODE_NAME, nodeName);
        data.putExtra(RESULT_ORG_ID, node != null ? node.getOrgId() : organization.getOrgId());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Organization getOrganization() throws AccountException, DaoException {
        if (organization == null) {
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            organization = user.getUser().getOrganization();
            if (organization == null) {
                organization = user.getUserInfo().getOrganization();
            }
        }
        return organization;
    }

    @Override
    public String getOrgNodeAliasNameProviderName() {
        return getIntent().getStringExtra(KEY_ALIAS_NAME_PROVIDER);
    }

    private void show(List<DepartNode> nodes) {
        manager.setData(nodes, 0);
        adapter = newAdapter();
        adapter.setNodeSelListener(this);
        listView.setAdapter(adapter);
    }

    /** The node list: it ticks the node that getId() names. */
    protected NodeTreeAdapter newAdapter() {
        return new NodeTreeAdapter(manager);
    }

    @Override
    public void onLoadSuccess(List<DepartNode> nodes) {
        show(nodes);
    }

    @Override
    public void onLoadFaild(Throwable e) {
        CommonUtil.showToast(this, R.string.tree_load_fail_text);
    }

    @Override
    public void onExpandSuccess(int position, DepartNode node, List<DepartNode> nodes) {
        for (DepartNode child : nodes) {
            manager.addChild(node, child);
        }
        manager.expandNode(node);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExpandFaild(Throwable e) {
        CommonUtil.showToast(this, R.string.tree_data_load_faild);
    }

    /** Found departments show in place of the tree. */
    @Override
    public void onSearchNode(OrgTreeContract.SearchRequest request) {
        List<DepartNode> nodes = new ArrayList<>();
        if (request.nodes != null) {
            for (OrgNode orgNode : request.nodes) {
                DepartNode node = new DepartNode(orgNode.getNodeId(), 0, orgNode.getNodeName());
                node.setOrgNode(orgNode);
                nodes.add(node);
            }
        }
        show(nodes);
    }

    @Override
    public void onSearchFaild(Throwable e) {
        CommonUtil.showToast(this, R.string.tree_data_load_faild);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        progress.setVisibility(View.GONE);
    }

    /** Opens the page for the calling page's result. */
    public static void start(Activity activity, int requestCode, long selNodeId, String aliasNameProvider, String title) {
        Intent intent = new Intent(activity, SelOrgNodeActivity.class);
        intent.putExtra(KEY_SEL_NODE_ID, selNodeId);
        intent.putExtra(KEY_ALIAS_NAME_PROVIDER, aliasNameProvider);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }
}
